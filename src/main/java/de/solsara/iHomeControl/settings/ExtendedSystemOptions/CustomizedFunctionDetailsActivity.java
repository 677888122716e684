/*
 * Supplies a new CustomizedFunctionDetailsFragment from createFragment and adds nothing else to
 * SingleFragmentActivity.
 */
package de.solsara.iHomeControl.settings.ExtendedSystemOptions;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.CustomizedFunctionDetailsFragment;

public class CustomizedFunctionDetailsActivity extends SingleFragmentActivity {
	
	@Override
	protected final Fragment createFragment() {
		return new CustomizedFunctionDetailsFragment();
	}
}
