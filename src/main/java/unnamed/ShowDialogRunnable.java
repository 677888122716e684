/*
 * Shows the task's progress dialog; progressDialog must already be non-null when this runs.
 */
package unnamed;

final class ShowDialogRunnable implements Runnable {

    private CommandTask holder;

    ShowDialogRunnable(CommandTask task) {
        super();
        this.holder = task;
    }

    @Override
    public final void run() {
        this.holder.progressDialog.show();
    }
}
