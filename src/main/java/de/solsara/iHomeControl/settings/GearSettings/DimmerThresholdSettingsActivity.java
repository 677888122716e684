/*
 * Supplies a new DimmerThresholdSettingsFragment through createFragment, the one hook this
 * SingleFragmentActivity subclass overrides to choose its content.
 */
package de.solsara.iHomeControl.settings.GearSettings;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.DimmerThresholdSettingsFragment;

public class DimmerThresholdSettingsActivity extends SingleFragmentActivity {
	@Override
	protected final Fragment createFragment() {
		return new DimmerThresholdSettingsFragment();
	}
}
