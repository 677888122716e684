/*
 * Runs on the fragment's handler after a failed status query. It dismisses the fragment's progress
 * dialog and shows an alert with the result's message.
 */
package unnamed;

import android.app.AlertDialog;

final class FunctionErrorRunnable implements Runnable {
    private Result status;
    private FunctionStatusThread statusThread;
    
    FunctionErrorRunnable(FunctionStatusThread thread, Result result) {
        this.statusThread = thread;
        this.status = result;
    }

    @Override
    public final void run() {
        statusThread.fragment.progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(statusThread.fragment.getActivity());
        builder.setTitle(statusThread.fragment.getString(R.string.error_dialog_title));
        // Because the dialog is not cancelable, it closes only through its single OK button.
        builder.setMessage(status.message).setCancelable(false)
              .setIcon(android.R.drawable.ic_dialog_alert)
              .setPositiveButton(android.R.string.ok, new FunctionErrorDialogListener(this));
        final AlertDialog alert = builder.create();
        alert.show();
    }
}
