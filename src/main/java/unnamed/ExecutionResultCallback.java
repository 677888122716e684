/*
 * Reports the outcome of a command sent for one value, using the result held by its
 * CommandResultAction base. It first hides the fragment's title progress bar and clears the
 * executing-error flag. An error result closes any loading dialog, shows a non-cancelable alert
 * with the result message, sets the loading-error flag and refreshes the list and menu. Any other
 * status shows a notification naming the value and its formatted new value.
 */
package unnamed;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.ProgressBar;

final class ExecutionResultCallback extends CommandResultAction
{
	private SystemValueExecutionListFragment fragment;
	private FormattedValue valueObject;

    ExecutionResultCallback(SystemValueExecutionListFragment systemValueExecutionListFragment, FormattedValue valueObject)
    {
	    fragment = systemValueExecutionListFragment;
        this.valueObject = valueObject;
    }

    @Override
    public void run()
    {
        fragment.mProgressBar.setVisibility(ProgressBar.INVISIBLE);
        fragment.hasExecutingError = false;

        if (result.status == ResultStatus.ERROR)
        {
            if (fragment.mProgressDialog != null)
                fragment.mProgressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(fragment.getString(R.string.err_dialog_title));
            Log.d("SystemValueExecutionListViewFragment", "Error String: " + result.message);
            builder.setMessage(result.message)
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.ok, new OkClickListener(fragment));
            AlertDialog alert = builder.create();
            alert.show();
            // With this flag set, invalidating the options menu makes onPrepareOptionsMenu disable
            // the refresh item until refreshValues clears the flag.
            fragment.hasLoadingError = true;
            fragment.adapter.notifyDataSetChanged();
            fragment.getActivity().invalidateOptionsMenu();
        }
        else
        {
            // The string from FormattedValue.format fills the second placeholder of the
            // notification text, after the display name.
            String value_str = FormattedValue.format(valueObject);

            String actionDescription = String.format(fragment.getString(R.string.notify_change_systemvalue), valueObject.getDisplayName(), value_str);
            Log.d("SystemValueExecutionListViewFragment", "actionDescription: " + actionDescription);
            String title = fragment.getString(R.string.text_command_executed);

            AppUtils.showNotification(title, actionDescription, fragment.getActivity());
        }
    }
}
