/*
 * Closes the too-many-stations dialog shown by ActivationFragment by cancelling it; the fragment
 * argument is not stored.
 */
package unnamed;

import android.content.DialogInterface;

final class ActivationLengthDialogListener implements DialogInterface.OnClickListener {
    ActivationLengthDialogListener(ActivationFragment fragment) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
