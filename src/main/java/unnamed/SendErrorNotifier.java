/*
 * Delivers a send failure to the connection's callback as null data plus the stored status.
 */
package unnamed;

final class SendErrorNotifier implements Runnable {

	private SocketWriter sender;

	SendErrorNotifier(SocketWriter sender) {
		this.sender = sender;
	}

	public final void run() {
		this.sender.client.callback.onResult(null, sender.client.status);
	}

}
