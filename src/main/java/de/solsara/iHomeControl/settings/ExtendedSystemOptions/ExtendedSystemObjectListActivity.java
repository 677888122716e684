/*
 * Supplies a new ExtendedSystemListFragment from createFragment and adds nothing else to
 * SingleFragmentActivity.
 */
package de.solsara.iHomeControl.settings.ExtendedSystemOptions;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.ExtendedSystemListFragment;

public class ExtendedSystemObjectListActivity extends SingleFragmentActivity
{	
	@Override
	protected final Fragment createFragment() {		
		return new ExtendedSystemListFragment();
	}
}
