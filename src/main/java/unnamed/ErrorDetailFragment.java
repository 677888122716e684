/*
 * Shows one error log entry. The row id arrives as the long extra "ErrorID" of the hosting
 * activity's intent, and the matching ErrorLog row is read into an ErrorLog object. Its title,
 * level, date and description then fill four text views. The cursor and database helper are closed
 * before the views are set, so only the copied fields are used afterwards. The home item acts as
 * back.
 */
package unnamed;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import junit.framework.Assert;

public final class ErrorDetailFragment extends Fragment
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        View view = inflater.inflate(R.layout.fragment_error_details, container, false);
        // -1 is the default for a missing extra and the assertion rejects it, so the activity must
        // be started with a non-negative id, as ErrorLogListFragment does.
        long id = getActivity().getIntent().getLongExtra("ErrorID", -1L);
        Assert.assertTrue(id > -1L);
        HomeControlDatabase dbHelper = new HomeControlDatabase(getActivity());
        Cursor c = dbHelper.getReadableDatabase().query("ErrorLog", null, "_id=?", 
                new String[] { String.valueOf(id) }, null, null, null);
        ErrorLog errorLog = new ErrorLog();
        // With no matching row, the ErrorLog keeps its initial field values.
        if(c.moveToFirst())
        {
            int cursor_id_idx = c.getColumnIndex("_id");
            int cursor_date_idx = c.getColumnIndex("event_date");
            int cursor_title_idx = c.getColumnIndex("error_title");
            int cursor_type_idx = c.getColumnIndex("error_type");
            int cursor_desc_idx = c.getColumnIndex("description");

            c.getLong(cursor_id_idx);
            errorLog.title = c.getString(cursor_title_idx);

            ErrorLevel level = ErrorLevel.fromCode(c.getInt(cursor_type_idx));
            errorLog.type = level;

            String desc = c.getString(cursor_desc_idx);
            errorLog.description = desc;

            // event_date is read as milliseconds since the epoch, which is what Date.setTime
            // expects.
            Date date = new Date();
            long eventDate = c.getLong(cursor_date_idx);
            date.setTime(eventDate);
            errorLog.date = date;

        }
        // Both are closed before the views are filled; nothing below touches the database.
        c.close();
        dbHelper.close();

        ((TextView)view.findViewById(R.id.errorDetailTitle)).setText(errorLog.title);
        ((TextView)view.findViewById(R.id.errorDetailLevel)).setText(errorLog.type.toString());
        ((TextView)view.findViewById(R.id.errorDetailDate)).setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault()).format(errorLog.date));
        ((TextView)view.findViewById(R.id.errorDetailDescription)).setText(errorLog.description);
        return view;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = false;
        switch(item.getItemId())
        {
            case android.R.id.home:
                getActivity().onBackPressed();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}
