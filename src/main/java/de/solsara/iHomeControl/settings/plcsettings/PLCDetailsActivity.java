/*
 * Hosts a PlcDetailsFragment from createFragment; PLCListFragment opens it with a plcObjectId
 * extra to edit a station and without one to add a station.
 */
package de.solsara.iHomeControl.settings.plcsettings;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.Plc;
import unnamed.PlcDetailsFragment;

public class PLCDetailsActivity extends SingleFragmentActivity {
    public Plc plcObject;

    @Override
    protected final Fragment createFragment() {
        return new PlcDetailsFragment();
    }
}
