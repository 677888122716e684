/*
 * Shows the PLC stations in a cursor-backed list. Depending on a selection mode read from the
 * hosting activity's intent, a tap opens either the station editor or a per-station screen for
 * sensors, PLC functions, system values, custom functions or time switches. Rows arrive through
 * loader 0, whose cursor is swapped into the adapter. Only edit mode inflates an options menu, and
 * its add item is enabled only while the station count stays below the license count parsed from
 * the stored license key. In a demo profile the editor and time switches show a toast instead of
 * opening.
 */
package de.solsara.iHomeControl.settings.plcsettings;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import de.solsara.iHomeControl.R;
import de.solsara.iHomeControl.plcfunctions.PLCFunctionSelectionActivity;
import de.solsara.iHomeControl.sensors.SensorSelectionActivity;
import de.solsara.iHomeControl.settings.ExtendedSystemOptions.ExtendedSystemObjectListActivity;
import de.solsara.iHomeControl.timeswitches.TimeSwitchSelectionActivity;

import unnamed.HomeControlDatabase;
import unnamed.LicenseHandler;
import unnamed.PlcStationCursorAdapter;
import unnamed.PlcStationCursorLoader;
import unnamed.PlcStationMode;
import unnamed.ProfileManager;
import unnamed.ProfileType;

public class PLCListFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener {

    /**
     * A value set before onCreateView is kept; onCreateView replaces it with the intent's
     * PLCSelectionMode only while it is still kUndefined.
     */
    public PlcStationMode selectionMode = PlcStationMode.kUndefined;

    private ListView listView;
    private HomeControlDatabase databaseHelper;
    private PlcStationCursorAdapter adapter;

    /**
     * Set in onCreateView. It stays 0 when no license key is stored, and then the add item is
     * disabled in edit mode.
     */
    private int licenseLimit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        databaseHelper = new HomeControlDatabase(getActivity());

        Bundle bundle = getArguments();
        boolean preventOptionsMenu = false;
        if (bundle != null) {
            // A preventMenu argument of true leaves setHasOptionsMenu off, so this fragment's menu
            // callbacks are not called.
            preventOptionsMenu = bundle.getBoolean("preventMenu", false);
        }
        Log.d("PLCListFragment", "preventOptionsMenu: " + preventOptionsMenu);

        if (!preventOptionsMenu) {
            setHasOptionsMenu(true);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_plclist, container, false);

        listView = (ListView) view.findViewById(R.id.plcList);

        // Starts with no cursor; onLoadFinished swaps in the loaded one.
        adapter = new PlcStationCursorAdapter(getActivity(), null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Loader id 0 is also the id that PLCStationListActivity restarts on every resume to query
        // again.
        getLoaderManager().initLoader(0, null, this);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent =  getActivity().getIntent();
        Log.d("PLCListFragment", "intent " + intent);
        // A missing extra reads as 0 and goes to PlcStationMode.fromCode like any other code.
        int plcSelectionMode = intent.getIntExtra("PLCSelectionMode", 0);
        Log.d("PLCListFragment", "plcSelectionMode: " + plcSelectionMode);

        if(this.selectionMode == PlcStationMode.kUndefined) {
            this.selectionMode = PlcStationMode.fromCode(plcSelectionMode);
        }


        // Lizenzen auslesen und Limit aus den Systemen beachten
        byte numberOfMilleniumLicenses = 0;
        // Mode 0 is the private preferences mode. An empty or missing key skips parsing and leaves
        // the limit at 0.
        String licenseKey = getActivity().getSharedPreferences("iHCPreferences", 0).getString("LicenseKey", "");
        if (licenseKey.length() > 0) {
            LicenseHandler licenseHandler = LicenseHandler.getInstance(getActivity());
            licenseHandler.parseLicense(licenseKey);
            // The byte count widens into the int licenseLimit. For example, a key that grants 2
            // licenses lets edit mode add stations while fewer than 2 are counted.
            numberOfMilleniumLicenses = licenseHandler.numberOfMilleniumLicenses;
        }

        licenseLimit = numberOfMilleniumLicenses;

        return view;
    }

    @Override
    public void onResume() {


        super.onResume();

        // This only warns: with no stations the list stays empty and a toast says so.
        if (databaseHelper.countAllStations() == 0) {

            Context context = getActivity();
            String message = getString(R.string.noPlcAvailable);
            int duration = Toast.LENGTH_LONG;

            Toast toast = Toast.makeText(context, message, duration);
            toast.show();
        }

        // Makes onPrepareOptionsMenu run again, so the add item reflects the current station count
        // and profile after returning from the editor.
        getActivity().invalidateOptionsMenu();

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        int maxPlcStations = this.licenseLimit;
        // Example: with licenseLimit 3, counts 0 to 2 enable the add item, and a count of 3 or
        // more disables it.
        int plcStationCount = databaseHelper.countStations(true);

        MenuItem addPlcStationItem = null;
        try {
            // getItem(0) throws when no item was inflated. The item then stays null and the
            // enabling logic is skipped.
            addPlcStationItem = menu.getItem(0);
        } catch(IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        if(addPlcStationItem != null) {
            ProfileManager pm = ProfileManager.getInstance(getActivity());
            ProfileType profileType = pm.getProfileType();

            Boolean isDemoProfile = profileType == ProfileType.DEMO;

            if (isDemoProfile) {
                addPlcStationItem.setEnabled(false);
            } else {
                // only the edit mode may add stations, limited by the licenses
                if (this.selectionMode == PlcStationMode.kEditPLCStation) {
                    // In any other mode the item keeps the state it was inflated with.
                    addPlcStationItem.setEnabled(plcStationCount < maxPlcStations);
                }
            }
        }

        getActivity().getActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only edit mode gets the add-station menu; the other modes only pick a station.
        if(this.selectionMode == PlcStationMode.kEditPLCStation) {
            inflater.inflate(R.menu.plc_stations_edit, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.action_add_plc_station:
                Intent intent = new Intent(getActivity(), PLCDetailsActivity.class);
                startActivity(intent);
                return true;
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The adapter's item is the cursor moved to the tapped row, so _id is read from that row.
        Cursor cursor = (Cursor) listView.getItemAtPosition(position);

        int plcObjectID = cursor.getColumnIndex("_id");
        long itemID = cursor.getLong(plcObjectID);

        Class targetClass = null;
        // The system values mode and the custom function mode both open
        // ExtendedSystemObjectListActivity; for that target the mode code is also added to the
        // intent below.
        switch (this.selectionMode) {
            case kEditPLCStation:
                targetClass = PLCDetailsActivity.class;
                break;
            case kSelectPLCStationForSensors:
                Log.d("PLCListFragment", "kSelectPLCStationForSensors selected");
                targetClass = SensorSelectionActivity.class;
                break;
            case kSelectPLCStationForPLCFunctions:
                targetClass = PLCFunctionSelectionActivity.class;
                break;
            case kSelectPLCStationForSystemValues:
                targetClass = ExtendedSystemObjectListActivity.class;
                break;
            case kSelectPLCStationForCustomFunction:
                targetClass = ExtendedSystemObjectListActivity.class;
                break;
            case kSelectPLCStationForTimeSwitches:
                targetClass = TimeSwitchSelectionActivity.class;
                break;
            // Any other mode, including kUndefined, leaves targetClass null, and the tap does
            // nothing.
            default:
                break;
        }

        if(targetClass != null) {
            ProfileManager pm = ProfileManager.getInstance(getActivity());
            ProfileType type = pm.getProfileType();

            Boolean isDemoProfile = type == ProfileType.DEMO;
            // Demo profiles can still open sensors, PLC functions and system object lists; only
            // the editor and time switches are blocked with a toast.
            if (isDemoProfile && targetClass == PLCDetailsActivity.class) {
                Toast.makeText(getActivity(), R.string.demo_readonly, Toast.LENGTH_LONG).show();
            } else {
                if (isDemoProfile && targetClass == TimeSwitchSelectionActivity.class) {
                    Toast.makeText(getActivity(), R.string.demo_readonly_timeswitch, Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(getActivity(), targetClass);
                    // Every target gets the station's row id as plcObjectId.
                    intent.putExtra("plcObjectId", itemID);
                    if (targetClass == ExtendedSystemObjectListActivity.class) {
                        intent.putExtra("ExtendedSystemObjectType", this.selectionMode.code);
                    }
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The helper serves station counts throughout the fragment's life and is closed only when
        // the fragment is destroyed.
        databaseHelper.close();

        super.onDestroy();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new PlcStationCursorLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor, unlike changeCursor, does not close the old cursor and leaves that to the
        // loader.
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor before the loader closes it, so the list never reads a closed
        // cursor.
        adapter.swapCursor(null);
    }
}
