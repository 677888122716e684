/*
 * Posted through the collector's main-looper handler after each stored frame, to move the progress
 * dialog to the new frame count.
 */
package unnamed;

final class CollectorProgressRunnable implements Runnable {
	private TimeSwitchProgramCollector collector;

	CollectorProgressRunnable(TimeSwitchProgramCollector collector) {
		this.collector = collector;
	}

	public void run() {
		this.collector.progressDialog.setProgress(collector.frameIndex);

	}
}
