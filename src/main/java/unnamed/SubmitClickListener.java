package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Save button of the address screen: takes the input into the station like the Up button does and
 * returns to the station details. After a validation error the screen stays.
 */
final class SubmitClickListener implements View.OnClickListener {
	private final PlcDetailsUrlFragment fragment;

	SubmitClickListener(PlcDetailsUrlFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.saveSettings()) {
			InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(fragment.getView().getWindowToken(), 0);
			fragment.getActivity().onBackPressed();
		}
	}
}
