/*
 * Binds ErrorLog rows to ErrorItemView rows, showing each row's title, description and short date
 * and time, with the title colored by the row's error level. The adapter starts with no cursor;
 * rows arrive when the list fragment's loader hands a cursor to swapCursor.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import de.solsara.iHomeControl.errorlog.ErrorItemView;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

final class ErrorLogAdapter extends CursorAdapter
{

    public ErrorLogAdapter(Context context, Cursor c, boolean autoRequery)
    {
        // The given cursor and requery flag are not passed on; the adapter always starts empty
        // with auto-requery off.
        super(context, null, false);
    }

    @Override
    public final View newView(Context context, Cursor c, ViewGroup parent)
    {
        ErrorItemView view = new ErrorItemView(context);
        // The new view is bound right away, and CursorAdapter then binds it again, so bindView
        // must tolerate repeated calls on the same row.
        bindView(view, context, c);
        return view;
    }

    @Override
    public final void bindView(View view, Context context, Cursor c)
    {
        ErrorItemView errorView = (ErrorItemView)view;

        int cursor_id_idx = c.getColumnIndex("_id");
        int cursor_date_idx = c.getColumnIndex("event_date");
        int cursor_type_idx = c.getColumnIndex("error_type");
        int cursor_title_idx = c.getColumnIndex("error_title");
        int cursor_desc_idx = c.getColumnIndex("description");

        // The long row id is cut to int for the view id.
        errorView.setId((int)c.getLong(cursor_id_idx));

        errorView.titleView.setText(c.getString(cursor_title_idx));

        ErrorLevel errorLevel = ErrorLevel.fromCode(c.getInt(cursor_type_idx));
        int titleTextColor;
        // Action is green, Error red and Warning yellow; any other level is white.
        switch(errorLevel)
        {
            case Action:
                titleTextColor = Color.GREEN;
                break;

            case Error:
                titleTextColor = Color.RED;
                break;

            case Warning:
                titleTextColor = Color.YELLOW;
                break;

            default:
                titleTextColor = Color.WHITE;
                break;
        }

        errorView.titleView.setTextColor(titleTextColor);

        String desc = c.getString(cursor_desc_idx);
        errorView.descriptionView.setText(desc);

        Date date = new Date();
        long eventDate = c.getLong(cursor_date_idx);
        date.setTime(eventDate);
        String dateString = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault()).format(date);

        errorView.dateView.setText(dateString);
    }
}
