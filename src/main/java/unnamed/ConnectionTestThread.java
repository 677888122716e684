package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * Connection test of one station's external or internal address (PlcDetailsUrlFragment): reads
 * word 23 of the controller through PlcRequest. result is ERROR with the request's message when
 * nothing came back.
 */
final class ConnectionTestThread extends Thread {

    private final PlcDetailsUrlFragment fragment;
    private final Context context;
    private final Plc station;
    private final Boolean external;
    Result result;
    // Made on the UI thread that starts the test; the result is shown through it.
    private final Handler handler = new Handler();

    ConnectionTestThread(PlcDetailsUrlFragment fragment, Context context, Plc station, Boolean external) {
        super();
        this.fragment = fragment;
        this.context = context;
        this.station = station;
        this.external = external;
        this.result = new Result();
    }

    @Override
    public final void run() {
        PlcRequest request = new PlcRequest(context, external);
        byte[] reply = request.sendAndReceive(station);
        if (request.isError() || reply == null) {
            result = new Result(request.getException());
            result.status = ResultStatus.ERROR;
            result.message = request.getErrorMessage() != null ? request.getErrorMessage()
                    : context.getString(R.string.errPlcSocketReceive, station.name);
        } else {
            result = new Result();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                PlcDetailsUrlFragment.showTestResult(fragment, result);
            }
        });
    }
}
