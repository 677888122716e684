/*
 * Shows the stored programs of one station, or of one gear, as a list of switches and keeps them
 * in step with the device. onCreateView picks the programs from the intent's GearID or PLCID extra
 * and resolves the owning station into customFunction. On each resume, onResume shows a progress
 * dialog and starts FunctionStatusThread. That thread queries the device and posts
 * FunctionStateUpdateRunnable or FunctionErrorRunnable through handler to update the switches and
 * dismiss the dialog. Toggling a switch sends a command for that program through SendCommandTask.
 */
package unnamed;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import de.solsara.iHomeControl.gearfunctions.CustomFunctionExecutionListItem;

import java.util.ArrayList;
import java.util.HashMap;

import junit.framework.Assert;

public final class CustomFunctionExecutionListFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Program records (RecordExtension) shared with the adapter and with
     * FunctionStateUpdateRunnable, which sets each record's enabled flag from the device status.
     */
    ArrayList functions;
    CustomFunctionListAdapter adapter;
    /**
     * Replaced on each onResume and on each switch change; the status runnables dismiss whichever
     * instance is current when they run.
     */
    ProgressDialog progressDialog;
    /**
     * Station that owns the listed programs; used both for the status query and to resolve
     * connection parameters.
     */
    Plc customFunction;
    private HomeControlDatabase databaseHelper;
    /**
     * Bound to the looper of the thread that creates the fragment; runnables posted from
     * FunctionStatusThread run there.
     */
    Handler handler = new Handler();
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        setHasOptionsMenu(true);
        databaseHelper = new HomeControlDatabase(getActivity());
    }
    
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_customfunction_overview, container, false);
        final ListView listView = (ListView) view.findViewById(R.id.functionList);
        Intent intent = getActivity().getIntent();
        // -1 marks a missing extra. Without GearID the list shows the station's own programs; with
        // it, the gear's programs.
        long mttPlcId = intent.getLongExtra("GearID", -1L);
        
        HomeControlDatabase database;
        if (mttPlcId == -1L) {
            mttPlcId = intent.getLongExtra("PLCID", -1L);
            // A PLCID is required when no GearID was given; the assertion throws otherwise.
            Assert.assertTrue(mttPlcId != -1L);
            database = databaseHelper;
            // Selects programs bound to the station but to no gear, meaning gear_row_id is NULL or
            // -1, sorted by title.
            functions = (ArrayList) database.readPrograms((database = databaseHelper)
                    .getReadableDatabase().query("Program", null, "plc_row_id=? AND (gear_row_id IS NULL OR gear_row_id = -1)",
                    new String[]{String.valueOf(mttPlcId)}, null, null, "title ASC"));
            customFunction = databaseHelper.getStation(mttPlcId);
        } else {
            database = databaseHelper;
            // Selects the given gear's programs sorted by title; the owning station is then taken
            // from the gear record.
            functions = (ArrayList) database.readPrograms((database = databaseHelper)
                    .getReadableDatabase().query("Program", null, "gear_row_id=?", 
            new String[]{String.valueOf(mttPlcId)}, null, null, "title ASC"));
            customFunction =  databaseHelper.getGear(mttPlcId).getStation();
        }
        // The adapter holds this same list object, so status changes to its records appear after
        // notifyDataSetChanged.
        adapter = new CustomFunctionListAdapter(this, getActivity(), 0, functions);
        listView.setAdapter(adapter);
        return view;
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        Log.d("CustomFunctionExecutionListViewFragment", "onResume");
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.progressWaitForServerMessage));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        // Dismissed by FunctionStateUpdateRunnable or FunctionErrorRunnable once the status query
        // ends.
        progressDialog.show();
        Assert.assertNotNull(customFunction);
        // The status query runs off the main thread on every resume.
        new FunctionStatusThread(this).start();
    }
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(menuItem);
                break;
        }
        
        return result;
    }
    
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch's view id is used as the program id for the command.
        final short functionId = (short) buttonView.getId();
        Log.d("CustomFunctionExecutionListViewFragment", "customFunctionID: " + functionId);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.progressCustomFunctionSetMessage));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        Assert.assertNotNull(customFunction);
        // Resolves url and port for the owning station. The port is stored as a string and parsed
        // here, so a non-numeric value throws NumberFormatException.
        final HashMap params = (HashMap) new ConnectionParamsResolver(getActivity(), customFunction).resolveParams();
        final String url = (String) params.get("url");
        final int port = Integer.valueOf((String) params.get("port"));
        FetchParams fetchParams = new FetchParams(url, port, functionId, customFunction);
        // Walks three levels up from the switch to the list row that holds the program record.
        final CustomFunctionExecutionListItem parent = (CustomFunctionExecutionListItem) buttonView.getParent().getParent().getParent();
        Assert.assertTrue(parent instanceof CustomFunctionExecutionListItem);
        Log.d("CustomFunctionExecutionListViewFragment", "Parent class: " + parent.getParent().getParent());
        // The record is set to the switch state before SendCommandTask is created with it.
        parent.programmableObject.setEnabled(isChecked);
        final SendCommandTask sendCommandTask = new SendCommandTask(getActivity(), parent.programmableObject);
        sendCommandTask.execute(new FetchParams[] { fetchParams });
        // Dismissed as soon as execute returns, so the dialog covers only the setup above, not the
        // running command.
        progressDialog.dismiss();
    }
}
