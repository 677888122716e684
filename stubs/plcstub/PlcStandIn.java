package plcstub;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AddressMap;

/**
 * A plain stand-in for the PLC device (the home-automation controller the app drives over TCP).
 * It is no copy of the device: it holds a bank of 16-bit words and does the little the app relies
 * on, so the app's code can run against something real on 127.0.0.1. No canned answers: every reply
 * is computed from the bank.
 *
 * Wire format (the one unnamed.DataFrameFactory builds): ASCII frames ':' + two hex digits per byte
 * + LRC byte (two's complement of the byte sum) + CRLF. Bytes before ':' are skipped (the custom
 * function sender puts a 4-byte length in front).
 * <ul>
 * <li>read, 8 bytes {01, 03, 00, 00, 00, start, byteCount, LRC}: answered with
 * {01, 03, byteCount, data bytes of the words from start (big-endian), LRC};</li>
 * <li>write, 8 + n bytes {01, 10, 00, 00, 00, start, n, n data bytes, LRC}: the words are stored,
 * the logic below runs, and the request line is echoed.</li>
 * </ul>
 * Logic: a non-zero word written to a command register of unnamed.AddressMap switches the gears of
 * its set bits, which shows in the gear-state words 25..29 (switch/dimmer on and off; shutter up
 * 00, down 10, tilt 11, and a second down pulse within 5 s is stop 01); the dimmer frame (12 words
 * at reg 2) stores the levels in regs 4..13 and applies its on/off masks. Time switches: a 5-word
 * write at reg 9 {program, start, end, days, 0} is held until a single write of clock c (1..3) to
 * reg 13 stores it as program of clock c-1; a single write of i to reg 9 shows program i of clocks
 * 0..2 in the windows 39+3k..41+3k. Everything else is plain storage (tests set sensor, automatic,
 * sun/wind and custom function words with setWord).
 *
 * Run standalone: java -cp target/classes plcstub.PlcStandIn [port]
 */
public final class PlcStandIn implements Closeable {

    private static final int BANK_SIZE = 256;
    private static final int CLOCKS = 3;
    private static final int PROGRAMS = 42;
    private static final long STOP_WINDOW_MS = 5000;

    private final ServerSocket server;
    private final int[] bank = new int[BANK_SIZE];
    private final int[][][] programs = new int[CLOCKS][PROGRAMS][3];
    private final int[] pendingProgram = new int[4];
    private boolean programPending;
    private final long[] lastDownPulse = new long[16];
    private final List<int[]> writes = Collections.synchronizedList(new ArrayList<int[]>());
    private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
    private volatile boolean closed;

    public PlcStandIn(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                acceptLoop();
            }
        }, "PlcStandIn-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public synchronized int getWord(int reg) {
        return bank[reg];
    }

    public synchronized void setWord(int reg, int value) {
        bank[reg] = value & 0xFFFF;
    }

    /** Every write frame received, in order, as {startReg, w0, w1, ...}. */
    public List<int[]> getWrites() {
        synchronized (writes) {
            return new ArrayList<int[]>(writes);
        }
    }

    public synchronized int getProgramWord(int clock, int program, int word) {
        return programs[clock][program][word];
    }

    /** Tests preset a clock's stored programs with this (clock 0..2, program 0..41, word 0..2). */
    public synchronized void setProgramWord(int clock, int program, int word, int value) {
        programs[clock][program][word] = value & 0xFFFF;
    }

    @Override
    public void close() {
        closed = true;
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
        synchronized (clients) {
            for (Socket socket : clients) {
                try {
                    socket.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        }
    }

    private void acceptLoop() {
        while (!closed) {
            try {
                final Socket socket = server.accept();
                clients.add(socket);
                Thread worker = new Thread(new Runnable() {
                    public void run() {
                        serve(socket);
                    }
                }, "PlcStandIn-conn");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                if (!closed) {
                    System.err.println("PlcStandIn: accept failed: " + e);
                }
            }
        }
    }

    /** Reads frames until the client closes; the stand-in never closes a connection first. */
    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            StringBuilder hex = null;
            int c;
            while ((c = in.read()) != -1) {
                if (c == ':') {
                    hex = new StringBuilder();
                } else if (hex != null && (c == '\r' || c == '\n')) {
                    byte[] reply = handle(hex.toString());
                    hex = null;
                    if (reply != null) {
                        try {
                            out.write(reply);
                            out.flush();
                        } catch (IOException e) {
                            // the client may close right after sending (fire-and-forget sender)
                        }
                    }
                } else if (hex != null) {
                    hex.append((char) c);
                }
            }
        } catch (IOException e) {
            // connection reset or stand-in closed
        } finally {
            clients.remove(socket);
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** Decodes one frame's hex, checks it, applies it, and returns the reply line (null = none). */
    private byte[] handle(String hex) {
        byte[] frame = decode(hex);
        if (frame == null || frame.length < 8) {
            System.err.println("PlcStandIn: dropped malformed frame :" + hex);
            return null;
        }
        int sum = 0;
        for (byte b : frame) {
            sum += b;
        }
        if ((sum & 0xFF) != 0) {
            System.err.println("PlcStandIn: dropped frame with bad checksum :" + hex);
            return null;
        }
        int function = frame[1] & 0xFF;
        int start = frame[5] & 0xFF;
        int count = frame[6] & 0xFF;
        if (frame.length == 8 && function == 0x03) {
            return read(frame, start, count);
        }
        if (frame.length == 8 + count && function == 0x10 && count % 2 == 0 && count > 0) {
            int[] words = new int[count / 2];
            for (int i = 0; i < words.length; i++) {
                words[i] = ((frame[7 + 2 * i] & 0xFF) << 8) | (frame[8 + 2 * i] & 0xFF);
            }
            write(start, words);
            return encode(frame, frame.length - 1);
        }
        System.err.println("PlcStandIn: dropped frame of unknown shape :" + hex);
        return null;
    }

    private synchronized byte[] read(byte[] request, int start, int count) {
        byte[] reply = new byte[4 + count];
        reply[0] = request[0];
        reply[1] = request[1];
        reply[2] = (byte) count;
        for (int i = 0; i < count; i++) {
            int reg = start + i / 2;
            int word = reg < BANK_SIZE ? bank[reg] : 0;
            reply[3 + i] = (byte) (i % 2 == 0 ? word >> 8 : word);
        }
        return encode(reply, reply.length - 1);
    }

    private synchronized void write(int start, int[] words) {
        int[] record = new int[words.length + 1];
        record[0] = start;
        System.arraycopy(words, 0, record, 1, words.length);
        writes.add(record);
        for (int i = 0; i < words.length && start + i < BANK_SIZE; i++) {
            bank[start + i] = words[i];
            if (words[i] != 0) {
                command(start + i, words[i]);
            }
        }
        if (start == 9 && words.length == 5) {
            System.arraycopy(words, 0, pendingProgram, 0, 4);
            programPending = true;
        } else if (start == 9 && words.length == 1 && words[0] < PROGRAMS) {
            for (int k = 0; k < CLOCKS; k++) {
                for (int w = 0; w < 3; w++) {
                    bank[39 + 3 * k + w] = programs[k][words[0]][w];
                }
            }
        } else if (start == 13 && words.length == 1 && programPending
                && words[0] >= 1 && words[0] <= CLOCKS && pendingProgram[0] < PROGRAMS) {
            for (int w = 0; w < 3; w++) {
                programs[words[0] - 1][pendingProgram[0]][w] = pendingProgram[1 + w];
            }
            programPending = false;
        }
    }

    /** A non-zero word in a command register of the shared AddressMap table switches its gears. */
    private void command(int reg, int mask) {
        int[] row = AddressMap.rowOf(reg);
        if (row == null) {
            return;
        }
        for (int bit = 0; bit < 16; bit++) {
            int gear = row[1] + bit;
            if ((mask & (1 << bit)) == 0 || gear > row[2]) {
                continue;
            }
            switch (row[0]) {
                case AddressMap.KIND_SWITCH_ON:
                case AddressMap.KIND_SWITCH_OFF: {
                    int stateReg = gear <= 10 ? AddressMap.STATE_SWITCH_1_10 : AddressMap.STATE_SWITCH_11_20;
                    setBit(stateReg, (gear - 1) % 10, row[0] == AddressMap.KIND_SWITCH_ON);
                    break;
                }
                case AddressMap.KIND_DIMMER_ON:
                case AddressMap.KIND_DIMMER_OFF:
                    setBit(AddressMap.STATE_DIMMER, gear - 1, row[0] == AddressMap.KIND_DIMMER_ON);
                    break;
                case AddressMap.KIND_SHUTTER_UP:
                    shutter(gear, false, false);
                    break;
                case AddressMap.KIND_SHUTTER_DOWN: {
                    long now = System.currentTimeMillis();
                    boolean moving = isBit(AddressMap.STATE_SHUTTER_HIGH, gear - 1)
                            && !isBit(AddressMap.STATE_SHUTTER_LOW, gear - 1)
                            && now - lastDownPulse[gear] < STOP_WINDOW_MS;
                    if (moving) {
                        shutter(gear, true, false);
                        lastDownPulse[gear] = 0;
                    } else {
                        shutter(gear, false, true);
                        lastDownPulse[gear] = now;
                    }
                    break;
                }
                case AddressMap.KIND_SHUTTER_TILT:
                    shutter(gear, true, true);
                    break;
                default:
                    break;
            }
        }
    }

    private void shutter(int gear, boolean low, boolean high) {
        setBit(AddressMap.STATE_SHUTTER_LOW, gear - 1, low);
        setBit(AddressMap.STATE_SHUTTER_HIGH, gear - 1, high);
    }

    private void setBit(int reg, int bit, boolean on) {
        bank[reg] = on ? bank[reg] | (1 << bit) : bank[reg] & ~(1 << bit) & 0xFFFF;
    }

    private boolean isBit(int reg, int bit) {
        return (bank[reg] & (1 << bit)) != 0;
    }

    private static byte[] decode(String hex) {
        if (hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            bytes[i] = (byte) (hi << 4 | lo);
        }
        return bytes;
    }

    /** ':' + hex of the first n bytes + their LRC + CRLF. */
    private static byte[] encode(byte[] bytes, int n) {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        StringBuilder text = new StringBuilder(":");
        int sum = 0;
        for (int i = 0; i < n; i++) {
            text.append(String.format("%02X", bytes[i] & 0xFF));
            sum += bytes[i];
        }
        text.append(String.format("%02X", (-sum) & 0xFF)).append("\r\n");
        byte[] data = text.toString().getBytes(StandardCharsets.US_ASCII);
        line.write(data, 0, data.length);
        return line.toByteArray();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        try {
            PlcStandIn standIn = new PlcStandIn(port);
            System.out.println("PLC stand-in listening on 127.0.0.1:" + standIn.getPort());
            while (true) {
                Thread.sleep(60000L);
            }
        } catch (IOException e) {
            System.err.println("PLC stand-in could not listen on port " + port + ": " + e);
            System.exit(1);
        } catch (InterruptedException e) {
            // killed
        }
    }
}
