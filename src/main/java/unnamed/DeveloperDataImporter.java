/*
 * Backs up the database file, imports the JSON, then keeps or restores the backup depending on the
 * Result. The result is shown on the UI thread, where showResult also closes and clears the
 * activity's progress dialog. The steps run strictly in order on the caller's thread, and a failed
 * backup returns before any import. So the import never runs without a copy to restore.
 */
package unnamed;

import android.app.AlertDialog;

import de.solsara.iHomeControl.tools.DeveloperToolsActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Imports the data downloaded by the developer tools into the user profile, off the UI thread.
 * Like ImportTask, the database is backed up to iHomeControl_old.db first and restored when the
 * import fails, including a refusal by the importer's licence check.
 */
public final class DeveloperDataImporter implements Runnable {
    private DeveloperToolsActivity activity;
    private String json;

    public DeveloperDataImporter(DeveloperToolsActivity activity, String json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public final void run() {
        HomeControlDatabase database = new HomeControlDatabase(activity);
        // Closed before the copy so that no connection of this helper is open while the file is
        // duplicated.
        database.close();
        Result result;
        try {
            copy(activity.getDatabasePath("iHomeControl.db"), activity.getDatabasePath("iHomeControl_old.db"));
        } catch (IOException e) {
            showResult(new Result(e));
            return;
        }
        try {
            result = new JsonDataImporter(activity, null).importJson(database, json, null);
        } catch (Exception e) {
            result = new Result(e);
        } catch (AssertionError e) {
            result = new Result(new Exception(e.toString(), e));
        }
        // Only ERROR restores the backup. Any other status keeps the imported data and drops
        // iHomeControl_old.db.
        if (result.status == ResultStatus.ERROR) {
            database.restoreOldDatabase();
        } else {
            database.close();
            activity.deleteDatabase("iHomeControl_old.db");
        }
        showResult(result);
    }

    private void showResult(final Result result) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                DeveloperToolsActivity.getProgressDialog(activity).dismiss();
                DeveloperToolsActivity.setProgressDialog(activity, null);
                boolean failed = result.status == ResultStatus.ERROR;
                new AlertDialog.Builder(activity)
                        .setTitle(failed ? R.string.import_failed_title : R.string.title_success)
                        .setMessage(failed ? result.message : activity.getString(R.string.io_developer_import_done))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int count;
                // read returns -1 at end of file, which ends the loop. Each write passes only the
                // count bytes just read.
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } finally {
                // The nested finally blocks close the output, then the input, even when a read or
                // write throws.
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
