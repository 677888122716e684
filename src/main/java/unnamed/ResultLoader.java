package unnamed;

import android.content.Context;

import de.solsara.iHomeControl.tools.DeveloperToolsActivity;

/**
 * Fetches the developer data file from the FTP server. The caller joins the thread and reads
 * result, which stays null when the download failed.
 */
public final class ResultLoader implements Runnable {
    private Context context;
    public String result;

    public ResultLoader(Context context, DeveloperToolsActivity activity) {
        this.context = context;
    }

    @Override
    public final void run() {
        result = new RemoteDbFetcher(context).fetchDataFile();
    }
}
