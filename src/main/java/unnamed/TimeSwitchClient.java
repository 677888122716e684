/*
 * Sends one time-switch program to the PLC from a worker thread. doWork encodes the fragment's
 * program, builds a frame, resolves the station's host and port, opens a PlcConnection and sends.
 * It then runs this thread's looper so replies reach onResult. A reply whose byte at index 5 is 9
 * triggers a delayed activation frame for the clock index. Any other successful reply closes the
 * connection and finishes, and errors store their result and finish.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

final class TimeSwitchClient extends WorkerThread {
    private TimeSwitchDetailsFragment fragment;
    private Context context;
    private Handler connectionHandler;
    private short clockIndex;

    public TimeSwitchClient(TimeSwitchDetailsFragment fragment, Context c) {
        super();
        this.fragment = fragment;
        context = c;
    }

    protected final void doWork() {
        // Kept in a field because onResult needs it for the activation frame; the fragment has
        // already added one to the index it received.
        clockIndex = (short)fragment.clockIndex;
        Log.d("TimeSwitchTCPClientConsumer", "timeswitchClockIndex " + (int)clockIndex);
        fragment.program.encodeWords();
        byte[] data = DataFrameFactory.buildTimeSwitchFrame(fragment.program);
        HashMap params = (HashMap)new ConnectionParamsResolver(context, fragment.plcStation)
                .resolveParams();
        String hostname = (String)params.get("url");
        // Both values come from the map as strings; Integer.valueOf throws NumberFormatException
        // for a non-numeric port.
        int port = Integer.valueOf((String)params.get("port"));

        try {
            connection = new PlcConnection(context, hostname, port);

        } catch (IOException e) {
            e.printStackTrace();
            // A failed open ends the work with the exception as the result, before any handler or
            // looper is used.
            this.result = new Result(e);
            finish();
            return;
        }

        // A Handler built without arguments binds to the current thread's looper, so the
        // connection's callbacks run on this worker thread, not on the UI thread.
        connectionHandler = new Handler();
        connection.handler = connectionHandler;
        connection.callback = this;
        if (connection.connect()) {
            connection.send(data);
            // loop returns only once this thread's looper quits, so the thread stays alive through
            // the whole reply exchange.
            Looper.loop();
        } else {
            // the connect failure reaches onResult through this thread's looper
            Looper.loop();
        }
    }

    public final void onResult(byte[] receivedData, Result result) {
        if (result.status == ResultStatus.ERROR) {
            this.result = result;
            finish();

        } else {
            Log.d("TimeSwitchTCPClientConsumer", "receivedData: " + receivedData);
            byte[] stateData = DataFrameFactory.parseHexFrame(receivedData);
            Log.d("TimeSwitchTCPClientConsumer", "stateBytes: " + stateData);

            // Reads index 5 of the parsed frame, so the reply must hold at least six bytes.
            if (((int)stateData[5]) == 9) {
                byte[] activateData = DataFrameFactory.buildValueFrame(clockIndex);
                Log.d("TimeSwitchTCPClientConsumer", "Sending Activation-Frame to TimeSwichClock with index: " + clockIndex);

                try {
                    // Waits 750 ms on this thread before sending the activation frame; an
                    // interrupt only cuts the wait short and the frame is still sent.
                    Thread.sleep(750L);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                connection.send(activateData);

            } else {
                // A reply that is not 9 at index 5 ends the exchange: the connection closes and
                // the successful result is stored before finishing.
                connection.close();
                this.result = result;
                super.finish();
            }

            Log.d("TimeSwitchTCPClientConsumer", "receivedData: " + receivedData);
        }
    }
}
