/*
 * An error event that can be written as one row of the ErrorLog table. Both constructors set level
 * Error, no station (plcRowId -1) and the current time; the exception form also takes the
 * exception's localized message as description.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

import junit.framework.Assert;

public final class ErrorLog
{

    public ErrorLog(Exception exception)
    {
        type = ErrorLevel.Error;
        plcRowId = -1L;
        description = exception.getLocalizedMessage();
        date = new Date();
    }

    public ErrorLog()
    {
        type = ErrorLevel.Error;
        plcRowId = -1L;
        date = new Date();
    }

    public static void saveToLog(Context context, ErrorLog errorlog)
    {
        // A title is required before saving. Each call opens its own HomeControlDatabase, inserts
        // one row with the date as epoch milliseconds and the level's code, then closes the
        // database.
        Assert.assertNotNull(errorlog.title);
        HomeControlDatabase hcdb = new HomeControlDatabase(context);
        SQLiteDatabase sqlitedatabase = hcdb.getWritableDatabase();
        ContentValues contentvalues = new ContentValues();
        long l = errorlog.date.getTime();
        contentvalues.put("event_date", Long.valueOf(l));
        contentvalues.put("error_type", Integer.valueOf(errorlog.type.code));
        contentvalues.put("error_title", errorlog.title);
        contentvalues.put("description", errorlog.description);
        contentvalues.put("plc_row_id", Long.valueOf(errorlog.plcRowId));
        String s = null;
        sqlitedatabase.insert("ErrorLog", s, contentvalues);
        sqlitedatabase.close();
    }

    public Date date;
    public String description;
    public long plcRowId;
    public String title;
    public ErrorLevel type;
}
