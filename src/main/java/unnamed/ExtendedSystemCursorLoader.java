/*
 * Runs one of two SQLite queries off the main thread and hands the resulting Cursor to the loader
 * callbacks. Both queries select the rows of one station: either rows bound to it directly through
 * plc_row_id, or rows bound to a gear whose plc_row_id is that station. Each query also adds the
 * gear and station names as gear_name and plc_name.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;

final class ExtendedSystemCursorLoader
extends CursorLoader {
    private PlcStationMode objectType;
    /**
     * Read from the launching activity's intent, and -1 when the extra is missing.
     */
    private int plcObjectId;

    @Override
    protected final Cursor onLoadInBackground() {
        HomeControlDatabase homeControlDatabase = new HomeControlDatabase(this.getContext());
        Cursor cursor;
        if (this.objectType == PlcStationMode.kSelectPLCStationForSystemValues) {
            int plcId = this.plcObjectId;
            // LEFT JOINs keep values that have no gear or no station, leaving the matching name
            // column NULL. System values are sorted by title.
            cursor = homeControlDatabase.getReadableDatabase().rawQuery("SELECT SystemValue.*, Gear.name AS gear_name, SPSStation.name AS plc_name FROM SystemValue LEFT JOIN Gear ON SystemValue.gear_row_id=Gear._id LEFT JOIN SPSStation ON SystemValue.plc_row_id=SPSStation._id WHERE SystemValue.gear_row_id IN (SELECT _id FROM Gear WHERE Gear.plc_row_id = ?) OR SystemValue.plc_row_id = ? ORDER BY title ASC", new String[]{Integer.toString(plcId), Integer.toString(plcId)});
        } else {
            int plcId = this.plcObjectId;
            // Same query shape for Program rows, sorted by program_id instead of title.
            cursor = homeControlDatabase.getReadableDatabase().rawQuery("SELECT Program.*, Gear.name AS gear_name, SPSStation.name AS plc_name FROM Program LEFT JOIN Gear ON Program.gear_row_id=Gear._id LEFT JOIN SPSStation ON Program.plc_row_id=SPSStation._id WHERE Program.gear_row_id IN (SELECT _id FROM Gear WHERE Gear.plc_row_id = ?) OR Program.plc_row_id = ? ORDER BY program_id ASC", new String[]{Integer.toString(plcId), Integer.toString(plcId)});
        }
        return cursor;
    }

    public ExtendedSystemCursorLoader(Context context, PlcStationMode plcStationMode) {
        super(context);
        // The context must be an Activity, because the station id comes from its intent.
        this.plcObjectId = (int)((Activity)context).getIntent().getLongExtra("plcObjectId", -1L);
        this.objectType = plcStationMode;
    }
}
