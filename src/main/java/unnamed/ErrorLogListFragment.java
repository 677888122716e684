/*
 * Lists the error log newest first and opens the detail screen for a tapped entry. An
 * ErrorLogLoader with id 0 supplies the cursor. onLoadFinished swaps that cursor into the
 * ErrorLogAdapter, and onLoaderReset swaps in null so the adapter lets go of a cursor the loader
 * is about to close. The options menu clears the log and restarts the loader so the list
 * requeries.
 */
package unnamed;

import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import de.solsara.iHomeControl.errorlog.ErrorDetailsActivity;

public final class ErrorLogListFragment extends ListFragment
    implements LoaderManager.LoaderCallbacks
{

    public ErrorLogListFragment()
    {
    }

    @Override
    public final void onLoadFinished(Loader loader, Object obj)
    {
        Cursor c = (Cursor)obj;
        adapter.swapCursor(c);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before initLoader, because a cached result can reach
        // onLoadFinished, which uses it, right away.
        adapter = new ErrorLogAdapter(getActivity(), null, false);
        setListAdapter(adapter);
        getLoaderManager().initLoader(0, null, this);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id)
    {
        Log.d("ErrorLogListFragment", "Item tapped!");
        // The adapter's item at a position is its cursor moved to that row, so _id is read from
        // the tapped row.
        Cursor c = (Cursor)l.getItemAtPosition(position);
        long errorID = c.getLong(c.getColumnIndex("_id"));
        Intent intent = new Intent(getActivity(), ErrorDetailsActivity.class);
        // ErrorDetailFragment reads this long extra and asserts it is not negative.
        intent.putExtra("ErrorID", errorID);
        startActivity(intent);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
        menuinflater.inflate(R.menu.error_log, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;
        switch(item.getItemId())
        {
            case 0x102002c:
                getActivity().onBackPressed();
                break;

            case R.id.action_clear_log:
                HomeControlDatabase dbHelper = new HomeControlDatabase(getActivity());
                dbHelper.clearErrorLog();
                // Restarting discards the old cursor and runs a new query against the emptied
                // table.
                getLoaderManager().restartLoader(0, null, this);
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public final Loader onCreateLoader(int i, Bundle bundle)
    {
        return new ErrorLogLoader(getActivity());
    }

    @Override
    public final void onLoaderReset(Loader loader)
    {
        adapter.swapCursor(null);
    }

    private ErrorLogAdapter adapter;
}
