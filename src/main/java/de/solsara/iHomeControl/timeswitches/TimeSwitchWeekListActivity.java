/*
 * Shows a TimeSwitchDayFragment as this screen's only fragment; the base class calls
 * createFragment when its container holds none.
 */
package de.solsara.iHomeControl.timeswitches;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.TimeSwitchDayFragment;

public class TimeSwitchWeekListActivity extends SingleFragmentActivity {
    @Override
    public final Fragment createFragment() {
        return new TimeSwitchDayFragment();
    }
}
