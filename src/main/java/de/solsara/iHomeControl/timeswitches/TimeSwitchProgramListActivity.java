/*
 * Supplies a TimeSwitchProgramListFragment to SingleFragmentActivity, which calls createFragment
 * only when its container holds no fragment yet.
 */
package de.solsara.iHomeControl.timeswitches;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.TimeSwitchProgramListFragment;

public class TimeSwitchProgramListActivity extends SingleFragmentActivity {
    @Override
    public final Fragment createFragment() {
        return new TimeSwitchProgramListFragment();
    }
}
