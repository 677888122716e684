package unnamed;

import android.widget.NumberPicker;

final class SystemValueGearPickerValueListener implements NumberPicker.OnValueChangeListener {
    private SystemValueGearPickerClickListener owner;
    
	SystemValueGearPickerValueListener(SystemValueGearPickerClickListener p_owner) {
		owner = p_owner;
	}

	@Override
	public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// newVal is a picker index, not an ID; index 1 in "3", "5", "8" gives gear 5.
		final String gearIDStr = owner.displayedValues[newVal];
		// The displayed values are the gear IDs as strings, thus we can translate them to integer directly
		owner.selectedGear =  Integer.parseInt(gearIDStr);
	}
}
