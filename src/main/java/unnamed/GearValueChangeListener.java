package unnamed;

import android.widget.NumberPicker;

/**
 * Tracks the picker value as an address, not as an index.
 */
final class GearValueChangeListener implements NumberPicker.OnValueChangeListener {
    private GearPickerClickListener2 pickerDialog;

    GearValueChangeListener(GearPickerClickListener2 paramGearPickerClickListener2) {
        pickerDialog = paramGearPickerClickListener2;
    }

    @Override
    public final void onValueChange(final NumberPicker paramAnonymousNumberPicker, final int paramAnonymousInt1, final int paramAnonymousInt2) {
        String dialogNumber = pickerDialog.displayedValues[paramAnonymousInt2];
        // The picker value indexes displayedValues: index 2 showing "7" gives 7.
        pickerDialog.selectedGearId = Integer.parseInt(dialogNumber);
    }
}
