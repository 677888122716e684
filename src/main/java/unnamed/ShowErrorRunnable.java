/*
 * Shows a failed load on the UI thread. It closes the loading dialog if one exists, opens a
 * non-cancelable alert with the result's message and an OK button, and marks the fragment as
 * having a loading error.
 */
package unnamed;

import android.app.AlertDialog;
import android.util.Log;

final class ShowErrorRunnable implements Runnable
{
	private PollValueThread thread;
	private Result error;

    ShowErrorRunnable(PollValueThread pollValueThread, Result result)
    {
	    this.thread = pollValueThread;
	    this.error = result;
    }

    @Override
    public void run()
    {
        SystemValueExecutionListFragment me = thread.fragment;
        if (me.mProgressDialog != null)
            me.mProgressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(me.getActivity());
        builder.setTitle(me.getString(R.string.err_dialog_title));
        Log.d("SystemValueExecutionListViewFragment", "Error String: " + error.message);
        builder.setMessage(error.message)
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.ok, new OkClickListener(me));
        AlertDialog alert = builder.create();
        alert.show();
        // With this flag set, the menu invalidation below makes onPrepareOptionsMenu disable
        // refresh until refreshValues clears the flag.
        me.hasLoadingError = true;
        me.adapter.notifyDataSetChanged();
        me.getActivity().invalidateOptionsMenu();
    }
}
