/*
 * Runs a profile import on a background thread and reports the outcome to an ImportFragment.
 * runImport can move the existing database aside and import a demo profile, then passes the first
 * argument to JsonDataImporter, which receives this task for progress reports. On success the old
 * database copy is deleted; on error it is restored. onPostExecute then shows a failure alert
 * whose OK button restarts MainActivity, or restarts MainActivity directly on success. The
 * fragment's progressDialog must exist before execution, since both UI callbacks dereference it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import de.solsara.iHomeControl.MainActivity;

import java.io.File;

public final class ImportTask extends AsyncTask<String, Integer, Result>
{
    final ImportFragment fragment;

    /**
     * Defaults to false, which skips the rename and demo-profile step in runImport.
     */
    boolean resetDatabase;

    public ImportTask(ImportFragment importFragment)
    {
        super();
        resetDatabase = false;
        fragment = importFragment;
    }

    protected final Result doInBackground(String... strings)
    {
        return runImport(strings);
    }

    protected final void onPostExecute(Result result)
    {
        super.onPostExecute(result);
        // Dismissed and cleared before either outcome is shown.
        fragment.progressDialog.dismiss();
        fragment.progressDialog = null;
        // For ERROR the builder sets the positive button twice; the second call replaces the
        // first, so OK runs ImportErrorClickListener.
        if(result.status == ResultStatus.ERROR)
            (new AlertDialog.Builder(fragment.getActivity()))
            .setTitle(fragment.getString(R.string.import_failed_title))
                .setMessage(result.message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.ok, null)
                .setPositiveButton(android.R.string.ok, new ImportErrorClickListener(this)).show();
            else
            {
                fragment.getActivity().finish();
                fragment.startActivity(new Intent(fragment.getActivity(), MainActivity.class));
            }
    }
    protected final void onProgressUpdate(Integer... values)
    {
        // The first update switches the message to the importing text once; any update of 99 or
        // more switches it to the finishing text.
        if(!fragment.importStarted)
        {
            fragment.progressDialog.setMessage(fragment.getActivity().getString(R.string.import_progress_importing));
            fragment.importStarted = true;
        }
        if(values[0] >= 99)
            fragment.progressDialog.setMessage(fragment.getActivity().getString(R.string.import_progress_finishing));
        fragment.progressDialog.setProgress(values[0]);
    }

    protected final void onPreExecute()
    {
    }

    private Result runImport(String... strings)
    {
        HomeControlDatabase database = new HomeControlDatabase(fragment.getActivity());
        Result result = null;
        JsonDataImporter jsondataimporter;
        try
        {
            // Reset path: closes the database, renames its file to iHomeControl_old.db, reopens
            // the database and loads the demo profile into it.
            if(resetDatabase)
            {
                database.close();
                Context context = database.context;
                result = null;
                File file = context.getDatabasePath("iHomeControl.db");
                file.renameTo(new File(file.getParentFile(), "iHomeControl_old.db"));
                Log.d("PLCDBManager", file.getAbsolutePath());
                database.getReadableDatabase();
                result = (new DemoProfileImporter(fragment.getActivity())).importDemoProfile();
            } else
            {
                result = null;
            }
            // The JSON import runs unless the demo import reported ERROR; without a reset, result
            // is null, so it always runs.
            if(result == null || result.status != ResultStatus.ERROR)
            {
                jsondataimporter = new JsonDataImporter(fragment.getActivity(), this);
                // Only the first argument is used as the import source.
                result = jsondataimporter.importJson(database, strings[0], null);
                if(result.status == ResultStatus.STATUS_OK)
                {
                    database.close();
                    // The renamed copy is dropped only once the JSON import reports STATUS_OK.
                    database.context.deleteDatabase("iHomeControl_old.db");
                }
            }
        } catch(Exception exception) {
            exception.printStackTrace();
            result = new Result(exception);
        } catch(AssertionError error) {
            // The importer's format checks throw junit's AssertionFailedError, an Error.
            error.printStackTrace();
            result = new Result(new Exception(error.toString(), error));
        }
        finally
        {
            // On ERROR the renamed copy is restored, whether the error came from an importer
            // result or from a caught exception.
            if(result.status == ResultStatus.ERROR)
            {
                database.restoreOldDatabase();
            }
        }
        return result;
    }
    /**
     * Hook for the importer, which holds this task; publishProgress hands the percentage to
     * onProgressUpdate on the main thread.
     */
    public final void reportProgress(int i)
    {
        Log.d("JSONImporter", "SETTING PROGRESS: " + i);
        publishProgress(i);
    }
}
