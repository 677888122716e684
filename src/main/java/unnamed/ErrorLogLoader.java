package unnamed;

import android.content.Context;
import android.content.CursorLoader;
import android.database.sqlite.SQLiteDatabase;

/**
 * Loads every ErrorLog row on the loader's background thread.
 */
final class ErrorLogLoader extends CursorLoader 
{   
    private DatabaseHelper dbHelper;


    public ErrorLogLoader(Context context)
    {
        super(context);
        dbHelper = new DatabaseHelper(getContext());
    }


    @Override
    protected final Object onLoadInBackground()
    {    
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // All columns, newest first by event_date.
        return db.query("ErrorLog", null, null, null, null, null, "event_date DESC");
    }
}
