package unnamed;

import android.app.AlertDialog;

import java.util.ArrayList;

/**
 * The collector's result runnable: closes the progress dialog, then keeps the seven day lists of
 * programs for WeekDayClickListener, or shows why they could not be read.
 */
final class CollectorStopListener extends CommandResultAction {
	private TimeSwitchDayFragment fragment;

	CollectorStopListener(TimeSwitchDayFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
			fragment.progressDialog = null;
		}
		if (fragment.getActivity() == null)
			return;

		if (result == null || result.status == ResultStatus.ERROR || result.data == null) {
			String message = (result != null && result.message != null) ? result.message
					: fragment.getString(R.string.functions_reading_programs_failed);
			new AlertDialog.Builder(fragment.getActivity())
					.setTitle(R.string.err_dialog_title)
					.setMessage(message)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(android.R.string.ok, null)
					.show();
		} else {
			fragment.programs = (ArrayList) result.data;
		}
	}
}
