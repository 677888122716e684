/*
 * Posted with a delay by the dimmer threshold screen; puts gear back into the activity's launch
 * intent under GearObject, sets it as an OK result and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import junit.framework.Assert;

final class ReturnGearResultRunnable implements Runnable {
    
    private DimmerThresholdSettingsFragment fragment;
    
	ReturnGearResultRunnable(DimmerThresholdSettingsFragment p_fragment) {
		fragment = p_fragment;
	}

	@Override
	public final void run() {
		Assert.assertNotNull(fragment.gear);
		// Reuses the launching intent, so its other extras are returned too.
		final Intent returnIntent = fragment.getActivity().getIntent();
		returnIntent.putExtra("GearObject", fragment.gear);
		fragment.getActivity().setResult(Activity.RESULT_OK, returnIntent);
		fragment.getActivity().finish();
	}
}
