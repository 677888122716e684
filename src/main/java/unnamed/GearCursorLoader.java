/*
 * Loads, off the main thread, the gears of one device type joined with their station's name as
 * plc_name and sorted by gear name, restricted to the current profile's stations when a profile is
 * set.
 */
package unnamed;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class GearCursorLoader extends CursorLoader {

    private final Context context;
    private HomeControlDatabase dbHelper;
    private DeviceType gearType;

    protected final Cursor onLoadInBackground() {
        // Read on every load, so a profile change takes effect the next time the loader runs.
        long currentProfileId = ProfileManager.getInstance(this.context).getCurrentProfileId();
        Cursor cursor;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int gearTypeCode = gearType.code;
        // -1 means no current profile, so gears of every station are returned.
        if(currentProfileId == -1L) {
            cursor = db.rawQuery("SELECT GEAR.*, SPSStation.name AS plc_name FROM GEAR, SPSStation ON GEAR.plc_row_id = SPSStation._id WHERE GEAR.type = ? ORDER BY GEAR.name ASC", new String[]{Integer.toString(gearTypeCode)});
        } else {
            // Both values are bound to the ? placeholders as strings rather than concatenated into
            // the SQL.
            cursor = db.rawQuery("SELECT GEAR.*, SPSStation.name AS plc_name FROM GEAR, SPSStation ON GEAR.plc_row_id = SPSStation._id WHERE GEAR.type = ? AND SPSStation.profile_row_id = ?  ORDER BY GEAR.name ASC", new String[]{Integer.toString(gearTypeCode), String.valueOf(currentProfileId)});
        }

        return cursor;
    }

    public GearCursorLoader(Context context, DeviceType gearType) {
        super(context);
        this.context = context;
        this.gearType = gearType;
        this.dbHelper = new HomeControlDatabase(this.getContext());
    }
}
