/*
 * OK button of the gear id picker. It commits the candidate in selectedGearId to the device, shows
 * it on the id button and invalidates the options menu so Save is checked again against the new
 * id.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

final class GearIdConfirmListener implements DialogInterface.OnClickListener {
	private GearIdPickerClickListener clickListener;

	GearIdConfirmListener(GearIdPickerClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		Log.v("GearDetailsFragment", "selectedGearIDCandidate: "
				+ clickListener.fragment.selectedGearId);

		clickListener.fragment.mGearObject
				.setGearId(clickListener.fragment.selectedGearId);
		clickListener.fragment.gearIdButton
				.setText(String
						.valueOf(clickListener.fragment.mGearObject.gearId));
		clickListener.fragment.getActivity().invalidateOptionsMenu();
	}
}
