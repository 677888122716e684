/*
 * Reads a block of station memory over TCP. Connection parameters from ConnectionParamsResolver
 * are resolved to an address, a socket connects with the configured timeout, and a request frame
 * sized by frameLength is written and flushed. The reply is then read up to its line end. The
 * reply bytes are returned for PlcMemoryQueryThread to pass to DataFrameFactory.parseHexFrame. On
 * failure, null is returned and the inherited hasError, error and errorMessage fields describe the
 * cause.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;

import junit.framework.Assert;

public final class PlcMemoryFetcher extends PlcSocketFetcher
{
	/**
	 * The caller must set this before sendAndReceive, because the request frame is built from it
	 * at the start of that call.
	 */
	int frameLength = 48;

	public PlcMemoryFetcher(Context _context)
	{
		super(_context);
	}

	@Override
	public byte[] sendAndReceive(Plc controlObject)
	{
		byte[] returnValue = null;
		// The second byte is twice frameLength, cast to a byte. The default 48 gives 96, and
		// values from 128 up wrap, so 128 gives 0.
		byte[] frame = DataFrameFactory.buildFrameFromBytes((byte)0x0, (byte)(frameLength*2));

		try
		{
			ConnectionParamsResolver mParamsResolver = new ConnectionParamsResolver(context, controlObject);
			final HashMap<String, String> params = (HashMap<String, String>) mParamsResolver.resolveParams();
			// A station without an address for the current network is reported like an unknown host.
			if (params == null)
				throw new UnknownHostException(controlObject.name);
			final String address = params.get("url");
			final int port = Integer.valueOf(params.get("port"));
			// getByName throws UnknownHostException when the name cannot be resolved, and the
			// first catch reports that with the station's name.
			final InetAddress serverAddr = InetAddress.getByName(address);

			final InetSocketAddress remoteSocketAddress = new InetSocketAddress(serverAddr, port);
			socket = new Socket();

			final int connectTimeout = AppUtils.getConnectTimeout(context);
			// This timeout also limits every read below. A read that waits longer throws
			// SocketTimeoutException, handled as an IOException by the second try.
			socket.setSoTimeout(connectTimeout);

			socket.connect(remoteSocketAddress, connectTimeout);
		}
		catch (final UnknownHostException e)
		{
			AppUtils.handleError(e, context);
			hasError = true;
			error = e;
			errorMessage = context.getApplicationContext().getResources().getString(R.string.err_unknown_host, controlObject.name);
			e.printStackTrace();
			return returnValue;
		}
		catch (final IOException e)
		{
			AppUtils.handleError(e, context);
			hasError = true;
			error = e;
			errorMessage = e.getMessage();
			e.printStackTrace();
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
				//Send data:
				try
				{
					final DataOutputStream outputStream = new DataOutputStream(socket.getOutputStream());
					outputStream.write(frame);
					// flush pushes the frame out before the read below starts waiting.
					outputStream.flush();
				}
				catch (final Exception e)
				{
					AppUtils.handleError(e, context);
					hasError = true;
					error = e;
					errorMessage = context.getApplicationContext().getResources().getString(R.string.err_message_not_sent, controlObject.name) + ": " + e.getMessage();
					e.printStackTrace();
					socket.close();
					// Clearing the field keeps the finally block from closing the socket again.
					socket = null;
					return returnValue;
				}

				//Read data:
				final DataInputStream inputStream = new DataInputStream(socket.getInputStream());

				final byte[] buffer = new byte[1024];
				final long startTime = System.currentTimeMillis();
				// Reads until the reply's line end ("\r\n"), the peer's close or 1024 bytes, so a
				// reply split across packets comes back whole.
				int readBytes = inputStream.read(buffer, 0, 1024);
				// For example, a first read of 10 bytes not ending in '\n', followed by a second
				// read of 5 bytes ending in '\n', gives 15 bytes. A full 1024-byte buffer also
				// stops the loop.
				while (readBytes > 0 && readBytes < 1024 && buffer[readBytes - 1] != '\n')
				{
					final int more = inputStream.read(buffer, readBytes, 1024 - readBytes);
					// If the peer closes after some data has arrived, the bytes already read are
					// kept and no error is set.
					if (more < 0)
						break;
					readBytes += more;
				}

				byte[] readData = null;
				// -1 means the peer closed before sending. The result is then null and the error
				// is flagged.
				if (readBytes != -1)
				{
					readData = new byte[readBytes];
					System.arraycopy(buffer, 0, readData, 0, readBytes);
				}
				else
				{
					hasError = true;
					error = new java.io.EOFException();
					errorMessage = context.getApplicationContext().getResources().getString(R.string.errPlcSocketReceive, controlObject.name);
				}
				returnValue = readData;

				// The logged time runs from just before the first read and covers the reads and
				// the copy.
				Log.d("PLCMemoryFetcher", "Time To Read And Process Data: " + (System.currentTimeMillis() - startTime));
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
			// This closes the socket after success and after the catch blocks return; the field is
			// null only after a failed send.
			if (socket != null)
			{
				try
				{
					socket.close();
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		Assert.assertTrue(socket.isClosed());
		return returnValue;
	}
}
