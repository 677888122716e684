/*
 * Opens a dialog with a NumberPicker that lists the free program numbers for the function's PLC.
 * Each picker position maps to an entry in the fragment's labels array. GearPickerValueListener
 * turns the chosen label into the fragment's pendingId. GearPickerConfirmListener applies that
 * number if it differs from selectedGearId, the number the function held when the dialog opened.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Iterator;

final class GearPickerClickListener
implements View.OnClickListener {
    final CustomizedFunctionDetailsFragment fragment;
    /**
     * The function's programId when the dialog opened; the confirm listener compares pendingId
     * against it.
     */
    int selectedGearId;

    GearPickerClickListener(CustomizedFunctionDetailsFragment customizedFunctionDetailsFragment) {
        this.fragment = customizedFunctionDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        View layout = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_number_picker, null);
        NumberPicker numberPicker = (NumberPicker)layout.findViewById(R.id.numberPicker);
        numberPicker.setDescendantFocusability(393216);
        ArrayList<String> labelList = new ArrayList<String>();
        this.selectedGearId = this.fragment.function.programId;
        ArrayList<Integer> freeIds = this.fragment.dbHelper.getFreeProgramIds(this.fragment.function.getPlcId(), this.selectedGearId);
        Iterator<Integer> iterator = freeIds.iterator();
        while (iterator.hasNext()) {
            Integer freeId = iterator.next();
            labelList.add(String.valueOf(freeId));
        }
        // Stored on the fragment so that the value listener can map a picker position back to its
        // number.
        this.fragment.labels = labelList.toArray(new String[labelList.size()]);
        numberPicker.setDisplayedValues(this.fragment.labels);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(this.fragment.labels.length - 1);
        // A programId of 0 means no number is set yet, so the first free number is preselected and
        // becomes pendingId. This step needs at least one free number.
        if (this.selectedGearId == 0) {
            numberPicker.setValue(0);
            this.fragment.pendingId = freeIds.get(0);
        } else {
            // Example: programId 5 with labels 3, 5 and 8 starts the picker at position 1 and sets
            // pendingId to 5.
            numberPicker.setValue(labelList.indexOf(String.valueOf(this.selectedGearId)));
            this.fragment.pendingId = this.selectedGearId;
        }
        numberPicker.setOnValueChangedListener(new GearPickerValueListener(this));
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
        builder.setTitle(R.string.picker_select_program_number);
        builder.setView(layout);
        // The dialog is not cancelable, so it closes only through OK or Cancel.
        builder.setCancelable(false).setPositiveButton(android.R.string.ok, new GearPickerConfirmListener(this)).setNegativeButton(android.R.string.cancel, new GearPickerCancelListener(this));
        builder.create().show();
    }
}
