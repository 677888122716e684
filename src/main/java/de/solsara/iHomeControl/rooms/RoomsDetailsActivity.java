/*
 * Supplies a new RoomsDetailsFragment from createFragment and adds nothing else to
 * SingleFragmentActivity.
 */
package de.solsara.iHomeControl.rooms;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.RoomsDetailsFragment;

public class RoomsDetailsActivity extends SingleFragmentActivity {
	
	@Override
	protected final Fragment createFragment() {
		return new RoomsDetailsFragment();
	}
}
