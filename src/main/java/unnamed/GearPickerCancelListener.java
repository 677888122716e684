/*
 * Cancel-button handler of the program-number picker; it cancels the dialog, so pendingId is never
 * applied.
 */
package unnamed;

import android.content.DialogInterface;

final class GearPickerCancelListener
implements DialogInterface.OnClickListener {
    GearPickerCancelListener(GearPickerClickListener gearPickerClickListener) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
