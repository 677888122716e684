package unnamed;

/**
 * Pairs a plc station address with a gear id.
 */
public final class PlcGearAddress {
    public byte address;
    public short gearId;

    @Override
    public final String toString() {
        // Negative values print unsigned, e.g. a byte of -1 prints as 0xFF.
        return String.format("address: 0x%X - spsGearID: 0x%X ", address, gearId);
    }
}
