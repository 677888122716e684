/*
 * Shows an indeterminate, non-cancelable progress dialog with the sending message and stores it in
 * the fragment, where ConnectionResultTask later dismisses and clears it.
 */
package unnamed;

import android.app.ProgressDialog;

final class SendingProgressRunnable implements Runnable {
    private TimeSwitchDetailsFragment fragment;

    SendingProgressRunnable(TimeSwitchDetailsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void run() {
        // Creating and showing a dialog has to happen on the UI thread.
        fragment.progressDialog = new ProgressDialog(fragment.getActivity());
        fragment.progressDialog.setMessage(fragment.getString(R.string.message_sending_program));
        fragment.progressDialog.setCancelable(false);
        fragment.progressDialog.setIndeterminate(true);
        fragment.progressDialog.show();
    }
}
