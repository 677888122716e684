/*
 * Negative-button handler for the send-error dialog; it only dismisses the dialog and ignores the
 * task it is given.
 */
package unnamed;

import android.content.DialogInterface;

final class SendErrorDismissListener implements DialogInterface.OnClickListener {
    SendErrorDismissListener(ConnectionResultTask task) {
        super();
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
