/*
 * Handles drawer events for the main activity. While the application's demoMode flag is set, the
 * next slide rebuilds the menu adapter from the menu entries and clears the flag. Each time the
 * drawer opens, the adapter's child list is refilled with the current profile's room names, sorted
 * without regard to case.
 */
package unnamed;

import android.view.View;

import de.solsara.iHomeControl.MainActivity;
import de.solsara.iHomeControl.PLCApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class MainDrawerListener implements DrawerCallbacks {
    private MainActivity activity;

    public MainDrawerListener( MainActivity mainActivity ) {
        this.activity = mainActivity;
    }

    @Override
    public final void onDrawerSlide( float slideOffset ) {
        // The flag is cleared right after the rebuild, so later slides keep the same adapter until
        // the flag is set again.
        if( ( (PLCApplication) this.activity.getApplication() ).demoMode ) {
            MainActivity.setMenuAdapter( this.activity, new ExpandableGroupAdapter( this.activity, MainActivity.getMenuEntries( this.activity ) ) );
            MainActivity.getMenuList( this.activity ).setAdapter( MainActivity.getMenuAdapter( this.activity ) );
            ( (PLCApplication) this.activity.getApplication() ).demoMode = false;
        }
    }

    @Override
    public final void onDrawerOpened( View drawerView ) {
        ExpandableGroupAdapter menuAdapter = MainActivity.getMenuAdapter( this.activity );
        // Cleared first so that rooms from an earlier opening or another profile do not pile up.
        menuAdapter.children.clear();
        // Reads the rooms for the profile currently chosen in ProfileManager, passing false to the
        // query.
        ArrayList roomsForProfile = menuAdapter.dbHelper.getRoomsForProfile( ProfileManager.getInstance( menuAdapter.context ).getCurrentProfileId(), false );
        Collections.sort( roomsForProfile, new CaseInsensitiveComparator( menuAdapter ) );
        Iterator it = roomsForProfile.iterator();
        while( it.hasNext() ) {
            menuAdapter.children.add( ( (SceneInfo) it.next() ).name );
        }
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onDrawerClosed( View drawerView ) {
    }
}
