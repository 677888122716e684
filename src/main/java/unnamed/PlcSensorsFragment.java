/*
 * Lists the sensors of one station, whose id arrives in the activity intent extra "plcObjectId",
 * and opens SensorDetailsActivity to add a sensor or edit one. A SensorsCursorLoader reads the
 * rows off the main thread, and its cursor is swapped into a SensorCursorAdapter. The loader is
 * restarted in every onResume, so changes made in the details screen show on return. In the demo
 * profile, adding and editing both only show a hint toast.
 */
package unnamed;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.Toast;

import de.solsara.iHomeControl.sensors.SensorDetailsActivity;

import junit.framework.Assert;

@SuppressWarnings("ALL")
public final class PlcSensorsFragment extends Fragment implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener {
  private CursorAdapter sensorAdapter;
  private long plcObjectId;
  private ListView sensorListView;

  @Override
  public void onLoadFinished(Loader loader, Object data) {
    // Swapping rather than changing the cursor leaves closing the old one to the loader that owns
    // it.
    Cursor cursor = (Cursor) data;
    sensorAdapter.swapCursor(cursor);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    setHasOptionsMenu(true);
    getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
    View rootView = inflater.inflate(R.layout.fragment_plc_sensor, container, false);

    sensorListView = (ListView) rootView.findViewById(R.id.sensorListView1);

    HomeControlDatabase dbHelper = new HomeControlDatabase(getActivity());

    // A missing extra gives -1, which fails the assertion below; SensorsCursorLoader reads the
    // same extra on its own.
    plcObjectId = getActivity().getIntent().getLongExtra("plcObjectId", -1);
    Assert.assertTrue(plcObjectId > -1);

    // The adapter starts with no cursor, so rows appear only once onLoadFinished swaps one in.
    sensorAdapter = new SensorCursorAdapter(getActivity(), null, true);
    sensorListView.setAdapter(sensorAdapter);
    sensorListView.setOnItemClickListener(this);
    getLoaderManager().initLoader(0, null, this);

    getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);

    return rootView;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.items_add, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.addbtn:

        // Demo profiles may browse sensors but cannot create them.
        if (ProfileManager.getInstance(getActivity()).getProfileType() == ProfileType.DEMO) {
          Toast.makeText(getActivity(), getString(R.string.demo_profile_hint), Toast.LENGTH_LONG).show();
        } else {
          Intent intent;
          intent = new Intent(getActivity(), SensorDetailsActivity.class);

          // Adding requires a positive id, while onCreateView also accepts 0.
          Assert.assertTrue(plcObjectId > 0);
          intent.putExtra("PLCStationID", plcObjectId);
          startActivity(intent);
        }
        return true;
      case android.R.id.home:
        getActivity().onBackPressed();
        return true;
      default:
        return false;
    }
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    getActivity().getActionBar().setHomeButtonEnabled(true);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Restarting instead of reusing the loader reruns the query, so sensors added or edited in
    // SensorDetailsActivity are listed after returning.
    getLoaderManager().restartLoader(0, null, this);
  }

  @Override
  public Loader onCreateLoader(int id, Bundle args) {
    return new SensorsCursorLoader(getActivity());
  }

  @Override
  public void onLoaderReset(Loader arg0) {
    // Drops the adapter's reference to the cursor the loader is about to release.
    sensorAdapter.swapCursor(null);
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    if (ProfileManager.getInstance(getActivity()).getProfileType() == ProfileType.DEMO) {
      Toast.makeText(getActivity(), getString(R.string.demo_profile_hint), Toast.LENGTH_LONG).show();
    } else {
      Assert.assertTrue(plcObjectId > 0);
      // The adapter's item is its cursor moved to this row, so _id below is read from the tapped
      // row.
      Cursor cursor = (Cursor) sensorListView.getItemAtPosition(position);
      long sensorId = cursor.getLong(cursor.getColumnIndex("_id"));

      Intent intent = new Intent(getActivity(), SensorDetailsActivity.class);
      // Unlike the add path, this intent names an existing sensor by its row id as well as its
      // station.
      intent.putExtra("sensor_value_db_id", sensorId);
      intent.putExtra("PLCStationID", plcObjectId);
      startActivity(intent);
    }
  }
}
