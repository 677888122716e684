/*
 * OK-button handler for the time-order error dialog; it only cancels the dialog, leaving the
 * program unsent and still editable.
 */
package unnamed;

import android.content.DialogInterface;

final class TimeOrderDialogCancelListener implements DialogInterface.OnClickListener {
    TimeOrderDialogCancelListener(TimeSwitchDetailsFragment fragment) {
        super();
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
