package unnamed;

import android.content.Context;

import java.net.InetSocketAddress;
import java.net.UnknownHostException;

@SuppressWarnings("unused")
public final class PlcRequest extends PlcSocketFetcher {
	
	public PlcRequest(Context ctx, Boolean useExternalURL){
		super(ctx);
		externalFlag = useExternalURL;
	}
	
	@Override
	public final byte[] sendAndReceive(Plc plcStation){
		frame = DataFrameFactory.buildFrameFromBytes((byte) 23, (byte) 2);
		
		// TODO: What if station cannot be resolved?
        try {
            // The external route uses description as host, the internal route uses comment.
            if(externalFlag)
                address = resolveHost(plcStation.description);
            else
                address = resolveHost(plcStation.comment);
        }
        catch (UnknownHostException e) {
            e.printStackTrace();
        }	// If we switch to external/internal depending on connection, we have to check it here.

		// The port must follow the host choice: address for external, slot for internal.
		if(externalFlag)
			socketAddress = new InetSocketAddress(address, plcStation.address);
		else
			socketAddress = new InetSocketAddress(address, plcStation.slot);
		
		// The frame and socketAddress must be set before the superclass sends.
		return super.sendAndReceive(plcStation); 
	}
	
	private Boolean externalFlag;
}
