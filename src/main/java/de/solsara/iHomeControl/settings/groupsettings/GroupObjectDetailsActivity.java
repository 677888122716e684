/*
 * Supplies a new GroupObjectDetailsFragment through createFragment, the one hook this
 * SingleFragmentActivity subclass overrides to choose its content.
 */
package de.solsara.iHomeControl.settings.groupsettings;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.GroupObjectDetailsFragment;

public class GroupObjectDetailsActivity extends SingleFragmentActivity {
	@Override
	protected final Fragment createFragment() {
		return new GroupObjectDetailsFragment();
	}
}
