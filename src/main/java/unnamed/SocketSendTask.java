/*
 * Sends one byte array over a new TCP connection, framed as a 4-byte length followed by the bytes,
 * then closes that connection. As an AsyncTask, its doInBackground only forwards to compute, which
 * returns null here.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import junit.framework.Assert;

public class SocketSendTask extends AsyncTask {

	public Context context;

	public SocketSendTask(Context context) {
		this.context = context;
	}

	public final void sendData(byte[] data, String ServerIP, int ServerPort) throws IOException {

		try {
			Assert.assertNotNull(this.context);

			// An empty array throws IndexOutOfBoundsException below, so only payloads of at least
			// one byte are sent.
			Integer length = data.length;

			if (length < 0)
				throw new IllegalArgumentException("Negative length not allowed");
			if (data.length <= 0)
				throw new IndexOutOfBoundsException("Out of bounds: " + 0);

			InetAddress inetAddress;

			inetAddress = InetAddress.getByName(ServerIP);

			InetSocketAddress address = new InetSocketAddress(inetAddress,
					ServerPort);

			Socket socket = new Socket();

			OutputStream os = null;
			try {
				// Each call opens its own socket, using the configured network timeout for
				// connecting.
				socket.connect(address, AppUtils.getNetworkTimeout(this.context));
				os = socket.getOutputStream();
				DataOutputStream dos = new DataOutputStream(os);

				// DataOutputStream writes the length big-endian, so 5 bytes go out as 00 00 00 05
				// followed by the 5 payload bytes.
				dos.writeInt(length);

				if (length > 0) {
					dos.write(data, 0, length);
					dos.flush();
				}
			} finally {
				// Both stream and socket are closed even when the connect or a write fails.
				if (os != null) {
					os.close();
				}
				socket.close();
			}

		} catch (Throwable throwable) {
			// Every failure, including the assertion and argument errors above, leaves through
			// rethrow as the original throwable.
			throw rethrow(throwable);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return compute(params);
	}

	protected Result compute(Object... params) {
		return null;
	}

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
		// return type only lets callers write throw rethrow(...).
		throw (T) thrown;
	}
}
