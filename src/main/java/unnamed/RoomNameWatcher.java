/*
 * Copies each edit of the room name field into the room, flags the screen as changed and rebuilds
 * the menu so Save is re-evaluated.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

final class RoomNameWatcher implements TextWatcher {
    private RoomsDetailsFragment fragment;

    RoomNameWatcher(RoomsDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        Log.d("RoomsDetailsFragment", "Editable s: " + editable.toString());
        // The name is trimmed here; a name of only spaces becomes empty, and onPrepareOptionsMenu
        // then keeps Save disabled.
        this.fragment.room.name = editable.toString().trim();
        this.fragment.hasChanges = true;
        this.fragment.getActivity().invalidateOptionsMenu();
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }
}
