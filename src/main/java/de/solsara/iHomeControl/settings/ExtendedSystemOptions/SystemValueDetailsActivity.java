/*
 * Supplies a new SystemValueDetailsFragment from createFragment and adds nothing else to
 * SingleFragmentActivity.
 */
package de.solsara.iHomeControl.settings.ExtendedSystemOptions;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.SystemValueDetailsFragment;

public class SystemValueDetailsActivity extends SingleFragmentActivity {
	
	@Override
	protected final Fragment createFragment() {
		return new SystemValueDetailsFragment();
	}
}
