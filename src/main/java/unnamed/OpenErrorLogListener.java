/*
 * Handles the positive button of the group command error dialog by opening the error log screen,
 * using the executor context reached through the dialog task that created it.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import de.solsara.iHomeControl.errorlog.ErrorLogListActivity;

final class OpenErrorLogListener implements DialogInterface.OnClickListener {
   private ErrorDialogRunnable errorDialogTask;

   OpenErrorLogListener(ErrorDialogRunnable task) {
      this.errorDialogTask = task;
   }

   public final void onClick(DialogInterface dialogInterface, int which) {
      this.errorDialogTask.executor.context.startActivity(new Intent(this.errorDialogTask.executor.context, ErrorLogListActivity.class));
   }
}
