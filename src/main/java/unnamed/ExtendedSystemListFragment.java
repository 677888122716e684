/*
 * Lists the system values or custom functions of one PLC station and opens the matching details
 * activity for adding or editing. The object type and the station id come from the hosting
 * activity's intent. onCreateView builds an ExtendedSystemCursorAdapter and starts loader 0, which
 * runs the query in ExtendedSystemCursorLoader. onLoadFinished then swaps the new cursor into the
 * adapter and dismisses the progress dialog. onResume restarts the loader, so changes saved in a
 * details activity show up on return. A DEMO profile can browse the list, but it gets a read-only
 * toast instead of a details screen.
 */
package unnamed;

import android.app.Fragment;
import android.app.LoaderManager;
import android.app.ProgressDialog;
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

import de.solsara.iHomeControl.settings.ExtendedSystemOptions.CustomizedFunctionDetailsActivity;
import de.solsara.iHomeControl.settings.ExtendedSystemOptions.SystemValueDetailsActivity;

import junit.framework.Assert;

public final class ExtendedSystemListFragment
extends Fragment
implements LoaderManager.LoaderCallbacks,
AdapterView.OnItemClickListener {
    /**
     * Created in onCreateView, and the loader callbacks swap cursors into it, so they depend on
     * onCreateView having run first.
     */
    private CursorAdapter adapter;
    private HomeControlDatabase database;
    private ListView listView;
    private PlcStationMode objectType;
    /**
     * Station id from the plcObjectId extra, narrowed to int and passed on as PLCStationID.
     */
    private int plcObjectId;
    /**
     * Created in onCreateView and dismissed by onLoadFinished after each load.
     */
    private ProgressDialog progressDialog;

    @Override
    public final void onLoadFinished(Loader loader, Object object) {
        Cursor cursor = (Cursor)object;
        // Unlike changeCursor, swapCursor leaves the old cursor open; CursorLoader closes the
        // cursors it delivered.
        this.adapter.swapCursor(cursor);
        this.progressDialog.dismiss();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked.
        this.setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.extended_system_object_list, viewGroup, false);
        this.listView = (ListView)view.findViewById(R.id.extendedSystemListView);
        this.progressDialog = ProgressDialog.show(this.getActivity(), "Loading", "Please Wait", false);
        this.database = new HomeControlDatabase(this.getActivity());
        this.listView.setOnItemClickListener(this);
        // A missing ExtendedSystemObjectType extra reaches fromCode as -1.
        this.objectType = PlcStationMode.fromCode(this.getActivity().getIntent().getIntExtra("ExtendedSystemObjectType", -1));
        PlcStationMode mode = this.objectType;
        this.adapter = new ExtendedSystemCursorAdapter(this.getActivity(), null, true, mode);
        this.listView.setAdapter(this.adapter);
        // The adapter must exist before the loader starts, because onLoadFinished swaps into it.
        this.getLoaderManager().initLoader(0, null, this);
        this.getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        // Read after the loader has started, but the loader reads the same extra itself, so the
        // query does not depend on this field.
        this.plcObjectId = (int)this.getActivity().getIntent().getLongExtra("plcObjectId", -1L);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-runs the query each time the fragment resumes, so rows that were added, edited or
        // deleted in a details activity are listed when the user returns.
        this.getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Only the two known modes get an add action.
        if (this.objectType == PlcStationMode.kSelectPLCStationForSystemValues || this.objectType == PlcStationMode.kSelectPLCStationForCustomFunction) {
            menuInflater.inflate(R.menu.extended_list_add, menu);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Stays true for the up arrow and for the add action, even when a DEMO profile refuses the
        // add. Unknown items return false.
        boolean handled = true;
        switch (menuItem.getItemId()) {
            default: {
                handled = false;
                break;
            }
            // The up arrow acts as back.
            case android.R.id.home: {
                this.getActivity().onBackPressed();
                break;
            }
            case R.id.action_add_item: {
                if (this.objectType == PlcStationMode.kSelectPLCStationForSystemValues) {
                    // A DEMO profile may not create entries: it gets a toast and no activity is
                    // started.
                    if (ProfileManager.getInstance(this.getActivity()).getProfileType() == ProfileType.DEMO) {
                        Toast.makeText(this.getActivity(), this.getString(R.string.demo_readonly_systemvalue), Toast.LENGTH_LONG).show();
                        break;
                    }
                    Intent intent = new Intent(this.getActivity(), SystemValueDetailsActivity.class);
                    // A new entry is bound to this station, so a positive station id is required.
                    Assert.assertTrue(this.plcObjectId > 0);
                    intent.putExtra("PLCStationID", this.plcObjectId);
                    this.startActivity(intent);
                    break;
                }
                // In any mode other than the two handled, the add action does nothing.
                if (this.objectType != PlcStationMode.kSelectPLCStationForCustomFunction) break;
                if (ProfileManager.getInstance(this.getActivity()).getProfileType() == ProfileType.DEMO) {
                    Toast.makeText(this.getActivity(), this.getString(R.string.demo_readonly_customfunction), Toast.LENGTH_LONG).show();
                    break;
                }
                Intent intent = new Intent(this.getActivity(), CustomizedFunctionDetailsActivity.class);
                Assert.assertTrue(this.plcObjectId > 0);
                intent.putExtra("PLCStationID", this.plcObjectId);
                this.startActivity(intent);
            }
        }
        return handled;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        this.getActivity().getActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle bundle) {
        // Each load creates a new loader for the current object type; the id and the bundle are
        // ignored.
        return new ExtendedSystemCursorLoader(this.getActivity(), this.objectType);
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        // Drops the adapter's reference to the cursor before the loader releases it.
        this.adapter.swapCursor(null);
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Intent intent = null;
        if (ProfileManager.getInstance(this.getActivity()).getProfileType() == ProfileType.DEMO) {
            // In custom-function mode the toast shows the custom-function message, and in every
            // other mode the system-value message.
            String message = this.objectType == PlcStationMode.kSelectPLCStationForCustomFunction ? this.getString(R.string.demo_readonly_customfunction) : this.getString(R.string.demo_readonly_systemvalue);
            Toast.makeText(this.getActivity(), message, Toast.LENGTH_LONG).show();
        } else {
            // The adapter's item at a position is the Cursor moved to that row, so _id is read
            // from it directly.
            Cursor cursor = (Cursor)this.listView.getItemAtPosition(position);
            int idIndex = cursor.getColumnIndex("_id");
            Assert.assertTrue(this.plcObjectId > 0);
            if (this.objectType == PlcStationMode.kSelectPLCStationForCustomFunction) {
                long programId = cursor.getLong(idIndex);
                intent = new Intent(this.getActivity(), CustomizedFunctionDetailsActivity.class);
                // The program row id is passed as a long under program_id.
                intent.putExtra("program_id", programId);
                intent.putExtra("PLCStationID", this.plcObjectId);
            } else if (this.objectType == PlcStationMode.kSelectPLCStationForSystemValues) {
                int systemValueId = (int)cursor.getLong(idIndex);
                intent = new Intent(this.getActivity(), SystemValueDetailsActivity.class);
                intent.putExtra("PLCStationID", this.plcObjectId);
                // Put as an int because SystemValueDetailsFragment reads it with getIntExtra,
                // which ignores a long extra.
                intent.putExtra("system_value_db_id", systemValueId);
            }
            // The intent stays null only for a mode other than the two handled, and this assertion
            // rejects that case.
            Assert.assertNotNull(intent);
            intent.putExtra("PLCStationID", this.plcObjectId);
            this.startActivity(intent);
        }
    }

    @Override
    public final void onDestroy() {
        // Closes the helper opened in onCreateView before the fragment is destroyed.
        this.database.close();
        super.onDestroy();
    }
}
