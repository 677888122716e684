/*
 * Supplies a new AppSettingsFragment from createFragment and adds nothing else to
 * SingleFragmentActivity.
 */
package de.solsara.iHomeControl.settings;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.AppSettingsFragment;

public class AppSettingsActivity extends SingleFragmentActivity {
	
	@Override
	protected final Fragment createFragment() {
		return new AppSettingsFragment();
	}
}
