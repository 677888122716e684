/*
 * Loads the sensors of the station named by the activity intent extra "plcObjectId", ordered by
 * title. The result is a cursor with columns _id, address and title, the shape SensorCursorAdapter
 * reads.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class SensorsCursorLoader extends CursorLoader {

  private int plcRowId;

  public SensorsCursorLoader(Context context) {
    super(context);

    // The context must be the Activity that carries the extra, or this cast throws.
    Activity activity = (Activity) context;
    long plcObjectId = activity.getIntent().getLongExtra("plcObjectId", -1L);

    // Narrowed to int for the query argument, and -1 when the extra is absent.
    plcRowId = (int) plcObjectId;

  }

  @Override
  protected Cursor onLoadInBackground() {
    HomeControlDatabase dbHelper = new HomeControlDatabase(this.getContext());
    SQLiteDatabase db = dbHelper.getReadableDatabase();

    String condition = "SELECT _id, address, title FROM Sensor WHERE plc_row_id = ? ORDER BY title ASC";

    Cursor cursor = db.rawQuery(condition, new String[] {String.valueOf(plcRowId)});
    return cursor;
  }

}
