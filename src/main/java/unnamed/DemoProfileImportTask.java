package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import de.solsara.iHomeControl.SplashActivity;

import java.util.Timer;

/**
 * Imports the bundled demo profile off the main thread, then leaves the splash (SplashExitTask) after the
 * splash's startup delay. A failed import is logged; the app starts anyway.
 */
public class DemoProfileImportTask extends AsyncTask<Void, Void, Result> {
    final SplashActivity activity;

    public DemoProfileImportTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Result doInBackground(Void... params) {
        return new DemoProfileImporter(activity).importDemoProfile();
    }

    @Override
    protected void onPostExecute(Result result) {
        if (result.status != ResultStatus.STATUS_OK) {
            Log.e("DemoProfileImportTask", "demo profile import failed: " + result.message, result.exception);
        }
        new Timer().schedule(new SplashExitTask(this), SplashActivity.getStartupDelay(activity));
    }
}
