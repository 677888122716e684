/*
 * Hosts a GearListFragment and keeps a reference to it so that, when the user leaves with Back,
 * the fragment's room field is handed to the calling activity as the result.
 */
package de.solsara.iHomeControl.rooms;

import android.app.Fragment;
import android.content.Intent;
import android.util.Log;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.GearListFragment;

public class RoomGearSelectionListActivity extends SingleFragmentActivity {

    /**
     * Set only in createFragment, so it is null until that hook has run.
     */
    private GearListFragment selectionFragment;

    @Override
    protected final Fragment createFragment() {
        selectionFragment = new GearListFragment();
        return  selectionFragment;
    }

    @Override
    public void onBackPressed()
    {
        // Every back press reports RESULT_OK with the current room, so the caller cannot tell a
        // cancel from a confirmed selection.
        Log.d("RoomGearSelectionListFragment", "On Back pressed");
        Intent data = new Intent();
        data.putExtra("RoomObject", selectionFragment.room);
        // The result has to be set before super.onBackPressed, because the default back handling
        // finishes the activity and a result set later is not delivered.
        selectionFragment.getActivity().setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
