/*
 * Checks the frame helpers of DataFrameFactory: fixed request frames built as text, write frames
 * decoded back to bytes and checked by offset, and the rule that the bytes of each decoded frame
 * sum to zero modulo 256. The last test shows that a reply is parsed only up to its first line
 * end, even inside a larger buffer.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ShortBuffer;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The frame rules every exchange rests on: ':' + hex bytes + LRC + CRLF, read and write shapes,
 * and parsing of a reply line.
 */
@RunWith(RobolectricTestRunner.class)
public class PlcFrameTest {

    private static byte[] decode(byte[] line) {
        return DataFrameFactory.parseHexFrame(line);
    }

    /**
     * Adds the signed bytes and keeps the low eight bits; a frame whose last byte balances the
     * others gives 0.
     */
    private static int sum(byte[] bytes) {
        int sum = 0;
        for (byte b : bytes) {
            sum += b;
        }
        return sum & 0xFF;
    }

    @Test
    public void framesHaveTheirShapeAndAZeroByteSum() throws Exception {
        assertEquals(":01030000001812D2\r\n", new String(DataFrameFactory.buildDefaultFrame((byte) 0), "UTF-8"));
        assertEquals(":011000000009020005DF\r\n", new String(DataFrameFactory.buildFrameForValue((short) 5), "UTF-8"));
        // register 0 (system value at offset 1) is writable
        byte[] regZero = decode(DataFrameFactory.buildFrameFromShort((byte) 0, (short) -2));
        // Bytes 5 to 8 hold 0x0002 and then -2 as a big-endian short, 0xFFFE.
        assertArrayEquals(new byte[] { 0, 2, (byte) 0xFF, (byte) 0xFE }, Arrays.copyOfRange(regZero, 5, 9));

        TimeSwitchProgram program = new TimeSwitchProgram();
        program.index = 41;
        program.hour = 23;
        program.minute = 59;
        program.encodeWords();
        byte[] transfer = decode(DataFrameFactory.buildTimeSwitchFrame(program));
        // Eight bytes besides the ten data bytes.
        assertEquals(8 + 10, transfer.length);
        // The last two bytes, 0x059F, are 1439, which is 23 * 60 + 59, after the index 41 as 0,
        // 41.
        assertArrayEquals(new byte[] { 9, 10, 0, 41, 0x05, (byte) 0x9F }, Arrays.copyOfRange(transfer, 5, 11));

        byte[] dimmer = decode(DataFrameFactory.buildDimmerFrame(ShortBuffer.allocate(12)));
        // Twelve shorts take 24 data bytes, and byte 6 repeats that count, as the 10 at byte 6
        // does for the time switch frame.
        assertEquals(8 + 24, dimmer.length);
        assertEquals(2, dimmer[5]);
        assertEquals(24, dimmer[6]);

        for (byte[] frame : new byte[][] { regZero, transfer, dimmer,
                decode(DataFrameFactory.buildScaledFrame((byte) 2)) }) {
            assertEquals(0, sum(frame));
        }
    }

    @Test
    public void replyLineIsParsedUpToItsLineEnd() throws Exception {
        byte[] buffer = new byte[1024];
        byte[] line = ":01030401020304EE\r\n:FFFF\r\n".getBytes("UTF-8");
        System.arraycopy(line, 0, buffer, 0, line.length);

        // Parsing stops at the first CRLF, so the second line and the zero bytes after it are
        // ignored. Worked check: 1+3+4+1+2+3+4 = 18, and 18 + 0xEE = 256.
        assertArrayEquals(new byte[] { 1, 3, 4, 1, 2, 3, 4, (byte) 0xEE }, DataFrameFactory.parseHexFrame(buffer));
    }
}
