/*
 * Delivers a close failure to the connection's callback as null data plus the stored status.
 */
package unnamed;

final class CloseErrorNotifier implements Runnable {

	private PlcConnection client;

	CloseErrorNotifier(PlcConnection client) {
		this.client = client;
	}

	public final void run() {
		client.callback.onResult(null, client.status);
	}

}
