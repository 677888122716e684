package de.solsara.iHomeControl.sensors;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.SensorDetailsFragment;

public class SensorDetailsActivity extends SingleFragmentActivity {
	
	/**
	 * Returns a new SensorDetailsFragment as this activity's single content.
	 */
	@Override
	protected final Fragment createFragment() {
		return new SensorDetailsFragment();
	}
}
