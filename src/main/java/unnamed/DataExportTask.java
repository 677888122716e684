/*
 * Builds one JSON object from the entities the CoreDataStore loads for the user's profile, writes
 * it to a private file and offers that file through a share chooser. execute() follows the
 * AsyncTask order. onPreExecute shows a blocking progress dialog, doInBackground runs
 * exportDatabase off the main thread, and onPostExecute dismisses the dialog and either reports
 * failure or starts the chooser. A null file name is the only failure signal passed from the
 * background step to the UI step. The chooser is started for a result so the fragment can delete
 * the file afterwards.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class DataExportTask extends AsyncTask<Void, Void, String>
{

    /**
     * The context is taken from the fragment's activity at construction, so the fragment must
     * already be attached.
     */
    DataExportTask(DataExportFragment fragment)
    {
        super();
        this.fragment = fragment;
        context = fragment.getActivity();
    }

    /**
     * Export without a screen (developer FTP upload): call doInBackground directly; the file is
     * written under context's files dir.
     */
    DataExportTask(Context context)
    {
        // fragment stays null here, and onPreExecute and onPostExecute dereference it, so only the
        // other constructor suits execute().
        super();
        this.context = context;
    }

    @Override
    public final String doInBackground(Void... params)
    {
        return exportDatabase();
    }

    /**
     * Runs on the background thread; the returned name is the file written under getFilesDir(),
     * or null when the export failed.
     */
    private String exportDatabase()
    {
        JSONObject jsonObject;
        FileOutputStream fos = null;
        CoreDataStore dataStore = new CoreDataStore(context);
        try
        {
            jsonObject = new JSONObject();
            Profile userProfile = dataStore.database.getUserProfile();
            // The profile id becomes the store's projectId before any load call runs.
            dataStore.projectId = userProfile.id;
            // The eight load calls' return values are summed into completeCountOfDBObjects; for
            // example, returns of 2, 10, 1, 4, 6, 3, 5 and 7 give 38. The loops below read the
            // store's maps only after all these calls.
            int completeNumberOfElements = dataStore.loadPlcStations() + dataStore.loadGears() + dataStore.loadGearGroups() + dataStore.loadPrograms() + dataStore.loadSensors() + dataStore.loadSensorStates() + dataStore.loadSystemValues() + dataStore.loadRooms();
            Log.d("JSONDataExporter", new StringBuilder("mGuid2PLCObjectCache: ").append(dataStore.loadGears).toString());
            // Each map's keys become top-level keys of the one flat JSONObject, and put replaces
            // an existing key. The loops run in a fixed order, so for a key shared by two maps the
            // entity from the later loop is kept.
            for(Iterator iterator = dataStore.loadGears.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry cacheObject = (java.util.Map.Entry)iterator.next();
                jsonObject.put((String)cacheObject.getKey(), ((PlcStationEntity)cacheObject.getValue()).toJson());
            }

            for(Iterator iterator = dataStore.gears.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry cacheObject = (java.util.Map.Entry)iterator.next();
                jsonObject.put((String)cacheObject.getKey(), ((GearEntity)cacheObject.getValue()).toJson());
            }

            for(Iterator iterator = dataStore.gearGroups.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry cacheObject = (java.util.Map.Entry)iterator.next();
                jsonObject.put((String)cacheObject.getKey(), ((GearGroupEntity)cacheObject.getValue()).toJson());
            }


            for(Iterator iterator = dataStore.rooms.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry cacheObject = (java.util.Map.Entry)iterator.next();
                jsonObject.put((String)cacheObject.getKey(), ((RoomEntity)cacheObject.getValue()).toJson());
            }

            for(Iterator iterator = dataStore.loadPrograms.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry cacheObject = (java.util.Map.Entry)iterator.next();
                jsonObject.put((String)cacheObject.getKey(), ((ProgramEntity)cacheObject.getValue()).toJson());
            }

            for(Iterator iterator = dataStore.loadSensors.entrySet().iterator(); iterator.hasNext();)
            {
                java.util.Map.Entry cacheObject = (java.util.Map.Entry)iterator.next();
                jsonObject.put((String)cacheObject.getKey(), ((SensorEntity)cacheObject.getValue()).toJson());
            }

            for(Iterator iterator = dataStore.loadSensorStates.entrySet().iterator(); iterator.hasNext();)
            {
                java.util.Map.Entry cacheObject = (java.util.Map.Entry)iterator.next();
                jsonObject.put((String)cacheObject.getKey(), ((SensorStateEntity)cacheObject.getValue()).toJson());
            }

            for(Iterator iterator = dataStore.loadSystemValues.entrySet().iterator(); iterator.hasNext();)
            {
                java.util.Map.Entry cacheObject = (java.util.Map.Entry)iterator.next();
                jsonObject.put((String)cacheObject.getKey(), ((SystemValueEntity)cacheObject.getValue()).toJson());
            }

            // Both relation totals come from EntityBase's static state, not from this store
            // instance, so they hold whatever that state holds once the loops finish.
            int completeCountOfToOneRelations = EntityBase.relationCount;
            int completeCountOfToManyRelations = EntityBase.getRelationTotal();
            jsonObject.put("completeCountOfToOneRelations", completeCountOfToOneRelations);
            jsonObject.put("completeCountOfToManyRelations", completeCountOfToManyRelations);
            jsonObject.put("completeCountOfDBObjects", completeNumberOfElements);
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            // No file is written; onPostExecute reports the failure.
            return null;
        }

        // The whole document is built as one string in memory before anything is written.
        String dbJsonString = jsonObject.toString();
        Log.d("JSONDataExportFragment", "DBJSONObject: " + dbJsonString);
        String filename = "PLCSmartHomeDB.ihc";
        try
        {
            // MODE_PRIVATE creates or replaces the file, so an earlier export under the same name
            // is overwritten.
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            // getBytes uses the platform default charset.
            fos.write(dbJsonString.getBytes(), 0, dbJsonString.getBytes().length);
            fos.flush();
            fos.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            // A missing or truncated file is not offered; onPostExecute reports the failure.
            filename = null;
        }
        finally
        {
            if(fos != null)
                try
                {
                    fos.close();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
        }
        return filename;
    }

    @Override
    protected final void onPostExecute(String filename)
    {
        // Both branches dismiss the dialog shown by onPreExecute before any other UI appears.
        if(filename == null)
        {
            progressDialog.dismiss();
            Toast.makeText(fragment.getActivity(), R.string.export_failed, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/json");
        intent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.export_mail_subject));
        intent.putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.export_mail_text));
        // The file stays private: ExportFileProvider serves it, by the fixed name, to the app that
        // gets the read grant of this intent.
        Uri uri = ExportFileProvider.EXPORT_URI;
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        progressDialog.dismiss();
        // Request code 0 is what DataExportFragment.onActivityResult checks before deleting the
        // file.
        fragment.startActivityForResult(Intent.createChooser(intent, fragment.getString(R.string.export_chooser_title)), 0);
    }

    @Override
    protected final void onPreExecute()
    {
        progressDialog = new ProgressDialog(fragment.getActivity());
        progressDialog.setTitle(fragment.getString(R.string.export_progress_title));
        progressDialog.setMessage(fragment.getString(R.string.export_progress_message));
        progressDialog.setProgressStyle(0);
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it and the user
        // cannot leave it while the export runs.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    /**
     * Set only by the fragment constructor; used for strings, the activity and
     * startActivityForResult.
     */
    private DataExportFragment fragment;
    private Context context;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, both on the main thread.
     */
    private ProgressDialog progressDialog;
}
