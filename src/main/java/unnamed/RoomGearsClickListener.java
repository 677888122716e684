/*
 * Opens the gear selection screen for the room being edited, passing the room and asking for a
 * result with request code 99.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import de.solsara.iHomeControl.rooms.RoomGearSelectionListActivity;

final class RoomGearsClickListener implements View.OnClickListener {
    private RoomsDetailsFragment fragment;

    RoomGearsClickListener(RoomsDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        Intent intent = new Intent(this.fragment.getActivity(), RoomGearSelectionListActivity.class);
        intent.putExtra("RoomObject", this.fragment.room);
        // The count is kept so that onActivityResult can tell whether the selection changed the
        // number of gears.
        this.fragment.previousGearCount = this.fragment.room.items.size();
        this.fragment.startActivityForResult(intent, 99);
    }
}
