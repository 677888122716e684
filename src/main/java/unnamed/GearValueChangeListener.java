/*
 * Keeps the address picker's selected id in step with the NumberPicker as the user scrolls.
 */
package unnamed;

import android.widget.NumberPicker;

final class GearValueChangeListener implements NumberPicker.OnValueChangeListener {
    private SensorAddressPickerClickListener pickerDialog;

    GearValueChangeListener(SensorAddressPickerClickListener pickerDialog) {
        this.pickerDialog = pickerDialog;
    }

    @Override
    public final void onValueChange(final NumberPicker picker, final int oldVal, final int newVal) {
        // newVal is a position in displayedValues, because the picker runs from 0 to length-1; the
        // shown string is parsed back to a number.
        String dialogNumber = pickerDialog.displayedValues[newVal];
        pickerDialog.selectedGearId = Integer.parseInt(dialogNumber);
    }
}
