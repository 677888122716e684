/*
 * Lets the user pick one target device from a list and returns its id to the calling activity. A
 * StationGearsCursorLoader supplies the rows to a TargetDeviceCursorAdapter. A tap moves the check
 * mark to the tapped row and updates the selected id in both this fragment and the adapter. It
 * then posts a DeviceSelectedRunnable, which after 175 ms sets the result and finishes the
 * activity. The initial selection comes from the "SelectedDeviceID" extra, which this fragment and
 * the adapter each read on their own.
 */
package unnamed;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import de.solsara.iHomeControl.settings.TargetDeviceItemView;

public final class TargetDeviceFragment extends Fragment implements
    LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener {
  private TargetDeviceCursorAdapter deviceAdapter;
  private ListView deviceListView;
  private HomeControlDatabase dbHelper;
  int selectedDeviceId;

  @Override
  public void onLoadFinished(Loader loader, Object data) {
    Cursor cursor = (Cursor) data;
    deviceAdapter.swapCursor(cursor);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.list_target_device, container, false);

    deviceListView = (ListView) rootView.findViewById(R.id.list);

    dbHelper = new HomeControlDatabase(getActivity());

    // The adapter reads the SelectedDeviceID extra itself, so both start from the same selection.
    deviceAdapter = new TargetDeviceCursorAdapter(getActivity(), null, false);
    deviceListView.setAdapter(deviceAdapter);
    deviceListView.setOnItemClickListener(this);

    // Rows appear once the loader delivers its cursor to onLoadFinished.
    getLoaderManager().initLoader(0, null, this);
    getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);

    selectedDeviceId = getActivity().getIntent().getIntExtra("SelectedDeviceID", -1);
    return rootView;
  }

  @Override
  public void onDestroy() {
    // The helper is created in onCreateView and closed only when the fragment is destroyed.
    dbHelper.close();
    super.onDestroy();
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {

    // Without a row view there is nothing to read, so no result is sent.
    if (view != null) {
      TargetDeviceItemView itemView = (TargetDeviceItemView) view;

      // Tapping the already selected row skips the check-mark update but still returns that id.
      if (itemView.getDeviceID() != selectedDeviceId) {

        // Hide the check mark on all visible items
        for (int i = 0; i <= deviceListView.getLastVisiblePosition(); i++) {
          // getChildAt takes an index among visible children, while the loop bound is an adapter
          // position, so indexes past the child count return null and are skipped.
          View currentItemView = deviceListView.getChildAt(i);
          if (currentItemView != null) {
            ImageView selectedDeviceView = (ImageView) currentItemView.findViewById(R.id.checkBox1);
            selectedDeviceView.setVisibility(View.INVISIBLE);
          }
        }

        ImageView selectedDeviceView = (ImageView) view.findViewById(R.id.checkBox1);

        selectedDeviceId = (int) itemView.getDeviceID();
        selectedDeviceView.setVisibility(View.VISIBLE);
        // The adapter needs the new id too, so rows rebound while scrolling show the check on the
        // new selection.
        deviceAdapter.selectedDeviceId = selectedDeviceId;

      }

      Handler handler = new Handler();
      // Finishing is delayed by 175 ms, so the moved check mark is on screen briefly, and the
      // runnable reads selectedDeviceId only when it runs.
      handler.postDelayed(new DeviceSelectedRunnable(this), 175);
    }
  }

  @Override
  public Loader onCreateLoader(int id, Bundle args) {
    return new StationGearsCursorLoader(getActivity());
  }

  @Override
  public void onLoaderReset(Loader arg0) {
    deviceAdapter.swapCursor(null);
  }

  @Override
  public boolean onOptionsItemSelected(android.view.MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Up navigation behaves like the back button, leaving without setting a result.
        getActivity().onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
