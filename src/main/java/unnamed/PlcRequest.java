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
		
		// An address that cannot be resolved ends the test with an error.
        try {
            // The external route uses description as host, the internal route uses comment.
            if(externalFlag)
                address = resolveHost(plcStation.description);
            else
                address = resolveHost(plcStation.comment);
        }
        catch (UnknownHostException e) {
            e.printStackTrace();
            hasError = true;
            error = e;
            errorMessage = context.getString(R.string.errUnknownHost, plcStation.name);
            return null;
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
