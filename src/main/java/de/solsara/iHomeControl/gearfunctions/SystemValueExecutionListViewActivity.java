/*
 * Activity that supplies a newly created SystemValueExecutionListFragment whenever
 * SingleFragmentActivity calls its createFragment hook.
 */
package de.solsara.iHomeControl.gearfunctions;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.SystemValueExecutionListFragment;

public class SystemValueExecutionListViewActivity extends SingleFragmentActivity {

	@Override
	protected final Fragment createFragment() {
		SystemValueExecutionListFragment executionListFragment =
				new SystemValueExecutionListFragment();
		return executionListFragment;
	}
}
