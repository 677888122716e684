/*
 * Dialog button listener that only dismisses the dialog whose button was clicked.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
   DismissDialogListener(ErrorDialogRunnable task) {
   }

   public final void onClick(DialogInterface dialogInterface, int param) {
      dialogInterface.dismiss();
   }
}
