package unnamed;

import android.app.ProgressDialog;

/**
 * The collector's task, posted on the UI handler before it starts reading: shows the horizontal
 * progress dialog that CollectorMaxProgressRunnable and CollectorProgressRunnable move and
 * CollectorStopListener closes.
 */
final class CollectorCallback implements Runnable {
	private TimeSwitchDayFragment fragment;

	CollectorCallback(TimeSwitchDayFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		ProgressDialog dialog = new ProgressDialog(fragment.getActivity());
		dialog.setMessage(fragment.getString(R.string.functions_reading_programs));
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setIndeterminate(false);
		dialog.setCancelable(false);
		dialog.setMax((int) TimeSwitchProgramCollector.maxFrames);
		dialog.show();
		fragment.progressDialog = dialog;
		fragment.collector.progressDialog = dialog;
	}
}
