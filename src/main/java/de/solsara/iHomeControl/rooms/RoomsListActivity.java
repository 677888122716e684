/*
 * Shows the activity_rooms_list layout, which carries the room list as a layout fragment; onResume
 * adds nothing beyond the base class.
 */
package de.solsara.iHomeControl.rooms;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;

import de.solsara.iHomeControl.R;

public class RoomsListActivity extends Activity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments declared in the layout are attached here, so the fragment manager can only
        // find them by id after this call.
        setContentView(R.layout.activity_rooms_list);
        
        // Looking up the ListFragment
        FragmentManager fm = getFragmentManager();
        fm.findFragmentById(R.id.roomsListFragment);
	}
	
	@Override
    protected void onResume() { super.onResume(); }
}
