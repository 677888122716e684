/*
 * Runs the whole export and transfer on the calling thread, between two posts to the UI thread.
 * Both posts go to the same UI queue in order, so the dismissal in the second always finds the
 * dialog that the first set. Upload settings and the remote file name come from RemoteDbFetcher's
 * constants and getters.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import de.solsara.iHomeControl.tools.DeveloperToolsActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTPClient;

/**
 * Uploads the user profile's data, exported as .ihc JSON like the data export, to the developer
 * FTP server's file that RemoteDbFetcher downloads. Runs on its own thread; progress and outcome
 * are shown on the activity's UI thread.
 */
public final class DatabaseFtpUploader implements Runnable {
    private Context context;
    private DeveloperToolsActivity activity;

    public DatabaseFtpUploader(Context context, DeveloperToolsActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                DeveloperToolsActivity.setProgressDialog(activity, ProgressDialog.show(activity,
                        activity.getString(R.string.io_developer_upload), activity.getString(R.string.export_progress_message), true, false));
            }
        });
        // Blocks until the export and the transfer end. stored is false on every failure, thrown
        // exceptions included.
        final boolean stored = upload();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                DeveloperToolsActivity.getProgressDialog(activity).dismiss();
                DeveloperToolsActivity.setProgressDialog(activity, null);
                Toast.makeText(activity, stored ? R.string.io_developer_upload_done : R.string.io_developer_upload_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    private boolean upload() {
        boolean stored = false;
        // The task's body is called directly, not executed, so the export runs on this thread. It
        // gives a file name under the files dir, or null when the export failed; then nothing is
        // sent.
        String exported = new DataExportTask(context).doInBackground(new Void[0]);
        if (exported == null)
            return false;
        File file = new File(context.getFilesDir(), exported);
        FTPClient ftpClient = new FTPClient();
        try {
            ftpClient.connect(RemoteDbFetcher.getHost(context), RemoteDbFetcher.getPort(context));
            ftpClient.login(RemoteDbFetcher.FTP_USER, RemoteDbFetcher.FTP_PASSWORD);
            // 2 is the library's binary file type, so the JSON bytes are stored unchanged.
            ftpClient.setFileType(2);
            ftpClient.changeWorkingDirectory(RemoteDbFetcher.FTP_DIRECTORY);
            InputStream in = new FileInputStream(file);
            try {
                // stored comes only from storeFile's reply. An exception before or during it
                // leaves stored false.
                stored = ftpClient.storeFile(RemoteDbFetcher.FTP_FILE, in);
            } finally {
                in.close();
            }
            ftpClient.logout();
        } catch (Exception ex) {
            Log.d("DatabaseFtpUploader", "Exception: " + ex);
        } finally {
            try {
                ftpClient.disconnect();
            } catch (Exception ex) {
                Log.d("DatabaseFtpUploader", "Exception: " + ex);
            }
            // The exported copy is removed after each attempt, sent or not.
            file.delete();
        }
        return stored;
    }
}
