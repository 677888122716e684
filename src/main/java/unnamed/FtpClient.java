/*
 * Holds one TCP client socket and its two streams. connect creates an unconnected socket from the
 * replaceable socket factory and connects it, using the shared timeout as the connect timeout.
 * initStreams then applies the same timeout as the read timeout and caches both streams.
 * disconnect closes and clears all three, so the object can connect again and isConnected reports
 * false. The address helpers read the current socket, so they need a prior connect.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ServerSocketFactory;
import javax.net.SocketFactory;

public abstract class FtpClient {
    private static final SocketFactory defaultSocketFactory = SocketFactory.getDefault();
    private static final ServerSocketFactory defaultServerSocketFactory = ServerSocketFactory.getDefault();
    /**
     * Zero means no limit, both for connecting and for blocking reads.
     */
    private int timeout = 0;
    public Socket socket = null;
    private InputStream input = null;
    private OutputStream output = null;
    private int dataPort = 0;
    public SocketFactory socketFactory = defaultSocketFactory;
    public ServerSocketFactory serverSocketFactory = defaultServerSocketFactory;

    public void initStreams() throws IOException {
        socket.setSoTimeout(timeout);
        input = socket.getInputStream();
        output = socket.getOutputStream();
    }

    public final void connect(String host, int port) throws IOException {
        socket = socketFactory.createSocket();
        socket.connect(new InetSocketAddress(host, port), timeout);
        initStreams();
    }

    /**
     * Each close is skipped when its member is null, so a call before connect or a second call
     * closes nothing.
     */
    public void disconnect() throws IOException {
        if (socket != null) {
            socket.close();
        }
        if (input != null) {
            input.close();
        }
        if (output != null) {
            output.close();
        }
        if (socket != null) {
            socket = null;
        }
        input = null;
        output = null;
    }

    public final boolean isConnected() {
        return socket == null ? false : socket.isConnected();
    }

    public final InetAddress getLocalAddress() {
        return socket.getLocalAddress();
    }

    public final InetAddress getRemoteAddress() {
        return socket.getInetAddress();
    }

    /**
     * Compares only the remote addresses, not the ports, and needs socket to be set.
     */
    public final boolean isSameHost(Socket remote) {
        return remote.getInetAddress().equals(socket.getInetAddress());
    }
}
