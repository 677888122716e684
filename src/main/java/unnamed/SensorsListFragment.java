/*
 * Shows the sensors of the current profile and refreshes the stations behind them. Each onStart
 * reloads the sensor list into a SensorsListAdapter and starts a refresh. A refresh looks up the
 * profile's stations that own at least one sensor. If there are any, it shows a blocking progress
 * dialog and hands the stations to a SensorsLoaderThread. The instance is retained across
 * configuration changes, so fields set in the constructor and onCreate survive activity
 * recreation.
 */
package unnamed;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

public final class SensorsListFragment extends Fragment {

  ProgressDialog progressDialog;
  Boolean editModeEnabled = false;
  Handler handler;
  private HomeControlDatabase dbHelper;
  private ListView sensorListView;
  SensorsListAdapter sensorsAdapter;
  ArrayList sensorObjects;

  public SensorsListFragment() {
    // Bound to the thread that constructs the fragment, so work posted to it runs on that thread.
    handler = new Handler();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With the instance retained, onCreate is not rerun on rotation and this database helper stays
    // open until onDestroy.
    setRetainInstance(true);
    dbHelper = new HomeControlDatabase(getActivity());
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.fragment_sensor_list, container, false);

    sensorListView = (ListView) rootView.findViewById(R.id.SensorsListView);
    Log.d("SensorsListFragment ", "mSensorObjectsList: " + sensorObjects);
    sensorListView.setClickable(true);

    return rootView;
  }

  @Override
  public void onStart() {
    super.onStart();
    Log.d("SensorsListFragment ", "onStart");

    // Reloaded on every start so sensors changed in other screens show up. getSensorsForProfile
    // must return an ArrayList or the cast throws.
    sensorObjects = (ArrayList) dbHelper.getSensorsForProfile(ProfileManager.getInstance(getActivity()).getCurrentProfileId());
    sensorsAdapter = new SensorsListAdapter(this, getActivity(), sensorObjects);
    sensorListView.setAdapter(sensorsAdapter);
    refreshGearsList();
  }

  @Override
  public void onDestroy() {
    dbHelper.close();
    super.onDestroy();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.items_refresh, menu);
  }

  @Override
  public boolean onOptionsItemSelected(android.view.MenuItem item) {
    switch (item.getItemId()) {
      case R.id.refreshbtn:

        // Marks a refresh as running; invalidateOptionsMenu leads to onPrepareOptionsMenu, which
        // reads this flag to grey out the item.
        editModeEnabled = true;
        getActivity().invalidateOptionsMenu();
        refreshGearsList();
        break;

      default:
        break;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // Throws if the menu lacks refreshbtn, which onCreateOptionsMenu inflates.
    menu.findItem(R.id.refreshbtn).setEnabled(!editModeEnabled);
  }

  private void refreshGearsList() {
    // Selects the current profile's stations that own at least one sensor, with the profile id
    // formatted in as a number: id 3 gives "... AND profile_row_id == 3".
    String whereClause = String.format("_id IN (SELECT DISTINCT plc_row_id FROM Sensor) AND " + "profile_row_id == %d", ProfileManager.getInstance(getActivity()).getCurrentProfileId());
    ArrayList plcObjectsList = (ArrayList) dbHelper.queryStations(whereClause);
    Log.d("SensorsListFragment ", "plcObjectsList: " + plcObjectsList.size());

    // A non-null dialog marks a refresh in progress and blocks a second loader thread. With no
    // matching stations nothing starts and the refresh item is enabled again.
    if ((plcObjectsList.size() > 0) && (progressDialog == null)) {

      Log.d("SensorsListFragment ", "This: " + this);
      Log.d("SensorsListFragment ", "Going to refresh gears list.");

      progressDialog = new ProgressDialog(getActivity());
      progressDialog.setMessage(getString(R.string.finding_plcs));
      // Back presses cannot dismiss the dialog, so it stays until the refresh code dismisses it.
      progressDialog.setCancelable(false);
      progressDialog.setIndeterminate(true);
      progressDialog.show();
      SensorsLoaderThread mLoaderThread = new SensorsLoaderThread(this, plcObjectsList);
      mLoaderThread.start();
    } else if (plcObjectsList.size() == 0) {
      // Nothing to load: the refresh item is enabled again.
      editModeEnabled = false;
      getActivity().invalidateOptionsMenu();
    }
  }
}
