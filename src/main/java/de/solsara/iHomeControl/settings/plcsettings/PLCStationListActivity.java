/*
 * Hosts the station list by finding the PLCListFragment that the inflated layout placed in
 * plc_station_container. Each resume restarts that fragment's loader 0, so the station list is
 * queried again.
 */
package de.solsara.iHomeControl.settings.plcsettings;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;

import de.solsara.iHomeControl.R;

public class PLCStationListActivity extends Activity {
    private PLCListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plc_station_list);

        FragmentManager fm = getFragmentManager();
        listFragment = (PLCListFragment) fm.findFragmentById(R.id.plc_station_container);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The fragment itself serves as the callbacks, so its onCreateLoader supplies a new
        // PlcStationCursorLoader on each restart.
        listFragment.getLoaderManager().restartLoader(0, null, listFragment);
    }
}
