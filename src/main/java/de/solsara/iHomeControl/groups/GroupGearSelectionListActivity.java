/*
 * Activity hosting a GearSelectionListFragment, created anew on every createFragment call from
 * SingleFragmentActivity.
 */
package de.solsara.iHomeControl.groups;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.GearSelectionListFragment;

public class GroupGearSelectionListActivity extends SingleFragmentActivity {

	@Override
	protected final Fragment createFragment() {
		return new GearSelectionListFragment();
	}

}
