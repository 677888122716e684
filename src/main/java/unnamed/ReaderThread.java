/*
 * Reads the connection's socket stream on its own thread and forwards each chunk to the callback
 * through a ReceivedDataNotifier posted on the connection's handler. It runs while the
 * connection's listening flag is true; end of stream or a read error ends it. If status then holds
 * an error, it closes the connection and posts a ReaderErrorNotifier.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

import junit.framework.Assert;

final class ReaderThread extends Thread {

	final PlcConnection client;
	private BufferedInputStream input;

	public ReaderThread(PlcConnection client, InputStream stream) {
		super();
		this.client = client;
		input = new BufferedInputStream(stream);

		// Set here, before start, so the run loop does not exit at once.
		client.listening = true;
	}

	public final void run() {

		// Reused for every read, up to 1024 bytes at a time.
		byte[] buffer = new byte[1024];

		while (client.listening) {
			try {

				int count;
				// A read returns -1 only at end of stream; a read timeout from the socket's
				// SoTimeout arrives as an IOException instead.
				while ((count = input.read(buffer)) >= 0) {

					Log.d("CommunicationThread", "Received Data " + buffer);

					Assert.assertNotNull(client.handler);

					if (client.handler != null) {
						// Copies exactly count bytes because buffer is overwritten by the next
						// read before the posted notifier runs; a 12-byte read yields a 12-byte
						// array.
						ReceivedDataNotifier notifier = new ReceivedDataNotifier(
								this, java.util.Arrays.copyOf(buffer, count));
						client.handler.post(notifier);
					}

				}

				// End of stream while still listening: the controller closed the connection, which
				// ends the reader with an error instead of reading the closed stream again.
				if (client.listening) {
					client.status = new Result(new java.io.EOFException());
					client.listening = false;
				}

			} catch (IOException e) {

				// A SocketException, as when close shuts the socket under a blocked read, leaves
				// status untouched; other IOExceptions, read timeouts among them, become the error
				// status.
				if (e instanceof SocketException) {
					e.printStackTrace();
				} else {
					AppUtils.handleException(e, client.context);
					e.printStackTrace();
					client.status = new Result(e);
				}

				client.listening = false;

			}
		}
		try {
			input.close();
		} catch (IOException e) {
			AppUtils.handleException(e, client.context);
			e.printStackTrace();
		}

		// Only an error status triggers close and the error notice; a plain close leaves status as
		// it was, so nothing is reported.
		if (client.status.status == ResultStatus.ERROR) {
			client.close();
			if (client.handler != null) {
				ReaderErrorNotifier errorNotifier = new ReaderErrorNotifier(
						this);
				client.handler.post(errorNotifier);
			}
		}

		Log.d("CommunicationThread", "CommunicationThread Finished");
	}

}
