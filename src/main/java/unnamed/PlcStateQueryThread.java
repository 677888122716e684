/*
 * Sends one request to a station through PlcSocketFetcher, converts the reply with
 * DataFrameFactory and parses it into SensorData and ChannelValues. After a socket error, a null
 * reply or a parse exception, both fields are instead built from a Result holding the error. Both
 * fields are package-visible so the refresher can read them after join.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Fetches and parses one station's state. The refresher reads sensorData and channelValues after
 * joining.
 */
final class PlcStateQueryThread extends Thread {

    public PlcStateQueryThread(Context c, Plc pPLC) {
        // A default Result, replaced whenever an error path is taken.
        result = new Result();
        station = pPLC;
        context = c;
    }

    @Override
    public final void run() {
        PlcSocketFetcher socketFetcher = new PlcSocketFetcher(context);
        byte sendAndReceiveResult[] = socketFetcher.sendAndReceive(station);
        Log.d("PLCStationStateQueryThread", "result: " + (sendAndReceiveResult == null ? "null" : AppUtils.toHexString(sendAndReceiveResult)));
        // Either an error reported by the fetcher or a null reply routes to the error branch,
        // which takes the fetcher's exception and message.
        if (socketFetcher.isError() || sendAndReceiveResult == null) {
            result = new Result(socketFetcher.getException());
            result.message = socketFetcher.getErrorMessage();
            sensorData = new SensorData(result);
            channelValues = new ChannelValues(result);
        } else {
            byte hexFrame[] = DataFrameFactory.parseHexFrame(sendAndReceiveResult);
            Log.d("PLCStationStateQueryThread", "translatedData: " + AppUtils.toHexString(hexFrame));
            // Both parses share one try block, so if ChannelValues fails after SensorData
            // succeeded, the parsed SensorData is replaced by the error one.
            try {
                sensorData = new SensorData(hexFrame);
                channelValues = new ChannelValues(hexFrame);
            } catch (Exception e) {
                Log.d("PLCStationStateQueryThread", "Failed to determine gear state: " + e);
                result = new Result(e);
                sensorData = new SensorData(result);
                channelValues = new ChannelValues(result);
            }
        }
    }

    SensorData sensorData;
    ChannelValues channelValues;
    private Result result;
    Plc station;
    private Context context;
}
