/*
 * Supplies a new TargetDeviceFragment from createFragment and adds nothing else to
 * SingleFragmentActivity.
 */
package de.solsara.iHomeControl.settings;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.TargetDeviceFragment;

public class TargetDeviceSelectionActivity extends SingleFragmentActivity
{	
	@Override
	protected final Fragment createFragment() {		
		return new TargetDeviceFragment();
	}
}
