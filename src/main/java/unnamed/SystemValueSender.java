/*
 * Worker thread that sends one value to the device. doWork builds a write frame from the value's
 * offset and raw value, resolves home or remote params and opens a PlcConnection. It then sends
 * the frame and runs a Looper, so the reply arrives through a handler on this thread. onResult
 * stores the Result and calls finish, and a failing connection constructor finishes at once with
 * the IOException wrapped.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;

public final class SystemValueSender extends WorkerThread {

    private Context context;
    private Handler looperHandler;

    public Plc serverConfig;
    public FormattedValue valueObject;

    public SystemValueSender(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected final void doWork() {
        HashMap params;
        int port;
        String serverAddress;

        // The address byte is the offset minus one, so offset 13 targets address 12.
        byte[] frame = DataFrameFactory.buildFrameFromShort(
                (byte) (this.valueObject.offset - 1),
                this.valueObject.raw);
        ConnectionParamsResolver resolver = new ConnectionParamsResolver(this.context, this.serverConfig);

        params = (HashMap) resolver.resolveParams();
        serverAddress = (String) params.get("url");
        // The port is held as a decimal string, so "502" parses to 502.
        port = Integer.valueOf((String) params.get("port")).intValue();
        try {
            this.connection = new PlcConnection(this.context, serverAddress, port);
        } catch (IOException e) {
            e.printStackTrace();
            this.result = new Result(e);
            super.finish();
            return;
        }

        // new Handler() binds to this thread's Looper, so one must be prepared before doWork runs;
        // loop then blocks until it quits.
        this.looperHandler = new Handler();
        this.connection.handler = this.looperHandler;
        this.connection.callback = this;
        if (this.connection.connect()) {
            this.connection.send(frame);
        }
        // If connect returns false nothing is sent, but the loop still runs.
        Looper.loop();
    }

    @Override
    public final void onResult(byte[] response, Result result) {
        this.result = result;
        super.finish();
    }
}
