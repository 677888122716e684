/*
 * Positive-button handler for the send-error dialog. It starts the error log list activity from
 * the task's fragment's activity, and the dialog closes as alert dialog buttons normally do.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import de.solsara.iHomeControl.errorlog.ErrorLogListActivity;

final class SendErrorLogListener implements DialogInterface.OnClickListener {
    private ConnectionResultTask task;

    SendErrorLogListener(ConnectionResultTask task) {
        super();
        this.task = task;
    }

    public final void onClick(DialogInterface dialog, int which) {
        task.fragment.getActivity().startActivity(new Intent(task.fragment.getActivity(), ErrorLogListActivity.class));
    }
}
