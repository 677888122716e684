/*
 * Delivers a connect failure to the connection's callback as null data plus the stored status.
 */
package unnamed;

final class ConnectFailureNotifier implements Runnable {

	private PlcConnection client;

	ConnectFailureNotifier(PlcConnection client) {
		this.client = client;
	}

	public final void run() {
		this.client.callback.onResult(null, this.client.status);
	}

}
