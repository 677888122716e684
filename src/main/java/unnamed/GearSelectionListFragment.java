/*
 * Lets the user pick gears of the group type named in the launching intent. A loader supplies the
 * gear cursor, and the adapter shares the selection list with this fragment. Each click toggles an
 * id in that list, redraws the rows and writes the full list back to the activity as its result.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public final class GearSelectionListFragment extends Fragment implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener {
    private GearSelectionAdapter adapter;
    private DeviceType gearType;
    private HomeControlDatabase dbHelper;
    private ListView listView;
    private ArrayList selectedGearIds;

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        this.getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_gear_selection_list, container, false);
        this.listView = (ListView)view.findViewById(R.id.list_group_gear_selection);
        this.dbHelper = new HomeControlDatabase(this.getActivity());
        Intent gearWiringActivityIntent = this.getActivity().getIntent();
        // Falls back to type code 1 when the intent carries no GroupType.
        this.gearType = DeviceType.fromCode(gearWiringActivityIntent.getIntExtra("GroupType", 1));
        // Only a positive GearGroupID counts as an existing group whose assigned gears seed the
        // selection; otherwise it starts empty.
        if(gearWiringActivityIntent.getLongExtra("GearGroupID", -1L) > 0L) {
            this.selectedGearIds = gearWiringActivityIntent.getIntegerArrayListExtra("AssignedGearIDsArray");
        } else {
            this.selectedGearIds = new ArrayList<>();
        }

        // The same list object is passed in, so toggles made in onItemClick show up as lock icons.
        this.adapter = new GearSelectionAdapter(this.getActivity(), null, false, this.selectedGearIds);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        // Loader 0 with this as callbacks, which leads to onCreateLoader building a
        // GearCursorLoader for gearType.
        this.getLoaderManager().initLoader(0, null, this);
        this.getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        return view;
    }

    public final void onDestroy() {
        // Closes the helper opened in onCreateView.
        this.dbHelper.close();
        super.onDestroy();
    }

    public final Loader onCreateLoader(int id, Bundle args) {
        return new GearCursorLoader(this.getActivity(), this.gearType);
    }

    public final void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor)data;
        this.adapter.swapCursor(cursor);
    }

    public final void onLoaderReset(Loader loader) {
        // Drops the adapter's reference before the loader's cursor goes away.
        this.adapter.swapCursor(null);
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Log.d("GroupGearSelectionListFragment", "Click id: " + id);
        // CursorAdapter reports the row's _id as the item id, narrowed here to int.
        Integer gearId = (int)id;
        if(this.selectedGearIds.contains(gearId)) {
            // Passing an Integer selects remove(Object); a plain int would remove by position
            // instead.
            this.selectedGearIds.remove(Integer.valueOf((int)id));
        } else {
            this.selectedGearIds.add(gearId);
        }

        this.adapter.notifyDataSetChanged();
        Intent resultIntent = new Intent();
        // The full selection is written on every click, so the result always holds the latest
        // state.
        resultIntent.putIntegerArrayListExtra("SelectedGroupGears", this.selectedGearIds);
        // Result set with RESULT_CANCELED plus the selection intent.
        this.getActivity().setResult(Activity.RESULT_CANCELED, resultIntent);
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean retval;
        switch(item.getItemId()) {
            case android.R.id.home:
                // The up button behaves like back.
                this.getActivity().onBackPressed();
                retval = true;
                break;
            default:
                retval = super.onOptionsItemSelected(item);
        }

        return retval;
    }
}
