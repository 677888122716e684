/*
 * Shows the export screen. Its start button runs a DataExportTask, which writes the database as
 * JSON and opens a share chooser, unless the current profile is the demo profile; then only a
 * toast appears. The task starts that chooser through this fragment with request code 0. When the
 * chooser returns, onActivityResult deletes the exported file from the app's files directory. The
 * action bar's home item acts as back.
 */
package unnamed;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;

public final class DataExportFragment extends Fragment
    implements android.view.View.OnClickListener
{

    public DataExportFragment()
    {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        View mView = inflater.inflate(R.layout.fragment_data_export, container, false);
        Button button = (Button)mView.findViewById(R.id.exportStartButton);
        button.setOnClickListener(this);
        return mView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;
        switch(item.getItemId())
        {
        default:
            result = super.onOptionsItemSelected(item);
            break;

        case android.R.id.home: 
            getActivity().onBackPressed();
            break;
        }
        return result;
    }

    @Override
    public final void onClick(View view)
    {
        // Only the demo profile type blocks the export; any other type starts the task.
        Boolean isDemo = Boolean.valueOf(ProfileManager.getInstance(getActivity()).getProfileType() == ProfileType.DEMO);
        if(isDemo)
        {
            Toast toast = Toast.makeText(getActivity(), R.string.demo_export_not_allowed, Toast.LENGTH_LONG);
            toast.show();
            return;
        } else
        {
            Log.d("JSONDataExportFragment", "StartButton tapped!");
            DataExportTask exportTask = new DataExportTask(this);
            exportTask.execute();
            return;
        }
    }

    @Override
    public final void onActivityResult(int i, int j, Intent intent)
    {
        // Request code 0 is the share chooser started by DataExportTask.onPostExecute, and the
        // file name here must match the one the task writes.
        if(i == 0)
        {
            File file = new File(getActivity().getFilesDir(), "PLCSmartHomeDB.ihc");
            if(file.exists())
                file.delete();
        }
    }
}
