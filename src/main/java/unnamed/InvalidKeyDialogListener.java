/*
 * Closes the invalid-key dialog shown by ActivationFragment by cancelling it; the fragment
 * argument is not stored.
 */
package unnamed;

import android.content.DialogInterface;

final class InvalidKeyDialogListener implements DialogInterface.OnClickListener {
    InvalidKeyDialogListener(ActivationFragment fragment) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
