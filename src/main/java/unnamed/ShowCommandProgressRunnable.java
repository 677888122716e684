/*
 * Creates an indeterminate, non-cancelable progress dialog, shows it and stores it on the
 * executor, where HideProgressRunnable later dismisses and clears it. GroupCommandThread posts it
 * before its database work.
 */
package unnamed;

import android.app.ProgressDialog;

final class ShowCommandProgressRunnable implements Runnable {
   private GroupCommandExecutor executor;

   ShowCommandProgressRunnable(GroupCommandExecutor executor) {
      this.executor = executor;
   }

   public final void run() {
      this.executor.progressDialog = new ProgressDialog(this.executor.context);
      this.executor.progressDialog.setMessage("Sending Command...");
      this.executor.progressDialog.setCancelable(false);
      this.executor.progressDialog.setIndeterminate(true);
      this.executor.progressDialog.show();
   }
}
