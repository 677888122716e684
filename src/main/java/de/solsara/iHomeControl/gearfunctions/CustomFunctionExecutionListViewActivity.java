/*
 * Activity that supplies a new CustomFunctionExecutionListFragment each time
 * SingleFragmentActivity calls its createFragment hook.
 */
package de.solsara.iHomeControl.gearfunctions;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.CustomFunctionExecutionListFragment;

public class CustomFunctionExecutionListViewActivity extends SingleFragmentActivity {

	@Override
	protected final Fragment createFragment() {
		return new CustomFunctionExecutionListFragment();
	}
}
