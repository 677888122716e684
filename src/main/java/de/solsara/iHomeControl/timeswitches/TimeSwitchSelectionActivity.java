/*
 * Shows a TimeSwitchListFragment as this screen's only content, created by SingleFragmentActivity
 * when its container is still empty.
 */
package de.solsara.iHomeControl.timeswitches;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.TimeSwitchListFragment;

public class TimeSwitchSelectionActivity extends SingleFragmentActivity {
    @Override
    public final Fragment createFragment() {
        return new TimeSwitchListFragment();
    }
}
