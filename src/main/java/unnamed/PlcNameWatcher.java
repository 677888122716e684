package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Name field of the station details: a different name goes into the shared station (which marks
 * it changed), and the Save item is re-checked, so a rename alone can be saved and survives a
 * visit to an address screen.
 */
final class PlcNameWatcher implements TextWatcher {
	private final PlcDetailsFragment fragment;

	PlcNameWatcher(PlcDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (!s.toString().equals(fragment.plcObject.name)) {
			fragment.plcObject.setName(s.toString());
		}
		fragment.getActivity().invalidateOptionsMenu();
	}
}
