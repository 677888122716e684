/*
 * Opens DimmerThresholdSettingsActivity with the edited device as the GearObject extra. With
 * request code 0, the result returns to GearDetailsFragment.onActivityResult, which reads the
 * device back under the same key.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import de.solsara.iHomeControl.settings.GearSettings.DimmerThresholdSettingsActivity;

final class OpenThresholdSettingsListener implements View.OnClickListener {
	private GearDetailsFragment fragment;

	OpenThresholdSettingsListener(GearDetailsFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		Intent settingsIntent = new Intent(this.fragment.getActivity(),
				DimmerThresholdSettingsActivity.class);
		settingsIntent.putExtra("GearObject", this.fragment.mGearObject);
		this.fragment.startActivityForResult(settingsIntent, 0);
	}
}
