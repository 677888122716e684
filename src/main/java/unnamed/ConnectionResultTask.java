/*
 * Finishes a time-switch send for the details fragment. It first dismisses the fragment's progress
 * dialog. On an error status it marks the activity result as cancelled and shows a non-cancelable
 * warning whose buttons open the error log or close the dialog. On any other status it flags the
 * fragment as saved and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

final class ConnectionResultTask extends CommandResultAction {
    final TimeSwitchDetailsFragment fragment;

    ConnectionResultTask(TimeSwitchDetailsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void run() {
        // Clearing the field after dismissing leaves no stale dialog reference in the fragment for
        // a later send.
        fragment.progressDialog.dismiss();
        fragment.progressDialog = null;

        if (result.status == ResultStatus.ERROR) {
            fragment.getActivity().setResult(Activity.RESULT_CANCELED, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(fragment.getActivity().getString(R.string.app_warning));
            builder.setMessage(fragment.getActivity().getString(R.string.error_sending_switch_program))
                    .setCancelable(false)
                    .setPositiveButton(fragment.getActivity().getString(R.string.action_open_errorlog),
                            new SendErrorLogListener(this))
                    .setNegativeButton(fragment.getActivity().getString(android.R.string.cancel),
                            new SendErrorDismissListener(this));
            builder.create().show();

        } else {
            // While saved is true, the fragment's home handler keeps the edited hour and minute
            // instead of restoring the originals.
            fragment.saved = true;
            fragment.getActivity().finish();
        }
    }
}
