/*
 * Supplies a TimeSwitchDetailsFragment to SingleFragmentActivity, which adds it to the container
 * only when no fragment is already there.
 */
package de.solsara.iHomeControl.timeswitches;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.TimeSwitchDetailsFragment;

public class TimeSwitchDetailsActivity extends SingleFragmentActivity {
    @Override
    public final Fragment createFragment() {
        new TimeSwitchDetailsFragment();
        return new TimeSwitchDetailsFragment();
    }
}
