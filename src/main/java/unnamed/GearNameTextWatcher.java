/*
 * Copies every edit of the name field into the device, untrimmed, and invalidates the options menu
 * so Save turns on or off as the name becomes blank or not.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class GearNameTextWatcher implements TextWatcher {

	GearNameTextWatcher(GearDetailsFragment fragment) {
		this.fragment = fragment;
	}

	private GearDetailsFragment fragment;

	@Override
	public void afterTextChanged(Editable s) {
		fragment.mGearObject.setName(s.toString());
		fragment.getActivity().invalidateOptionsMenu();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
