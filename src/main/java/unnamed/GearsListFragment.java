/*
 * Lists the gears of the current profile's mill stations in a pull-to-refresh expandable list and
 * keeps their cached live states. loadGears reads the gears from SQLite, builds the adapter and
 * calls startRefresh. startRefresh shows a progress dialog and starts a GearsRefreshThread, whose
 * result RefreshResultRunnable applies on the fragment's handler. updateGearState changes one
 * gear's bits in those cached masks from a command id, then redraws the list.
 */
package unnamed;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import de.solsara.iHomeControl.tools.PullRefreshListView;

import java.util.ArrayList;

import junit.framework.Assert;

/**
 * Lists the gears on the current profile's stations. Their live state comes from a background
 * refresh, so sensorStates and gearStates stay null until the first refresh result arrives.
 */
public class GearsListFragment extends Fragment
		implements ExpandableListProvider, GearMaps, StateListener
{
	public ArrayList gears;

	public ExpandableListView listView;

	public GearsAdapter adapter;

	public HomeControlDatabase dbHelper;

	protected ProgressDialog progressDialog;

	protected LinearLayout loadingView;

	/**
	 * A Handler binds to the looper of the thread that constructs the fragment, and
	 * RefreshResultRunnable is posted here so its UI changes run on that thread.
	 */
	protected Handler handler = new Handler();

	/**
	 * True while a refresh is pending. onPrepareOptionsMenu disables the update item while it is
	 * set, and RefreshResultRunnable clears it.
	 */
	protected Boolean menuUpdating = false;

	private Boolean initialized;

	/**
	 * Set from index 0 of the refresh result: per-station SensorData keyed by station id. Returned
	 * by getSensorDataMap.
	 */
	SparseArray sensorStates;

	/**
	 * Set from index 1 of the refresh result: per-station ChannelValues keyed by station id.
	 * Returned by getChannelValuesMap and read by updateGearState.
	 */
	SparseArray gearStates;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	initialized = false;

		if(dbHelper == null){
			dbHelper = new HomeControlDatabase(this.getActivity());
		}

    	setHasOptionsMenu(true);
    }

    // Create Fragment View
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.gear_control, container,
				false);
		PullRefreshListView pullRefreshListView = (PullRefreshListView) rootView
				.findViewById(R.id.expandable_gear_list);

		// The fragment itself receives pull-to-refresh callbacks through onRefreshList.
		pullRefreshListView.setOnRefreshListListener(this);
		listView = pullRefreshListView;

		loadingView = (LinearLayout) rootView
				.findViewById(R.id.spinner_loading_gear_states);

		// Stays hidden until showLoadingView makes it visible; RefreshResultRunnable hides it
		// again.
		loadingView.setVisibility(View.GONE);

		return rootView;
	}

    @Override
    public void onStart() {
        super.onStart();
		Log.d("GearsListFragment", "onStart");
        // Registers this instance in the GearsListHolder singleton each time the fragment starts.
        GearsListHolder.getInstance().fragment = this;
        if (!initialized) {
        	loadGears();
        }
    }

    public void loadGears()
    {
    	ProfileManager pmanager = ProfileManager.getInstance(getActivity());
    	long profileID = pmanager.getCurrentProfileId();

		HomeControlDatabase dbHelper;
		// initialization
		{
			if (this.dbHelper == null)
				this.dbHelper = new HomeControlDatabase(getActivity());

			dbHelper = this.dbHelper;
		}

		Cursor dbCursor = null;
		// Selects only gears whose station belongs to the current profile and is of the mill model
		// type, sorted by name. Both inserted values are numbers formatted with %d.
		final String query = String.format("SELECT * FROM GEAR WHERE GEAR.PLC_ROW_ID IN (SELECT _id FROM SPSSTATION WHERE profile_row_id= %d AND type = %d) ORDER BY GEAR.NAME ASC",
				profileID, DeviceModel.kSPSMillenium_Mill.code);

		final SQLiteDatabase sqlDB = dbHelper.getReadableDatabase();
		dbCursor = sqlDB.rawQuery(query, null);

		ArrayList<Device> resultList = new ArrayList<Device>();

		// For an empty result moveToFirst is false, leaving resultList empty and the list blank.
		if (dbCursor.moveToFirst())
		{
			// Column indexes are looked up once, before the loop; getColumnIndex returns -1 for a
			// missing column.
			final int id_idx = dbCursor.getColumnIndex("_id");
			final int dimmerLower_idx = dbCursor.getColumnIndex("dimmerLowerLimit");
			final int dimmerUpper_idx =	dbCursor.getColumnIndex("dimmerUpperLimit");
			final int favorite_idx = dbCursor.getColumnIndex("favorite");
			final int gearId_idx = dbCursor.getColumnIndex("gearid");
			final int name_idx = dbCursor.getColumnIndex("name");
			final int optinoalInfo_idx = dbCursor.getColumnIndex("optionalinfo");
			final int type_idx = dbCursor.getColumnIndex("type");
			final int plcId_idx = dbCursor.getColumnIndex("plc_row_id");

			do
			{
				final long id = dbCursor.getLong(id_idx);
				final int dimmerLower = dbCursor.getInt(dimmerLower_idx);
				final int dimmerUpper = dbCursor.getInt(dimmerUpper_idx);
				// Any nonzero value counts as a favorite.
				boolean favorite_state = dbCursor.getInt(favorite_idx) == 0 ? false : true;
				final int gearId = dbCursor.getInt(gearId_idx);
				final String name = dbCursor.getString(name_idx);
				final int optionalInfo = dbCursor.getInt(optinoalInfo_idx);
				final int type = dbCursor.getInt(type_idx);
				final int plcId = dbCursor.getInt(plcId_idx);

				Device newGear = new Device(dbHelper);

				newGear.id = id;
				newGear.setDimmerLowerLimit(dimmerLower);
				newGear.setDimmerUpperLimit(dimmerUpper);
				newGear.setFavorite(favorite_state);
				newGear.setGearId(gearId);
				newGear.setName(name);
				newGear.setOptionalInfo(optionalInfo);
				newGear.setType(DeviceType.fromCode(type));
				newGear.setPlcId((long) plcId);

				resultList.add(newGear);
			}
			while (dbCursor.moveToNext());
		}

		dbCursor.close();

		dbHelper.close();

    	gears = resultList;
    	adapter = new GearsAdapter(this.getActivity(), gears, this, this);
    	listView.setAdapter(adapter);
    	listView.setClickable(true);

    	// Every load is followed by a state refresh.
    	startRefresh();
    }
    
    public static void hideView(View parent){
    	parent.setVisibility(View.GONE);
    }
    
    // restore a pending list selection
    @Override
	public void onResume()
    {
    	super.onResume();
    	// A non-negative index means a pending selection. Resetting it to -1 before applying it
    	// makes it apply only once.
    	final int selectedIndex = SelectionHolder.getInstance().selectedIndex;
    	
    	if (selectedIndex >= 0)
		{
    		SelectionHolder.getInstance().selectedIndex = -1;
    		listView.setSelection(selectedIndex);
		}
    	
    	Log.d("GearsListFragment", "onResume");
    }

    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.gearsmenu, menu);
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Holds whether the item was handled; items other than update are passed to the
		// superclass.
		boolean errorCode = true;

		switch (item.getItemId()) {
		case R.id.menu_update:
			menuUpdating = true;
			// Rebuilds the menu so that onPrepareOptionsMenu disables the update item while the
			// refresh runs.
			getActivity().invalidateOptionsMenu();
			startRefresh();
			break;

		default:
			errorCode = super.onOptionsItemSelected(item);
			break;
		}

		return errorCode;

	}

    @Override
	public void onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.menu_update).setEnabled(!menuUpdating);
	}

    public final void startRefresh() {
		final ArrayList<Plc> mPLCs = (ArrayList<Plc>) dbHelper
				.getStationsForProfile(ProfileManager
						.getInstance(getActivity()).getCurrentProfileId());

		if (mPLCs.size() > 0) {

			// A non-null progressDialog marks a refresh in progress, so repeated requests start no
			// second thread. RefreshResultRunnable sets it back to null.
			if(progressDialog == null){
				progressDialog = new ProgressDialog(this.getActivity());

				progressDialog.setMessage(getString(R.string.dialog_refreshing_gearsstate));
				// The dialog cannot be cancelled, so it covers the screen until a result is
				// applied.
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(true);

				progressDialog.show();

				new GearsRefreshThread(this, mPLCs).start();
			}
		}
	}

    @Override
    public final void onRefreshList() {
    	menuUpdating = true;
    	startRefresh();
    }

    @Override
    public final void showLoadingView() {
		loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final SparseArray getSensorDataMap() {
        return sensorStates;
    }

    @Override
    public final SparseArray getChannelValuesMap() {
        return gearStates;
    }

    @Override
    public final ExpandableListView getListView() {
        return listView;
    }

	public final void updateGearState(final Device gear, final int cmdID)
	{
		// Needs a completed refresh, because gearStates is null until RefreshResultRunnable sets
		// it; JUnit's Assert then throws AssertionFailedError.
		Assert.assertNotNull(gearStates);

		// Finds the station's cached ChannelValues by the gear's plcId, narrowed to int.
		final ChannelValues milleniumGearState = (ChannelValues)gearStates.get((int)gear.plcId);

		// Java assert statements only run when assertions are enabled.
		assert milleniumGearState != null;

		// When response is set, no bits change; only the adapter notification at the end runs.
		if (milleniumGearState.response != null)
		{
			Log.d("GearsListFragment", "milleniumGearState.getCommandStatus() != null!");
		}
		else
		{
			// determine states
			int commandStatus = CommandStatus.IDLE;

			switch (gear.type)
			{
				case Dimmer:
				{
					Log.d("GearsListFragment", "milleniumCommandID: " + cmdID);
					// For dimmers, id 2 means ON and any other id means OFF.
					commandStatus = cmdID == 2 ? CommandStatus.ON : CommandStatus.OFF;
				}
				break;
				case OnOff:
					// For on/off gears, 0 means ON and 1 means OFF; other ids keep IDLE.
					commandStatus = cmdID == 0 ? CommandStatus.ON : cmdID == 1 ? CommandStatus.OFF : commandStatus;
					break;
				case Shutter:

					// Shutters map 4, 5, 6 and 8 to OPEN, CLOSE, IDLE and STOP; other ids keep
					// IDLE.
					if (cmdID == 4) commandStatus = CommandStatus.OPEN;
					else if (cmdID == 5) commandStatus = CommandStatus.CLOSE;
					else if (cmdID == 6) commandStatus = CommandStatus.IDLE;
					else if (cmdID == 8) commandStatus = CommandStatus.STOP;
					break;

				case Undefined:
					Assert.assertTrue(false);
					break;

				default:
					Assert.assertTrue(false);
					commandStatus = CommandStatus.IDLE;
					break;
			}

			// apply command state to model
			int gearID = gear.gearId;

			switch (gear.type)
			{
				case OnOff:
				{
					assert commandStatus == CommandStatus.ON || commandStatus == CommandStatus.OFF;

					// Gears 1–10 use gearStates1To10 and gears 11–20 use gearStates11To20, with
					// one bit per gear from bit 0. For example, gearID 13 is above 10, so it
					// becomes 13 - 10 - 1 = 2 and its flag is 1 << 2 = 4 in gearStates11To20.
					final boolean range0_10 = gearID <= 10;

					Log.d("MilleniumGearState", "gearID: " + gearID);

					gearID = gearID > 10 ? gearID - 10 : gearID;
					gearID--;

					final short flag = (short)(1 << gearID);

					if (range0_10)
					{
						milleniumGearState.gearStates1To10 |= flag;
					}
					else
					{
						milleniumGearState.gearStates11To20 |= flag;
					}

					// Whatever the line above set, ON leaves the bit set and OFF clears it.
					if (commandStatus == CommandStatus.ON)
					{
						if (range0_10)
						{
							milleniumGearState.gearStates1To10 |= flag;
						}
						else
						{
							milleniumGearState.gearStates11To20 |= flag;
						}
					}
					else
					{
						if (range0_10)
						{
							milleniumGearState.gearStates1To10 &= ~flag;
						}
						else
						{
							milleniumGearState.gearStates11To20 &= ~flag;
						}
					}
				}
				break;

				case Dimmer:
				{
					assert commandStatus == CommandStatus.ON || commandStatus == CommandStatus.OFF;

					// The shift binds more loosely than the subtraction, so the bit is gearID - 1;
					// gearID 3 gives 1 << 2 = 4.
					final short flag = (short)(1 << gearID - 1);

					Log.d("MilleniumGearState", "mDimmerStates: " + milleniumGearState.dimmerStates);

					if (commandStatus == CommandStatus.ON)
					{
						milleniumGearState.dimmerStates |= flag;
					}
					else
					{
						milleniumGearState.dimmerStates &= ~flag;
					}

					Log.d("MilleniumGearState", "_dimmerStates: " + milleniumGearState.dimmerStates);
				}
				break;

				case Shutter:
				{
					assert commandStatus == CommandStatus.IDLE || commandStatus == CommandStatus.OPEN || commandStatus == CommandStatus.CLOSE || commandStatus == CommandStatus.STOP;

					// each shutter keeps a two-bit state spread over two masks
					final short flag = (short)(1 << gearID - 1);
					// The pre-decrement lowers commandStatus by one to index featureOrdinals,
					// whose entry picks the bit pair. Entry 1 clears both bits, 2 sets only the
					// low bit, 3 only the high bit and 4 both; any other entry leaves the bits as
					// they are.
					switch (EnumOrdinalMaps.featureOrdinals[--commandStatus])
					{
						case 1:
							milleniumGearState.shutterLowBits &= ~flag;
							milleniumGearState.shutterHighBits &= ~flag;
							break;

						case 2:
							milleniumGearState.shutterLowBits |= flag;
							milleniumGearState.shutterHighBits &= ~flag;
							break;

						case 3:
							milleniumGearState.shutterLowBits &= ~flag;
							milleniumGearState.shutterHighBits |= flag;
							break;

						case 4:
							milleniumGearState.shutterLowBits |= flag;
							milleniumGearState.shutterHighBits |= flag;
							break;
						default:
						{
							break;
						}
					}
				}
				break;

				default:
				{
					assert false;
					break;
				}
			}
		}

		// Runs on every path, so the list redraws from the cached masks even when nothing changed.
		adapter.notifyDataSetChanged();
	}
}
