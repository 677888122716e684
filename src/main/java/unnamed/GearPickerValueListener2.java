package unnamed;

import android.widget.NumberPicker;

final class GearPickerValueListener2 implements NumberPicker.OnValueChangeListener {
    private GearPickerClickListener3 owner;
    
	GearPickerValueListener2(GearPickerClickListener3 p_owner) {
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
