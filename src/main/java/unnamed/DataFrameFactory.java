/*
 * Builds request frames as ASCII text lines: a colon, each frame byte as two uppercase hex digits,
 * then CR LF, encoded to bytes. Every builder lays down a fixed header, an address byte and data,
 * then appends a checksum byte. That byte is the two's complement of the byte sum, so all frame
 * bytes add to zero modulo 256. The specialised builders fix an address and delegate to
 * buildFrameFromShort, buildFrameFromBytes or buildFrameFromPayload, and parseHexFrame turns a
 * received line back into raw bytes.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.nio.charset.Charset;
import java.util.Scanner;

import junit.framework.Assert;

public final class DataFrameFactory {

    /**
     * Throwing AssertionError keeps the class static-only even if the private constructor is
     * reached by reflection.
     */
    private DataFrameFactory() {
        throw new AssertionError();
    }

    /**
     * Builds a ten-byte frame that writes one 16-bit value. It holds five fixed header bytes,
     * gearId at index 5, a fixed 0x02 at index 6, the value's high and low bytes at 7 and 8, and
     * the checksum at 9.
     */
    public static byte[] buildFrameFromShort(byte gearId, short command) {
        byte checksumByte;
        short checksum;

        assert gearId >= 0;

        byte[] initialFrame = {0x01, 0x10, 0x00, 0x00, 0x00, 0x00, 0x02, 0x00, 0x00, 0x00};

        initialFrame[5] = gearId;
        initialFrame[7] = AppUtils.hiByte(command);
        initialFrame[8] = (byte) (command & 0xff);

        // Index 9 is still zero here and adds nothing. For gearId 9 and command 0 the bytes sum to
        // 0x1C.
        checksum = 0;
        for (int i = 0; i < 10; i++) {
            checksum += initialFrame[i];
        }

        // Adding one to the complement gives the two's complement, so a sum of 0x1C yields 0xE4
        // and 0x1C + 0xE4 = 0x100 leaves zero in the low byte.
        byte complement = (byte) ~checksum;
        Log.v("MilleniumDataFrameFactory", "complement: " + complement);
        checksumByte = (byte) (complement + 1);
        initialFrame[9] = checksumByte;
        Log.v("MilleniumDataFrameFactory", "Checksum:" + checksum + " - french complement:" + checksumByte);

        StringBuilder commandString = new StringBuilder();
        commandString.append(":");
        for (int i = 0; i < 10; i++) {
            // %X on a Byte prints its unsigned value, so -28 appears as E4.
            commandString.append(String.format("%02X", initialFrame[i]));
        }
        // With CR LF the example frame becomes ":011000000009020000E4\r\n".
        commandString.append("\r\n");
        Log.v("MilleniumDataFrameFactory", "Complete commmandstring: " + commandString.toString());

        byte[] commandBytesArray = null;
        // UTF-8 is a standard charset on every Java platform, so the null fallback is not reached.
        try {
            commandBytesArray = commandString.toString().getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return commandBytesArray;
    }

    /**
     * Builds a variable-length frame: five header bytes, gearId, the payload length as one byte,
     * the payload, then the checksum. write(int) keeps only the low 8 bits, so a 10-byte payload
     * gives an 18-byte frame of 36 hex digits, and a length over 255 wraps.
     */
    public static byte[] buildFrameFromPayload(byte gearId, byte[] commandPayload) {
        short checksum = 0;

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] initialFrame = {0x01, 0x10, 0x00, 0x00, 0x00};

        stream.write(initialFrame, 0, 5);
        stream.write(gearId);
        stream.write(commandPayload.length);
        stream.write(commandPayload, 0, commandPayload.length);

        byte[] array = stream.toByteArray();
        // The short sum may wrap on long payloads, but only its low 8 bits reach the checksum, so
        // the result matches a plain byte sum.
        for (byte anArray : array) {
            checksum = (short) (anArray + checksum);
        }

        byte complement = (byte) ~checksum;
        Log.v("MilleniumDataFrameFactory", "complement: " + complement);
        byte checksumByte = (byte) (complement + 1);
        stream.write(checksumByte);
        Log.v("MilleniumDataFrameFactory", "Checksum:" + checksum + " - french complement:" + checksumByte);
        byte[] finalArray = stream.toByteArray();
        Log.d("MilleniumDataFrameFactory", "finalArray: " + AppUtils.toHexString(finalArray));

        StringBuilder commandString = new StringBuilder();

        commandString.append(":");
        for (int i = 0; i < finalArray.length; i++) {
            commandString.append(String.format("%02X", finalArray[i]));
        }
        commandString.append("\r\n");

        Log.v("MilleniumDataFrameFactory", "Complete commmandstring: " + commandString.toString());

        byte[] commandBytesArray = null;
        try {
            commandBytesArray = commandString.toString().getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return commandBytesArray;
    }

    /**
     * Each pair of characters becomes one byte, high digit first. The input length must be even,
     * or charAt(i + 1) throws on the last character.
     */
    private static byte[] hexToBytes(String hexString) {
        int length = hexString.length();
        byte[] bytes = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character.digit(hexString.charAt(i + 1), 16));
        }
        return bytes;
    }

    public static byte[] buildDefaultFrame(byte gearId) {
        return buildFrameFromBytes((byte) 0x18, (byte) 0x12);
    }

    /**
     * Builds an eight-byte frame: header 01 03 00 00 00, gearId at index 5, commandId at 6 and the
     * checksum at 7. For 0x18 and 0x12 the sum is 0x2E and the checksum 0xD2, giving
     * ":01030000001812D2\r\n".
     */
    public static byte[] buildFrameFromBytes(byte gearId, byte commandId) {
        byte[] commandBytesArray;
        byte checksumByte;
        short checksum = 0;
        byte[] initialFrame = {0x01, 0x03, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

        initialFrame[5] = gearId;
        initialFrame[6] = commandId;

        for (int i = 0; i < 8; i++) {
            checksum += initialFrame[i];
        }
        Log.d("MilleniumDataFrameFactory", "checksum: " + checksum);
        byte complement = (byte) ~checksum;
        Log.d("MilleniumDataFrameFactory", "complement: " + complement);
        checksumByte = (byte) (complement + 1);
        initialFrame[7] = checksumByte;
        Log.d("MilleniumDataFrameFactory", "Checksum: " + checksum + "french complement " + checksumByte);

        // 11 is only the starting capacity; the builder grows to the 19 characters needed.
        StringBuilder commandStringBuilder = new StringBuilder(11);
        commandStringBuilder.append(":");
        for (int i = 0; i < 8; i++) {
            commandStringBuilder.append(String.format("%02X", initialFrame[i]));
        }
        commandStringBuilder.append("\r\n");

        Log.d("MilleniumDataFrameFactory", "Complete commmandstring: " + commandStringBuilder.toString());

        Charset charset = Charset.forName("UTF-8");
        commandBytesArray = commandStringBuilder.toString().getBytes(charset);
        Log.d("MilleniumDataFrameFactory", "commandStringAsBytesArray: " + AppUtils.toHexString(commandBytesArray));

        return commandBytesArray;
    }

    /**
     * Decodes the bytes as UTF-8 and keeps only the first line, without its CR LF. It then removes
     * colons and converts the hex pairs, so ":01030000001812D2\r\n" yields eight bytes with the
     * checksum last. Empty input makes nextLine throw NoSuchElementException.
     */
    public static byte[] parseHexFrame(byte[] frameData) {
        byte[] parsedBytes;
        String frameString = null;
        try {
            frameString = new String(frameData, "UTF-8");
            Log.d("MilleniumDataFrameFactory", "converted as string" + frameString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        parsedBytes = null;
        if (frameString != null) {
            parsedBytes = hexToBytes(new Scanner(frameString).nextLine().replaceAll(":", ""));
        }
        return parsedBytes;
    }

    public static byte[] buildFrameForValue(short value) {
        return DataFrameFactory.buildFrameFromShort((byte) 9, value);
    }

    /**
     * The address is computed as an int and truncated to a byte, so 0 gives 39 and 2 gives 45.
     * From 30 up it wraps: 129 is stored as -127 and sent as 81.
     */
    public static byte[] buildScaledFrame(byte initialGearId) {
        return DataFrameFactory.buildFrameFromBytes((byte) (initialGearId * 3 + 39), (byte) 6);
    }

    /**
     * Packs five shorts (program number, start, end, days and a trailing zero) into ten big-endian
     * payload bytes, then frames them at address 9 through buildFrameFromPayload.
     */
    public static byte[] buildTimeSwitchFrame(TimeSwitchProgram program) {
        byte[] frame;
        short index = 0;
        ShortBuffer shortBuffer = ShortBuffer.allocate(5);
        Log.d("MilleniumDataFrameFactory", "timeSwitchProgram: " + program);
        // byteValue keeps only the low 8 bits and widening sign-extends them, so a number above
        // 127 is sent as FFxx.
        shortBuffer.put((short) program.programNumber.byteValue());
        shortBuffer.put(program.startTime);
        shortBuffer.put(program.endTime);
        shortBuffer.put(program.days);
        shortBuffer.put((short) 0);
        Log.d("MilleniumDataFrameFactory", "shortBuffer: " + shortBuffer);
        ByteBuffer buffer = ByteBuffer.allocate(2 * shortBuffer.capacity());
        // array() returns the whole backing array regardless of position, so all five shorts are
        // copied even though the buffer was never flipped.
        short[] arrayOfShort = shortBuffer.array();
        int length = arrayOfShort.length;
        while (index < length) {
            buffer.putShort(arrayOfShort[index]);
            ++index;
        }
        Log.d("MilleniumDataFrameFactory", "byteBuffer.array()" + AppUtils.toHexString(buffer.array()));
        frame = DataFrameFactory.buildFrameFromPayload((byte) 9, buffer.array());
        return frame;
    }

    public static byte[] buildValueFrame(short commandValue) {
        return buildFrameFromShort((byte) 13, commandValue);
    }

    /**
     * Builds a 32-byte frame: seven header bytes, twelve shorts high byte first (24 bytes), then
     * the checksum. That is 64 hex digits on the line.
     */
    public static byte[] buildDimmerFrame(ShortBuffer dimmerValues) {
        int index;
        short value;
        ByteArrayOutputStream stream;
        byte[] bytes;
        byte checksumByte;

        // Only capacity is checked and get(index) is absolute, so the caller's buffer position
        // after its puts does not matter.
        Assert.assertTrue(dimmerValues.capacity() == 12);
        stream = new ByteArrayOutputStream();

        byte[] initialFrame = {0x01, 0x10, 0x00, 0x00, 0x00, 0x02, 0x18};

        stream.write(initialFrame, 0, 7);
        index = 0;
        // The only exit is the return below. After the twelfth value (nextIndex reaches 12) the
        // checksum is taken over the 31 bytes written so far.
        while (true) {
            int nextIndex = index + 1;
            value = dimmerValues.get(index);
            Log.d("MilleniumDataFrameFactory", "value: " + value);
            Log.d("MilleniumDataFrameFactory", "HIBYTE(value): " + AppUtils.hiByte(value));
            Log.d("MilleniumDataFrameFactory", "LOBYTE(value): " + ((byte) (value & 255)));
            stream.write(AppUtils.hiByte(value));
            stream.write((byte) (value & 255));
            if (nextIndex >= 12) {
                bytes = stream.toByteArray();
                int length = bytes.length;
                Log.d("MilleniumDataFrameFactory", "dimmerValues.length: " + length);
                short checksum = 0;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        checksumByte = (byte) (~checksum);
                        Log.v("MilleniumDataFrameFactory", "complement: " + checksumByte);
                        checksumByte = (byte) (checksumByte + 1);
                        stream.write(checksumByte);
                        Log.v("MilleniumDataFrameFactory", "Checksum:" + checksum + " - french complement:" + checksumByte);
                        bytes = stream.toByteArray();
                        Log.d("MilleniumDataFrameFactory", "finalArray: " + AppUtils.toHexString(bytes));
                        StringBuilder commandString = new StringBuilder();
                        commandString.append(":");
                        for (int j = 0; j < bytes.length; ++j) {
                            commandString.append(String.format("%02X", bytes[j]));
                        }
                        commandString.append("\r\n");
                        Log.v("MilleniumDataFrameFactory", "Complete commmandstring: " + commandString.toString());
                        byte[] commandBytesArray = null;
                        try {
                            commandBytesArray = commandString.toString().getBytes("UTF8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return commandBytesArray;
                    }
                    checksum = (short) (bytes[i] + checksum);
                    ++i;
                }
            }
            index = nextIndex;
        }
    }
}
