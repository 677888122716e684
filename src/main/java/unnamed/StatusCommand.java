/*
 * Builds a fixed two-byte request frame, stores it in the inherited frame field and sends it
 * through the inherited sendAndReceive.
 */
package unnamed;

import android.content.Context;

public final class StatusCommand extends PlcSocketFetcher {
    public StatusCommand(final Context context) {
        super(context);
    }

    @Override
    public final byte[] sendAndReceive(final Plc selectedStation) {
        frame = DataFrameFactory.buildFrameFromBytes((byte) 31, (byte) 4);
        return super.sendAndReceive(selectedStation);
    }
}
