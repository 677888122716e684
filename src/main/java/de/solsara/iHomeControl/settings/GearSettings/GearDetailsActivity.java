/*
 * Shows gear details through a GearDetailsFragment from createFragment; GearsListActivity opens it
 * with a gearObjectId extra to edit a gear and without one to add a gear.
 */
package de.solsara.iHomeControl.settings.GearSettings;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.GearDetailsFragment;

public class GearDetailsActivity extends SingleFragmentActivity {
	@Override
	protected final Fragment createFragment() {
		return new GearDetailsFragment();
	}
}
