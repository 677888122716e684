/*
 * Opens a dialog with a NumberPicker listing the sensor addresses that are still free on the
 * current station, preselecting the sensor's own address. The shown strings and the chosen address
 * live in displayedValues and selectedGearId; GearValueChangeListener updates the choice on each
 * scroll and GearPickerOkListener applies it to the sensor on OK.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;

final class SensorAddressPickerClickListener implements View.OnClickListener {
    /**
     * Picker strings in list order; picker value i shows entry i.
     */
    String[] displayedValues;
    /**
     * Address chosen in the open dialog; it reaches the sensor only on OK.
     */
    int selectedGearId;
    final SensorDetailsFragment fragment;

    SensorAddressPickerClickListener(SensorDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.rootView.clearFocus();
        View v = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_number_picker, null);
        NumberPicker newPicker = (NumberPicker) v.findViewById(R.id.numberPicker);
        newPicker.setDescendantFocusability(393216);
        //list with strings for picker
        ArrayList<String> gearsList = new ArrayList<String> ();
        int gearLevel = fragment.sensor.address;
        // The station row id and the sensor's current address are both passed to the database
        // lookup.
        ArrayList<Integer> gearFreeLevel = fragment.database.getFreeSensorAddresses(fragment.plcStationId, gearLevel);
        //populates gearsList with Free Gears
        for(Integer gearLevelInt : gearFreeLevel) {
            String level = String.valueOf(gearLevelInt);
            gearsList.add(level);
        }
        //converts the ArrayList to a String Array
        displayedValues = new String[gearsList.size()];
        displayedValues = gearsList.toArray(displayedValues);
        newPicker.setDisplayedValues(displayedValues);
        newPicker.setMinValue(0);
        //sets max value
        newPicker.setMaxValue(displayedValues.length-1);

        // Address 0 is handled as unassigned, so the first free address is preselected; any other
        // address is located by its string in the list and kept as the choice.
        if(gearLevel == 0) {
            newPicker.setValue(0);
            selectedGearId = gearFreeLevel.get(0);
        } else {
            int gearSelected = gearsList.indexOf(String.valueOf(gearLevel));
            newPicker.setValue(gearSelected);
            selectedGearId = gearLevel;
        }
        newPicker.setOnValueChangedListener(new GearValueChangeListener(this));
        AlertDialog.Builder selectedPickerDialog = new AlertDialog.Builder(fragment.getActivity());
        selectedPickerDialog.setTitle(R.string.picker_select_sensor_address);
        selectedPickerDialog.setView(v);
        // The dialog cannot be cancelled with Back; only OK or Cancel closes it.
        selectedPickerDialog.setCancelable(false).setPositiveButton(android.R.string.ok, new GearPickerOkListener(this)).setNegativeButton(android.R.string.cancel, new SensorAddressPickerCancelListener(this));
        selectedPickerDialog.create().show();
    }
}
