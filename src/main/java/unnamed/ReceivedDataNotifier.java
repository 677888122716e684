/*
 * Runs on the connection's handler and passes one received chunk to the callback with a new Result
 * as its status.
 */
package unnamed;

final class ReceivedDataNotifier implements Runnable {

	private ReaderThread reader;
	private byte[] data;

	ReceivedDataNotifier(ReaderThread reader, byte[] data) {
		this.reader = reader;
		this.data = data;
	}

	public final void run() {
		this.reader.client.callback.onResult(data, new Result());
	}

}
