/*
 * Builds and shows the error dialog for a failed group command, with every string taken from the
 * executor's context. GroupCommandThread posts it to the executor's handler; the positive button
 * opens the error log, the negative one just dismisses.
 */
package unnamed;

import android.app.AlertDialog;

final class ErrorDialogRunnable implements Runnable {
   final GroupCommandExecutor executor;

   ErrorDialogRunnable(GroupCommandExecutor executor) {
      this.executor = executor;
   }

   public final void run() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.executor.context);
      // Not cancelable, so the user must choose one of the two buttons to close it.
      builder.setTitle(this.executor.context.getString(R.string.title_error))
            .setMessage(this.executor.context.getString(R.string.msg_group_command_failed))
            .setCancelable(false)
            .setPositiveButton(this.executor.context.getString(R.string.title_open_error_log), new OpenErrorLogListener(this))
            .setNegativeButton(this.executor.context.getString(android.R.string.cancel), new DismissDialogListener(this));
      builder.create().show();
   }
}
