/*
 * A thread base class that prepares a Looper, posts its optional task to handler, then runs
 * doWork. finish closes the connection, posts resultRunnable carrying result and quits the calling
 * thread's Looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import junit.framework.Assert;

public abstract class WorkerThread extends Thread implements ResultCallback {

	public Handler handler;
	public Runnable task;
	public CommandResultAction resultRunnable;
	public Result result;
	public PlcConnection connection;

	protected abstract void doWork();

	@Override
	public void run() {
		Looper.prepare();

		// handler must be set before the thread starts.
		Assert.assertNotNull(this.handler);

		if (this.handler != null && this.task != null) {
			this.handler.post(this.task);
		}

		this.doWork();
	}

	public final void finish() {
		if (this.connection != null) this.connection.close();

		if (this.handler != null && this.resultRunnable != null) {
			this.resultRunnable.result = this.result;
			this.handler.post(this.resultRunnable);
		}

		try {
			// Quits the calling thread's Looper, which is this worker's only when finish runs on
			// this thread; a missing Looper ends in an exception that is caught and printed.
			Looper.myLooper().quit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The same as finish(). */
	public final void stopWork() {
		finish();
	}
}
