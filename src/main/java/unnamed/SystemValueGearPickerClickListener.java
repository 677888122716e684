package unnamed;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;

import de.solsara.iHomeControl.R;

/**
 * Opens a picker listing the station's free system value addresses. The chosen address is held in
 * selectedGear and only written to the system value's offset on OK.
 */
final class SystemValueGearPickerClickListener implements View.OnClickListener {
    final SystemValueDetailsFragment fragment;

    /**
     * Shared with the value and OK listeners of the picker dialog.
     */
    String[] displayedValues;
    int selectedGear;
    
	SystemValueGearPickerClickListener(SystemValueDetailsFragment p_fragment) {
		fragment = p_fragment;
	}

	@Override
	public final void onClick(View v) {
	    // Inflate the number picker view from XML
	    final LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
	    final View gearPickerView = inflater.inflate(R.layout.picker_gear,null);
	    
	    final NumberPicker gearPicker = (NumberPicker) gearPickerView.findViewById(R.id.gearPicker);
	    // Blocks typing into the picker, so a value can only be chosen by scrolling.
	    gearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS); //Disables keyboard input
	    
	    // Convert array of free addresses to array of string values
	    final ArrayList<String> freeGearIDs = new ArrayList<String>();
	    final int currentGearID = fragment.systemValue.offset;
	    ArrayList<Integer> freeGearIDIntegers = fragment.database.getFreeSystemValueAddresses(fragment.plcStationId, currentGearID);
	    
	    for(Integer value:freeGearIDIntegers) {
	        freeGearIDs.add(String.valueOf(value));
	    }
	    // Transfer values from ArrayList to array
	    displayedValues = new String[freeGearIDs.size()];
	    displayedValues = freeGearIDs.toArray(displayedValues);
	    gearPicker.setDisplayedValues(displayedValues);
	    gearPicker.setMinValue(0);
	    // Picker values are list indices, e.g. IDs 3, 5, 8 give values 0 to 2.
	    gearPicker.setMaxValue(displayedValues.length-1);
	    // If no ID is set to the System Value, the first available entry from freeGearIDs should be selected as default
	    if(currentGearID == 0) {
	        gearPicker.setValue(0);
	        // With IDs 3, 5, 8 the first one, 3, is preselected.
	        selectedGear = freeGearIDIntegers.get(0); // Update the integer value before opening the picker
	    }
	    else {
	        // This relies on the current ID being in the returned list.
	        gearPicker.setValue(freeGearIDs.indexOf(String.valueOf(currentGearID))); // Pre-select the current value for the SystemValue object
	        // Set before showing, so OK without scrolling confirms the preselected ID.
	        selectedGear = currentGearID; // Update the integer value before opening the picker
	    }
	    // Register a listener for the selected value
	    gearPicker.setOnValueChangedListener(new SystemValueGearPickerValueListener(this));
	    // Show the gear picker
	    final AlertDialog.Builder gearPickerBuilder = new AlertDialog.Builder(fragment.getActivity());
	    gearPickerBuilder.setTitle(R.string.picker_select_gear_id);
	    gearPickerBuilder.setView(gearPickerView);
	    gearPickerBuilder.setCancelable(false).setPositiveButton(android.R.string.ok, new ConfirmGearListener(this))
	    .setNegativeButton(android.R.string.cancel,new SystemValueGearPickerCancelListener(this));
	    final AlertDialog gearPickerDialog = gearPickerBuilder.create();
	    gearPickerDialog.show();
	}
}
