/*
 * Delivers a reader failure to the connection's callback as null data plus the stored status.
 */
package unnamed;

final class ReaderErrorNotifier implements Runnable {

	private ReaderThread reader;

	ReaderErrorNotifier(ReaderThread reader) {
		this.reader = reader;
	}

	public final void run() {
		reader.client.callback.onResult(null, reader.client.status);
	}

}
