package de.solsara.iHomeControl.sensors;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.PlcSensorsFragment;

public class SensorSelectionActivity extends SingleFragmentActivity {
	
	/**
	 * Returns a new PlcSensorsFragment as this activity's single content.
	 */
	@Override
	protected final Fragment createFragment() {
		return new PlcSensorsFragment();
	}
}
