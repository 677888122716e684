/*
 * Reads two big-endian 16-bit codes from a received frame, from bytes 3–4 and 5–6, so at least
 * seven bytes are needed.
 */
package unnamed;

public final class FrameHeader {
    short typeCode;
    short valueCode;

    public FrameHeader(final byte[] resultbytes) {
        this.typeCode = (short) ((resultbytes[3] & 0xFF) << 8 | resultbytes[4] & 0xFF);
        this.valueCode = (short) ((resultbytes[5] & 0xFF) << 8 | resultbytes[6] & 0xFF);
    }
}
