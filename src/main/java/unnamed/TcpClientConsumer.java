/*
 * Worker thread that runs one command exchange with a device. doWork looks up the target address,
 * builds an initial frame writing zero and a command frame, then connects, sends the initial frame
 * and runs a Looper. For command 2 the command frame is a twelve-value dimmer frame built from the
 * database's dimmer gears. Each reply reaches onResult, which sends the command frame after the
 * first reply and finishes on the next. Command 8 instead waits 1.5 s, resends the initial frame,
 * then sends the command frame again before finishing.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import java.io.IOException;
import java.nio.ShortBuffer;

public final class TcpClientConsumer extends WorkerThread {

    private Context context;
    private Handler looperHandler;

    public PlcCommand request;
    private Boolean handshakeDone;
    private Boolean retryPending = false;
    private Boolean finalSent = false;
    private byte[] finalFrame;
    private byte[] initialFrame;
    private byte[] commandFrame;

    public TcpClientConsumer(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected final void doWork() {
        PlcGearAddress deviceAddress;

        int commandCode = this.request.gearId;
        int commandId = this.request.commandId;
        // Command 8 uses the address of command 5, so gear 3 with command 8 looks up (3, 5).
        commandId = commandId == 8 ? 5 : commandId;

        deviceAddress = AddressMap.getInstance().getAddress(commandCode, commandId);
        this.initialFrame = DataFrameFactory.buildFrameFromShort(deviceAddress.address, (short) 0);

        // The frame writes the entry's gearId as its value; command 2 replaces it below with a
        // dimmer frame.
        if (this.request.commandId != 2) {
            this.commandFrame = DataFrameFactory.buildFrameFromShort(
                    deviceAddress.address,
                    deviceAddress.gearId
            );
        }

        // Command 8 reuses the same command frame as its last send.
        if (this.request.commandId == 8) {
            this.finalFrame = this.commandFrame;
        }

        if (this.request.commandId == 2) {
            int trueStatusValue;

            Device device = this.request.gear;
            short result = AppUtils.getDeviceValue(device, null);
            Log.d("MilleniumTCPClientConsumer", "result: " + result);

            int gearInsertedInCommand = deviceAddress.gearId;
            int destinationChannel = 0;
            // For address byte 2 the gear id moves to the first short and the second is zero;
            // otherwise the first is zero.
            if (deviceAddress.address == (byte) 2) {
                destinationChannel = gearInsertedInCommand;
                gearInsertedInCommand = 0;
            }

            // Two header shorts plus ten values for dimmer gears 1 to 10 fill the capacity of 12
            // that buildDimmerFrame asserts. A missing gear gets 0, and the target gear reuses the
            // value computed above.
            ShortBuffer dimmerValues = ShortBuffer.allocate(12);
            dimmerValues.put((short) destinationChannel);
            dimmerValues.put((short) gearInsertedInCommand);

            SparseArray dimmerGears = new HomeControlDatabase(this.context).getDimmerGears(device.plcId);
            int i = 1;
            while (i <= 10) {
                Device dimmerGear = (Device) dimmerGears.get(i);
                if (dimmerGear != null) {
                    if (dimmerGear.gearId == commandCode) {
                        trueStatusValue = result;
                    } else {
                        trueStatusValue = AppUtils.getDeviceValue(dimmerGear, null);
                    }
                    dimmerValues.put((short) trueStatusValue);
                } else {
                    dimmerValues.put((short) 0);
                }
                i += 1;
            }

            this.commandFrame = DataFrameFactory.buildDimmerFrame(dimmerValues);
        }

        try {
            this.connection = new PlcConnection(this.context, this.request.url, this.request.port);
        } catch (IOException e) {
            e.printStackTrace();
            this.result = new Result(e);
            super.finish();
            return;
        }

        this.looperHandler = new Handler();
        this.connection.handler = this.looperHandler;
        this.connection.callback = this;
        if (this.connection.connect()) {
            // Resetting the flag before sending makes the first reply count as the handshake.
            this.handshakeDone = false;
            this.connection.send(this.initialFrame);
            Looper.loop();
        } else {
            // the connect failure reaches onResult through this thread's looper
            Looper.loop();
        }
    }

    @Override
    public final void onResult(byte[] response, Result result) {
        this.result = result;
        if (response != null) {
            Log.d("MilleniumTCPClientConsumer", "dataReceived: " + response);

            DataFrameFactory.parseHexFrame(response);

            if (!this.handshakeDone) {
                this.handshakeDone = true;
                this.connection.send(this.commandFrame);
            }
            else if ((this.request.commandId != 8) || ((this.retryPending) && (this.finalSent))) {
                this.connection.close();
                result = new Result();
                this.finishWithResult(result);
            }
            else if (!this.retryPending) {
                this.retryPending = true;
                try {
                    // The sleep runs on the looper thread, so the resend follows 1.5 s after the
                    // reply that triggered it.
                    sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                this.connection.send(this.initialFrame);
            } else {
                this.finalSent = true;
                this.connection.send(this.finalFrame);
            }
        }
        else {
            // A null response carries the failure Result, which has already been kept as
            // this.result.
            this.connection.close();
            this.finishWithResult(result);
        }
    }

    /**
     * Logs the outcome and calls finish; the Result stored by onResult stays the thread's result.
     */
    private void finishWithResult(Result res) {
        Log.d("MilleniumTCPClientConsumer", "result: " + res);
        super.finish();
    }
}
