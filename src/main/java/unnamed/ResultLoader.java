package unnamed;

import android.content.Context;

import de.solsara.iHomeControl.tools.DeveloperToolsActivity;

/**
 * Fetches the developer data file from the FTP server and hands result, which stays null when the
 * download failed, to the activity's showImportDialog on the UI thread.
 */
public final class ResultLoader implements Runnable {
    private Context context;
    private final DeveloperToolsActivity activity;
    public String result;

    public ResultLoader(Context context, DeveloperToolsActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final void run() {
        result = new RemoteDbFetcher(context).fetchDataFile();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showImportDialog(result);
            }
        });
    }
}
