/*
 * Applies the address chosen in the sensor address picker when OK is pressed. It stores the
 * address on the sensor, shows it on the address button, marks the screen changed and rebuilds the
 * menu so Save can be re-evaluated.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

final class GearPickerOkListener implements DialogInterface.OnClickListener {
    private SensorAddressPickerClickListener pickerDialog;

    GearPickerOkListener(SensorAddressPickerClickListener pickerDialog) {
        this.pickerDialog = pickerDialog;
    }

    @Override
    public final void onClick(final  DialogInterface dialog, int chooseDevice) {
        Log.v("SensorDetailsFragment", "selectedGearIDCandidate: " + this.pickerDialog.selectedGearId);
        // selectedGearId is set when the picker opens and is updated on each scroll, so it holds
        // the picker's current choice.
        this.pickerDialog.fragment.sensor.setAddress(this.pickerDialog.selectedGearId);
        Button updateButton = this.pickerDialog.fragment.gearButton;
        // The button text is read back from the sensor after setAddress, so it shows what the
        // sensor now holds.
        int pickedLevel = this.pickerDialog.fragment.sensor.address;
        updateButton.setText(String.valueOf(pickedLevel));
        //update menu items
        this.pickerDialog.fragment.hasChanges = true;
        this.pickerDialog.fragment.getActivity().invalidateOptionsMenu();
        InputMethodManager toggleInput = (InputMethodManager) this.pickerDialog.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current visibility rather than only showing it.
        toggleInput.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
}
