/*
 * Connects to a PLC station over TCP, sends one request frame and returns the first chunk of the
 * reply. Connection parameters come from ConnectionParamsResolver. The resolved host address and
 * socket address are cached on the first successful resolution. Later calls on the same instance
 * reuse them whatever Plc is passed in. Failures are reported through hasError, error and
 * errorMessage, not by throwing, and the method then returns null. hasError is only ever set to
 * true, so once set it stays set for the instance.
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

public class PlcSocketFetcher {

    public Socket socket;
    public Context context;

    /**
     * Set on any failure and never cleared, so it reflects every call made so far on this
     * instance.
     */
    public boolean hasError = false;

    /**
     * Contains an Exception if one has been caught
     * while doing background work.
     */
    public Exception error;

    /**
     * Contains an error message upon failure.
     */
    public String errorMessage;

    // Resolved on the first send and reused afterwards
    public InetAddress address;
    public InetSocketAddress socketAddress;

    /**
     * Built once on the first sendAndReceive call, and the same bytes are sent on every call after
     * that.
     */
    public byte[] frame;

    public PlcSocketFetcher(Context context) {
        this.context = context;
    }





    /**
     * getByName either returns an address or throws, so the inner loop runs once per attempt.
     * There are at most three attempts in total, one second apart: failures one and two sleep, and
     * failure three rethrows that UnknownHostException. An interrupt during the sleep is logged
     * and the next attempt still runs.
     */
    public static InetAddress resolveHost(String url) throws UnknownHostException {

        int retry = 0;
        int maxRetries = 3; // Max number of retries while trying to determine target host name address
        InetAddress inetAddress;

        while(true) {
            try {
                inetAddress = null;
                do {
                    inetAddress = InetAddress.getByName(url);
                }
                while(inetAddress == null);
                return inetAddress;
            } catch (UnknownHostException e) {
                retry++;
                if (retry < maxRetries) {
                    long sleepTime = 1000;
                    Log.d("GearsStatusFetcher", String.format("*** Failed to determine host address. Retrying in %d ms...", sleepTime));
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    throw(e);
                }

            }
        }
    }






    /**
     * Each call opens a new socket and closes it before returning. The reply is whatever a single
     * read gets, up to 1024 bytes. The result is null when the parameters are missing, the
     * connection fails, the send fails, the peer closes, or an exception occurs later.
     */
    public byte[] sendAndReceive(final Plc plc) {

        byte[] receivedData = null;

        /**
         * Prepare the static part of the TCP Frame...
         */
        if(this.frame == null) {
            this.frame = DataFrameFactory.buildDefaultFrame((byte) 0x18);
        }

        // Open socket...
        try {

                /* Resolve the station's connection parameters */
            ConnectionParamsResolver resolver = new ConnectionParamsResolver(context, plc);
            HashMap<String, String> params = (HashMap<String, String>) resolver.resolveParams();

            // Without parameters, no connection is attempted. The failure is written to the error
            // log and flagged, and because the socket field does not come from this call, no new
            // socket is made.
            if (params == null) {

                ErrorLog errorLog = new ErrorLog();
                errorLog.title = context.getString(R.string.errUnnamedRede);
                this.hasError = true;
                this.errorMessage = context.getApplicationContext().getResources().getString(R.string.errPlcNetworkCredentials);
                errorLog.description = errorMessage;
                ErrorLog.saveToLog(context, errorLog);

            } else {

                String url = params.get("url");
                String port = params.get("port");

                // A missing or non-numeric port throws NumberFormatException, which neither catch
                // below handles, so it reaches the caller.
                Integer hostPort = Integer.valueOf(port);

                Log.d("GearsStatusFetcher", String.format("Connecting to plc station: %s:%d", url, hostPort));

                // After the first resolution, the host name and port are no longer read from
                // params. Only the cached addresses are used.
                if (address == null) {
                    address = resolveHost(url);
                }
                if (socketAddress == null) {
                    socketAddress = new InetSocketAddress(address, hostPort);
                }
                socket = new Socket();
                // The configured network timeout is used as milliseconds and limits how long
                // connect may block.
                socket.connect(socketAddress, AppUtils.getNetworkTimeout(context));
            }
        } catch(UnknownHostException e) {
            // UnknownHostException is a subclass of IOException, so its catch must come first to
            // get the host-specific message.
            AppUtils.logException(e, context);
            hasError = true;
            error = e;
            this.errorMessage = context.getApplicationContext().getResources().getString(R.string.errUnknownHost, plc.name);
            e.printStackTrace();
            return receivedData;
        } catch (IOException e) {
            AppUtils.logException(e, context);
            hasError = true;
            error = e;
            this.errorMessage = e.getMessage();
            e.printStackTrace();
            // On a failed connect, the new socket is closed here, because the finally block below
            // is not reached on this path.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            return receivedData;
        }

        try {
            // The send runs only while the socket reports a connection.
            if (socket != null && socket.isConnected()) {
                Log.d("GearsStatusFetcher", "SendDataToNetwork: Writing received message to socket");

                try {

                    Log.d("GearsStatusFetcher", "Sending Frame: " + AppUtils.toHexString(frame));
                    DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                    out.write(frame);
                    out.flush(); // sende das Paket

                } catch (Exception e) {
                    AppUtils.logException(e, context);
                    this.hasError = true;
                    this.error = e;
                    this.errorMessage = context.getApplicationContext().getResources().getString(R.string.errPlcSocketSend, plc.name) + ": " + e.getMessage();

                    e.printStackTrace();

                    Log.d("GearsStatusFetcher", "SendDataToNetwork: Message send failed. Caught an exception");
                    // Nulling the socket after closing it skips both the read step and the close
                    // in finally.
                    socket.close();
                    socket = null;
                    return receivedData;
                }
            } else {
                Log.d("GearsStatusFetcher", "SendDataToNetwork: Cannot send message. Socket is closed");
            }

            if (socket != null && socket.isConnected()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                Log.d("GearsStatusFetcher", "doInBackground: Socket created, streams assigned");
                Log.d("GearsStatusFetcher", "doInBackground: Waiting for inital de.solsara.iHomeControl.data...");
                byte buffer[] = new byte[1024];

                // A single read returns whatever has arrived, up to 1024 bytes. A return of -1
                // means the peer closed without sending: receivedData stays null and the error is
                // flagged.
                int read = in.read(buffer, 0, buffer.length);

                // When at least one byte arrives, the reply is trimmed to exactly the bytes read,
                // so 12 bytes give a 12-byte array.
                if (read != -1) {
                    Log.d("GearsStatusFetcher", "Bytes received: " + read);
                    receivedData = new byte[read];
                    System.arraycopy(buffer, 0, receivedData, 0,
                            receivedData.length);
                    Log.d("GearsStatusFetcher", "doInBackground: Got some de.solsara.iHomeControl.data: " + AppUtils.toHexString(receivedData));
                } else {
                    this.hasError = true;
                    // The EOFException is recorded for callers, not thrown.
                    this.error = new java.io.EOFException();
                    this.errorMessage = context.getApplicationContext().getResources().getString(R.string.errPlcSocketReceive, plc.name);
                }
                Log.d("GearsStatusFetcher", "Finished data reception.");

            }
        } catch (IOException e) {
            AppUtils.logException(e, context);
            this.hasError = true;
            this.error = e;
            this.errorMessage = e.getLocalizedMessage();
            e.printStackTrace();
        } catch (Exception e) {
            // Any partial result is dropped so that callers see null together with the error flag.
            receivedData = null;
            AppUtils.logException(e, context);
            this.hasError = true;
            this.error = e;
            this.errorMessage = context.getApplicationContext().getResources().getString(R.string.errPlcSocketReceive, plc.name) + ": " + e.getMessage();
            e.printStackTrace();
        } finally {
            // Closes the socket on every path out of the send and read step, including success.
            // The field keeps the closed socket afterwards.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return receivedData;
    }


    /**
     * Holds the last failure message set, or null if none has occurred.
     */
    public final String getErrorMessage()
    {
        return errorMessage;
    }

    public final Exception getException() {
        return error;
    }

    /**
     * Once true, this stays true for the life of the instance.
     */
    public final boolean isError()
    {
        return hasError;
    }


}
