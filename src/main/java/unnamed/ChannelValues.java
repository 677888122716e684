/*
 * Decodes a status frame into five 10-bit channel fields, or wraps a Result instead. A frame-built
 * instance leaves response null, and a Result-built one leaves every field zero.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class ChannelValues {

    public short gearStates1To10;
    public short gearStates11To20;
    public short dimmerStates;
    public short shutterLowBits;
    public short shutterHighBits;
    public Result response;

    public ChannelValues(byte[] channelValues) {
        super();
        // Bytes 0 to 4 are skipped, so short index 0 reads frame bytes 5 and 6. The frame must
        // hold at least 15 bytes or a get throws IndexOutOfBoundsException.
        int pos = 5;
        ByteBuffer rawBytesBuffer = ByteBuffer.wrap(channelValues, pos, channelValues.length - pos);

        rawBytesBuffer.order(ByteOrder.BIG_ENDIAN);
        ShortBuffer shortBuffer = rawBytesBuffer.asShortBuffer();
        // Masking with 1023 keeps only the low ten bits, so a word of 0xFFFF becomes 1023.
        this.gearStates1To10 = (short) (shortBuffer.get(0) & 1023);
        this.gearStates11To20 = (short) (shortBuffer.get(1) & 1023);
        this.dimmerStates = (short) (shortBuffer.get(2) & 1023);
        this.shutterLowBits = (short) (shortBuffer.get(3) & 1023);
        this.shutterHighBits = (short) (shortBuffer.get(4) & 1023);
    }

    public ChannelValues(Result response) {
        super();
        this.response = response;
    }
}
