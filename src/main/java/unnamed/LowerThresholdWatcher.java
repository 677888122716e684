/*
 * Writes each edit of the lower threshold field straight into the fragment's gear as its dimmer
 * lower limit, so gear holds the edited value before any result is returned.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class LowerThresholdWatcher implements TextWatcher {
	
    private DimmerThresholdSettingsFragment fragment;
    
	LowerThresholdWatcher(DimmerThresholdSettingsFragment p_fragment) {
		fragment = p_fragment;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
        // Empty input is treated as 0
        int minimumValue = ((s==null || s.length()<=0) ? 0 : Integer.valueOf(s.toString()));
        // Text "25" sets the limit to 25; text Integer.valueOf cannot parse throws
        // NumberFormatException here.
        fragment.gear.setDimmerLowerLimit(minimumValue);
	}
}
