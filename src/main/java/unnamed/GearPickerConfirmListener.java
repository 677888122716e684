/*
 * OK-button handler of the program-number picker. If the chosen pendingId differs from the number
 * held when the dialog opened, it stores the new number on the function and shows it on the
 * button. It also marks the fragment modified and invalidates the options menu.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

final class GearPickerConfirmListener
implements DialogInterface.OnClickListener {
    private GearPickerClickListener owner;

    GearPickerConfirmListener(GearPickerClickListener gearPickerClickListener) {
        this.owner = gearPickerClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Log.v("CustomizedFunctionDetailsFragment", "selectedGearIDCandidate: " + this.owner.fragment.pendingId);
        // Picking the same number again leaves the fragment unmodified.
        if (this.owner.selectedGearId != this.owner.fragment.pendingId) {
            this.owner.fragment.function.setProgramId(this.owner.fragment.pendingId);
            this.owner.fragment.gearButton.setText((CharSequence)String.valueOf(this.owner.fragment.function.programId));
            CustomizedFunctionDetailsFragment.setModified(this.owner.fragment, true);
            this.owner.fragment.getActivity().invalidateOptionsMenu();
        }
    }
}
