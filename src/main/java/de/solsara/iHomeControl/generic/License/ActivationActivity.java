/*
 * Activity that supplies an ActivationFragment through SingleFragmentActivity, first setting the
 * inherited fragmentTag field to "ActivityFragment".
 */
package de.solsara.iHomeControl.generic.License;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.ActivationFragment;

public class ActivationActivity extends SingleFragmentActivity {

	@Override
	protected final Fragment createFragment() {
		this.fragmentTag = "ActivityFragment";
		ActivationFragment activationFragment = new ActivationFragment();
		return activationFragment;
	}

}
