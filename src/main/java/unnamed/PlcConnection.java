/*
 * Wraps one TCP connection to a controller. The constructor resolves the host and prepares an
 * unconnected socket. connect starts a ReaderThread that forwards received bytes, send writes each
 * payload on its own SocketWriter thread, and close stops the reader. Results and failures reach
 * callback through Runnables posted to handler, and status holds the last outcome, shared by these
 * threads.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

import junit.framework.Assert;

public final class PlcConnection {
	/**
	 * Must be set before connect for notifications to be delivered; without it, failures are only
	 * recorded in status.
	 */
	public Handler handler;
	private InetSocketAddress address;
	Socket socket;
	Result status;
	private ReaderThread reader;
	/**
	 * Set to true by the ReaderThread constructor and cleared by close or a read error; the reader
	 * loop runs while it is true.
	 */
	boolean listening = false;
	public ResultCallback callback = null;
	Context context;

	public PlcConnection(Context context, String host, int port)
			throws SocketException, UnknownHostException {

		this.context = context;

		InetAddress inetAddress;

		// The host is resolved here, so an unknown name throws UnknownHostException from the
		// constructor.
		inetAddress = InetAddress.getByName(host);

		address = new InetSocketAddress(inetAddress, port);

		socket = new Socket();
		// The same network timeout serves as the read timeout here and as the connect timeout in
		// connect.
		socket.setSoTimeout(AppUtils.getNetworkTimeout(context));
		Log.d("TCPClient",
				"NetworkTools.getNetworkTimeout(context): "
						+ AppUtils.getNetworkTimeout(context));

		status = new Result();
	}

	public final Boolean connect() {

		Boolean connected = true;

		try {
			socket.connect(address, AppUtils.getNetworkTimeout(context));
			Log.d("TCPClient", "Socket connected: " + socket.isConnected());
		} catch (IOException e) {
			e.printStackTrace();
			AppUtils.handleException(e, context);
			status = new Result(e);
			connected = false;
		}

		// A failed connect has replaced status above, which decides this check; otherwise the
		// constructor's status is tested.
		if (status.status == ResultStatus.STATUS_OK) {
			try {
				reader = new ReaderThread(this, socket.getInputStream());
			} catch (IOException e) {
				e.printStackTrace();

				listening = false;
				connected = false;

				status = new Result(e);
			}
			// The reader is started only if its input stream could be opened; otherwise the
			// failure is posted like a connect failure.
			if (reader != null)
				reader.start();
			else if (handler != null)
				handler.post(new ConnectFailureNotifier(this));
		} else {
			if (handler != null) {
				ConnectFailureNotifier notifier = new ConnectFailureNotifier(
						this);
				handler.post(notifier);
			}
			connected = false;
		}
		return connected;
	}

	/**
	 * Returns at once; the write and any error report happen on a new thread, so writes from
	 * several calls may reach the socket in any order.
	 */
	public final void send(byte[] data) {
		new Thread(new SocketWriter(this, data)).start();
	}

	public final void close() {
		// Cleared before the socket closes, so the loop exits when the reader's blocked read
		// fails.
		listening = false;

		if (!socket.isClosed()) {
			try {
				socket.close();
				Log.d("TCPClient", "Socket closed.");
			} catch (IOException e) {
				AppUtils.handleException(e, context);
				e.printStackTrace();
				status = new Result(e);

				if (handler != null) {
					CloseErrorNotifier notifier = new CloseErrorNotifier(this);
					handler.post(notifier);
				}

			}
		}

		// Reached both after a successful close and after a close failure that has been reported.
		Assert.assertTrue(socket.isClosed());
	}
}
