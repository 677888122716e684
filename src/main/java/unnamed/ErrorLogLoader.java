/*
 * Loads every ErrorLog row, newest event_date first, on the loader's background thread, and closes
 * its own database helper when the loader is reset.
 */
package unnamed;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class ErrorLogLoader extends CursorLoader 
{   
    private HomeControlDatabase dbHelper;


    public ErrorLogLoader(Context context)
    {
        super(context);
        dbHelper = new HomeControlDatabase(getContext());
    }


    @Override
    protected final Cursor onLoadInBackground()
    {    
        // Each load opens a readable database through the same helper, which is kept for the
        // loader's lifetime.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db.query("ErrorLog", null, null, null, null, null, "event_date DESC");
    }

    // The cursor is closed by super.onReset, so the helper's database can be closed after it.
    @Override
    protected final void onReset()
    {
        super.onReset();
        dbHelper.close();
    }
}
