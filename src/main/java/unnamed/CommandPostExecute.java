/*
 * Runs once a command task has a Result. A failure shows an error and a success shows an
 * acknowledgement naming the command. Either way it then closes the task's progress dialog and
 * pushes the new gear state to the task's fragment. The inherited result field must be set before
 * run is called.
 */
package unnamed;

import android.util.Log;

import junit.framework.Assert;

final class CommandPostExecute extends CommandResultAction {

    private CommandTask task;

    CommandPostExecute(CommandTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        // Any status other than STATUS_OK counts as a failure and shows the stored exception.
        if (this.result.status != ResultStatus.STATUS_OK) {
            Log.d("MilleniumCommandTask", "Communication Failed!");

            AppUtils.showError(this.result.exception,
                    this.task.context);
        } else {
            String validationOutputText = String.format(
                    this.task.context.getString(R.string.command_executed_format),
                    AppUtils.getCommandName(this.task.commandId, task.context));

            AppUtils.showMessage(this.task.context.getString(R.string.command_ack_title), validationOutputText,
                    this.task.context);
        }

        // Clearing the reference after dismissing lets a later run skip the dialog instead of
        // dismissing it twice.
        if (this.task.progressDialog != null) {
            this.task.progressDialog.dismiss();
            this.task.progressDialog = null;
        }

        // A task without a gear fails here with an AssertionFailedError, before the fragment is
        // updated.
        Assert.assertNotNull(this.task.gear);

        this.task.fragment.updateGearState(this.task.gear, this.task.commandId);

        Log.d("MilleniumCommandTask", "In PostExecutionAction.");
    }
}
