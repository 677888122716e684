/*
 * Handles the OK button of the gear picker dialog: copies the candidate held in the picker
 * listener's selectedGear into the system value's offset, shows it on the gear button and marks
 * the fragment changed.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

final class ConfirmGearListener implements DialogInterface.OnClickListener {
    private SystemValueGearPickerClickListener owner;
    
	ConfirmGearListener(SystemValueGearPickerClickListener p_owner) {
		owner = p_owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, int id) {
	    // The selected value is stored in owner.selectedGear so we
	    // directly update the SystemValue object
        Log.v("SystemValueDetailsFragment", "selectedGearIDCandidate: " + owner.selectedGear);
        owner.fragment.systemValue.setOffset(owner.selectedGear);
        // The button shows the offset read back from the system value, not selectedGear itself.
        owner.fragment.gearButton.setText(String.valueOf(owner.fragment.systemValue.offset));
        SystemValueDetailsFragment.setChanged(owner.fragment, true);
        // Forces the options menu to be rebuilt after the changed flag is set.
        owner.fragment.getActivity().invalidateOptionsMenu();
	}
}
