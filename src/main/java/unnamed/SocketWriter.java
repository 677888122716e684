/*
 * Writes one payload to the connection's socket on its own thread, records success or the
 * exception in the connection's status, and posts a SendErrorNotifier when the write failed.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;

final class SocketWriter implements Runnable {

	final PlcConnection client;
	private byte[] data;

	SocketWriter(PlcConnection client, byte[] data) {
		this.client = client;
		this.data = data;
	}

	public final void run() {

		try {

			OutputStream outputStream = client.socket.getOutputStream();
			BufferedOutputStream bufOutputStream = new BufferedOutputStream(
					new DataOutputStream(outputStream));

			// An empty payload writes nothing but still counts as success.
			if (data.length > 0) {
				bufOutputStream.write(data, 0, data.length);
				bufOutputStream.flush();
			}

			// Success resets status, so a later check sees this write's outcome; with several
			// writers running, the last one to finish sets it.
			client.status = new Result();

		} catch (SocketException e) {

			System.out.println(e);

			client.status = new Result(e);

		} catch (IOException e) {

			e.printStackTrace();
			client.status = new Result(e);

		}

		// The error is only reported if a handler is set; otherwise it stays in status.
		if (client.status.status == ResultStatus.ERROR) {
			SendErrorNotifier notifier = new SendErrorNotifier(this);
			if (client.handler != null) {
				client.handler.post(notifier);
			}
		}
	}

}
