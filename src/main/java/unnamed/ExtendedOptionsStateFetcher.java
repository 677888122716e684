/*
 * Fetches one reply from a station over TCP. Connection parameters come from
 * ConnectionParamsResolver, a socket connects to the resolved url and port, a frame built from two
 * fixed bytes is written, and a single read of up to 1024 bytes becomes the result. Each failure
 * returns null and records its cause in the inherited hasError, error and errorMessage fields.
 * ExtendedOptionsStateQueryThread reads those fields through isError, getException and
 * getErrorMessage.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;

import junit.framework.Assert;

public final class ExtendedOptionsStateFetcher extends PlcSocketFetcher
{
	public ExtendedOptionsStateFetcher(Context context)
	{
		super(context);
	}

	@Override
	public byte[] sendAndReceive(Plc controlObject)
	{
		byte[] returnValue = null;
		byte[] frame = DataFrameFactory.buildFrameFromBytes((byte)0x0E, (byte)0x04);

		try
		{
			ConnectionParamsResolver mParamsResolver = new ConnectionParamsResolver(context, controlObject);
			final HashMap<String, String> params = (HashMap<String, String>) mParamsResolver.resolveParams();
			// A station without an address for the current network is reported like an unknown host.
			if (params == null)
				throw new UnknownHostException(controlObject.name);
			final String address = params.get("url");
			// The port arrives as text in the parameter map and is parsed here; url and port are
			// the only entries read from the map.
			final int port = Integer.valueOf(params.get("port"));

			// InetSocketAddress tries to resolve the host name here. If that fails, the address
			// stays unresolved and connect throws UnknownHostException, which the first catch
			// turns into the unknown-host message.
			final InetSocketAddress remoteSocketAddress = new InetSocketAddress(address, port);
			socket = new Socket();

			final int connectTimeout = AppUtils.getConnectTimeout(context);
			// The same timeout limits both the connect and each later read. A read that waits
			// longer throws SocketTimeoutException, an IOException handled by the second try
			// block.
			socket.setSoTimeout(connectTimeout);

			socket.connect(remoteSocketAddress, connectTimeout);
		}
		catch (final UnknownHostException e)
		{
			hasError = true;
			error = e;
			errorMessage = context.getApplicationContext().getResources().getString(R.string.err_unknown_host, controlObject.name);
			e.printStackTrace();
			return returnValue;
		}
		catch (final IOException e)
		{
			hasError = true;
			error = e;
			errorMessage = e.getMessage();
			e.printStackTrace();
			// The null check covers failures that happen before a socket has been assigned.
			if (socket != null)
			{
				try
				{
					socket.close();
				}
				catch (final IOException closeError)
				{
					closeError.printStackTrace();
				}
			}
			return returnValue;
		}

		try
		{
			if (socket.isConnected())
			{
				Log.d("ExtendedOptionsStateFetcher", "SendDataToNetwork: Writing received message to socket");
				try
				{
					Log.d("ExtendedOptionsStateFetcher", "Sending Frame: " + AppUtils.toHexString(frame));
					socket.getOutputStream().write(frame);
				}
				catch (final Exception e)
				{
					AppUtils.handleError(e, context);
					hasError = true;
					error = e;
					errorMessage = context.getApplicationContext().getResources().getString(R.string.err_message_not_sent, controlObject.name) + ": " + e.getMessage();
					e.printStackTrace();
					Log.d("ExtendedOptionsStateFetcher", "SendDataToNetwork: Message send failed. Caught an exception");
					socket.close();
					// Clearing the field after closing keeps the finally block from closing the
					// socket a second time.
					socket = null;
					return returnValue;
				}
			}
			else
			{
				// When the socket is not connected, nothing is sent or read, and the method
				// returns null without flagging an error.
				Log.d("ExtendedOptionsStateFetcher", "SendDataToNetwork: Cannot send message. Socket is closed");
			}

			if (socket.isConnected())
			{
				final DataInputStream inputStream = new DataInputStream(socket.getInputStream());
				Log.d("ExtendedOptionsStateFetcher", "doInBackground: Socket created, streams assigned");
				Log.d("ExtendedOptionsStateFetcher", "doInBackground: Waiting for inital de.solsara.iHomeControl.data...");
				final byte[] buffer = new byte[1024];
				// There is only one read, so the result holds what that read delivers, at most
				// 1024 bytes.
				final int readBytes = inputStream.read(buffer, 0, 1024);

				byte[] readData = null;
				// -1 means the peer closed without sending. The result then stays null and the
				// error is flagged.
				if (readBytes != -1)
				{
					Log.d("ExtendedOptionsStateFetcher", "Bytes received: " + readBytes);
					readData = new byte[readBytes];
					System.arraycopy(buffer, 0, readData, 0, readBytes);
					Log.d("ExtendedOptionsStateFetcher", "doInBackground: Got some de.solsara.iHomeControl.data: " + AppUtils.toHexString(readData));
				}
				else
				{
					hasError = true;
					error = new java.io.EOFException();
					errorMessage = context.getApplicationContext().getResources().getString(R.string.errPlcSocketReceive, controlObject.name);
				}
				returnValue = readData;

				Log.d("ExtendedOptionsStateFetcher", "Finished data reception.");
			}
		}
		catch (final IOException e)
		{
			AppUtils.handleError(e, context);
			hasError = true;
			error = e;
			errorMessage = e.getLocalizedMessage();
			e.printStackTrace();
			return returnValue;
		}
		catch (final Exception e)
		{
			AppUtils.handleError(e, context);
			hasError = true;
			error = e;
			errorMessage = context.getApplicationContext().getResources().getString(R.string.err_network_invalid, controlObject.name) + ": " + e.getMessage();
			e.printStackTrace();
			return returnValue;
		}
		finally
		{
			// This runs after a successful read and after the catch blocks return, so the socket
			// is closed on each path through this try unless the send failure already cleared it.
			if (socket != null)
			{
				try
				{
					socket.close();
				}
				catch (final IOException e)
				{
					AppUtils.handleError(e, context);
					e.printStackTrace();
				}
			}
		}

		Assert.assertTrue(socket.isClosed());
		return returnValue;
	}
}
