/*
 * Records the station picked in the station spinner, moves the device to it and then invalidates
 * the menu so Save is checked again.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class PlcStationSelectedListener implements
		AdapterView.OnItemSelectedListener {
	private GearDetailsFragment fragment;

	PlcStationSelectedListener(GearDetailsFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		this.fragment.selectedPlcStation = ((Plc) parent
				.getItemAtPosition(position));
		Log.d("GearDetailsFragment",
				"Selected plc station: "
						+ this.fragment.selectedPlcStation.toString());
		// Only a different id is written, so the selection restored by bindGearObject does not
		// change the device.
		if (fragment.mGearObject.plcId != fragment.selectedPlcStation.id)
			fragment.mGearObject.setPlcId(fragment.selectedPlcStation.id);

		Log.d("GearDetailsFragment",
				"mGearObject: " + fragment.mGearObject.toString());

		this.fragment.getActivity().invalidateOptionsMenu();
	}

	public void onNothingSelected(AdapterView parent) {
	}
}
