/*
 * Shows the system values of one gear or station in a list and keeps them current. onCreate opens
 * the database, and onCreateView reads the values and the station to poll. onResume and the
 * refresh action call refreshValues, whose PollValueThread posts runnables that fill in the values
 * or report the error. The package-visible fields are shared with those helper classes, and two
 * error flags decide in onPrepareOptionsMenu whether refresh is enabled.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Iterator;

import junit.framework.Assert;

/*
 * Fragment that handles the functionality of checking system values of a gear
 */
final public class SystemValueExecutionListFragment extends Fragment
{
	/**
	 * ValueClickListener replaces this each time an input dialog opens; NumberTextWatcher and
	 * FocusFieldRunnable reach the field through here.
	 */
	EditText numberField;
	/**
	 * The station polled by PollValueThread: either the station with the intent's PLCID, or the
	 * control object of the gear with GearID.
	 */
	Plc activeValueObject;
	
	/**
	 * Holds FormattedValue items. The adapter gets this same list, so ApplyValuesRunnable can
	 * update the items and then notify the adapter.
	 */
	ArrayList systemValues;
	private HomeControlDatabase datensource;
	private long gearID;
	SystemValueAdapter adapter;
	private ListView listView;
	/**
	 * The current loading dialog; refreshValues replaces it on each call.
	 */
	ProgressDialog mProgressDialog;
	ProgressBar mProgressBar;
	/**
	 * Created in the constructor, so it posts to the looper of the thread that built the fragment;
	 * PollValueThread posts its results through it.
	 */
	Handler mHandler;
	/**
	 * Set by the error paths and cleared by refreshValues; while it is true, the refresh item is
	 * disabled.
	 */
	Boolean hasLoadingError;
	/**
	 * Cleared by ExecutionResultCallback; while it is true, it also disables refresh.
	 */
	Boolean hasExecutingError;
	Handler uiHandler;
	
	// Constructor
	public SystemValueExecutionListFragment()
	{
		mHandler = new Handler();
		hasLoadingError = false;
		hasExecutingError = false;
		uiHandler = new Handler();
	}
	
	// This function will be called when the activity belonging to this Fragment gets created.
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		
		setHasOptionsMenu(true);
        
		// Opened here because onCreateView, which runs after onCreate, reads from it.
		datensource = new HomeControlDatabase(getActivity());
	}

	// Tell the Fragment layout how it should look, This function will be called right after the Fragment is created in onCreate(Bundle).
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState)
	{
		View view = inflater.inflate(R.layout.systemvalue_execution_list_fragment,
				container, false);
		listView = (ListView) view.findViewById(R.id.listView);
		
		mProgressBar = (ProgressBar)view.findViewById(R.id.progressBarInTitle);
		mProgressBar.setVisibility(ProgressBar.INVISIBLE);
		
		
        // Retrieve data
        Intent i = getActivity().getIntent();
        // -1 marks a missing GearID, which selects the station path.
        gearID = i.getLongExtra("GearID", -1);		
	    if (gearID == -1)
	    {
	    	long plcID = i.getLongExtra("PLCID", -1);
	    	
	    	// The station path needs a PLCID extra above zero.
	    	Assert.assertTrue(plcID > 0);
	    	
	    	activeValueObject = datensource.getStation(plcID);
			
	    	SQLiteDatabase database = datensource.getReadableDatabase();
	    	// Selects only those values of the station that belong to no gear, sorted by title.
	    	Cursor plcSystemValuesCursor = database.query("SystemValue", null, "plc_row_id=? AND gear_row_id IS NULL", new String[]{String.valueOf(plcID)}, null, null, "title ASC");
	        systemValues = (ArrayList) datensource.readSystemValues(plcSystemValuesCursor);
	    }
	    else
	    {
	    	activeValueObject = datensource.getGear(gearID).getControlObject();
	    	
	    	SQLiteDatabase database = datensource.getReadableDatabase();
	    	// Selects all values attached to the gear, sorted by title.
	    	Cursor plcSystemValuesCursor = database.query("SystemValue", null, "gear_row_id=?", new String[]{String.valueOf(gearID)}, null, null, "title ASC");
	        systemValues = (ArrayList) datensource.readSystemValues(plcSystemValuesCursor);
	    }

        adapter = new SystemValueAdapter (this, getActivity(), 0, systemValues);
        listView.setAdapter(adapter);
        listView.setClickable(true);
        
		return view;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		Log.d("SystemValueExecutionListViewFragment", "onResume");
		Log.d("SystemValueExecutionListViewFragment", "mSystemValuesList.size(): " + systemValues.size());
		// An empty list skips polling, so no loading dialog opens.
		if (systemValues.size() > 0)
			refreshValues();
		
	}//onResume
	
	/**
	 * Each call shows a new non-cancelable loading dialog, clears the loading-error flag and
	 * starts a new PollValueThread. The dialog stays until ApplyValuesRunnable or
	 * ShowErrorRunnable dismisses it.
	 */
	private void refreshValues()
	{
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setMessage(getString(R.string.loading_currentvalues));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.show();
		
		this.hasLoadingError = false;
		
		Assert.assertNotNull(activeValueObject);
		PollValueThread mSVFT = new PollValueThread(this);
		
		mSVFT.start();
	}
	
	// Initialize the contents of the options menu/action bar
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.execution_functionlist_action_bar, menu);
	}
	
	// Inherited. Called before the options menu/action bar is shown to update its items.
	@Override
    public void onPrepareOptionsMenu(Menu menu)
	{
		Iterator<FormattedValue> it = systemValues.iterator();
		while (it.hasNext())
		{
			FormattedValue vob = it.next();
			if (vob.offset >= 0x18)
				continue;
			break;
		}
		
		final MenuItem refreshMenuItem = menu.findItem(R.id.action_refresh);
		// Refresh is shown whenever the list has items.
		refreshMenuItem.setVisible(systemValues.size() > 0);
		
		Log.d("SystemValueExecutionListViewFragment", "item: " + refreshMenuItem);
		
		boolean isEditable = false;
		// isEditable becomes true at the first editable value; an empty list leaves it false.
		Iterator<FormattedValue> it2 = systemValues.iterator();
		while (it2.hasNext())
		{
			FormattedValue vob = it2.next();
			if (vob.isEditable())
			{
				isEditable = true;
				break;
			}
		}

		// For example, no error flags plus one editable value enable refresh; either error flag,
		// or no editable value, disables it.
		final boolean enableActionbar = (!hasLoadingError && !hasExecutingError && isEditable);
		refreshMenuItem.setEnabled(enableActionbar);
		
		getActivity().getActionBar().setHomeButtonEnabled(true);		
    }
	
	// Inherited. Called if an item in the options menu/action bar is selected.
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
		boolean returnValue = true;
        switch (item.getItemId())
        {
        		// Refresh all values and load them to the gui
                case R.id.action_refresh:
                	// Invalidating first makes the menu run onPrepareOptionsMenu again.
                	getActivity().invalidateOptionsMenu();
        			refreshValues();
                	break;
                	
                case android.R.id.home:
                	// The Up button acts like Back.
                	getActivity().onBackPressed();
                    break;
                    
                default:
                	returnValue = super.onOptionsItemSelected(item);
                	break;
        }
        return returnValue;
    }
}
