/*
 * Supplies a new GroupObjectListFragment through createFragment, the one hook this
 * SingleFragmentActivity subclass overrides to choose its content.
 */
package de.solsara.iHomeControl.settings.groupsettings;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.GroupObjectListFragment;

public class GroupObjectListActivity extends SingleFragmentActivity {
	@Override
	protected final Fragment createFragment() {
		return new GroupObjectListFragment();
	}
}
