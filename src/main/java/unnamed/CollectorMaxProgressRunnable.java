/*
 * Runs on the UI thread as collection starts. It sets the progress dialog's maximum to the frame
 * limit and its progress to the number of frames collected so far.
 */
package unnamed;

final class CollectorMaxProgressRunnable implements Runnable {
	private TimeSwitchProgramCollector collector;

	CollectorMaxProgressRunnable(TimeSwitchProgramCollector collector) {
		this.collector = collector;
	}

	public void run() {
		this.collector.progressDialog
				.setMax((int) TimeSwitchProgramCollector.maxFrames);
		this.collector.progressDialog.setProgress(collector.frameIndex);

	}
}
