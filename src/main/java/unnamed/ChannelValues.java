package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class ChannelValues {

    static final boolean assertionsDisabled = !ChannelValues.class.desiredAssertionStatus();
    public short value0;
    public short value1;
    public short value2;
    public short value3;
    public short value4;
    public Result response;

    public ChannelValues(byte[] channelValues) {
        super();
        int pos = 5;
        ByteBuffer rawBytesBuffer = ByteBuffer.wrap(channelValues, pos, channelValues.length - pos);

        rawBytesBuffer.order(ByteOrder.BIG_ENDIAN);
        ShortBuffer shortBuffer = rawBytesBuffer.asShortBuffer();
        this.value0 = (short) (shortBuffer.get(0) & 1023);
        this.value1 = (short) (shortBuffer.get(1) & 1023);
        this.value2 = (short) (shortBuffer.get(2) & 1023);
        this.value3 = (short) (shortBuffer.get(3) & 1023);
        this.value4 = (short) (shortBuffer.get(4) & 1023);
    }

    public ChannelValues(Result response) {
        super();
        this.response = response;
    }
}
