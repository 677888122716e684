package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the address, port and SSID fields of the address screen and re-checks its Save and Test
 * buttons after every edit.
 */
final class SearchTextWatcher implements TextWatcher {
	private final PlcDetailsUrlFragment fragment;

	SearchTextWatcher(PlcDetailsUrlFragment fragment) {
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
		fragment.updateButtonStates();
	}
}
