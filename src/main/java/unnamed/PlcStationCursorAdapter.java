/*
 * newView only builds an empty PLCListItemView, and bindView fills it each time a row is shown.
 * Every bind reads the current cursor row into a fresh Plc, so a recycled view never keeps its
 * earlier station. Several columns feed fields of other names, for example "port" into the address
 * and "wifiurl" into the comment.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import de.solsara.iHomeControl.settings.plcsettings.PLCListItemView;

/**
 * Shows the rows of PlcStationCursorLoader as PLCListItemViews. Each row is read into a Plc with
 * the column mapping of HomeControlDatabase.getStation.
 */
public final class PlcStationCursorAdapter extends CursorAdapter {

    public PlcStationCursorAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        // Columns are looked up by name on each bind, so the row order of SELECT * does not
        // matter.
        Plc station = new Plc(cursor.getString(cursor.getColumnIndex("name")));
        station.setID(cursor.getLong(cursor.getColumnIndex("_id")));
        station.setAddress(cursor.getInt(cursor.getColumnIndex("port")));
        station.setModel(cursor.getInt(cursor.getColumnIndex("type")));
        station.setDescription(cursor.getString(cursor.getColumnIndex("url")));
        // Not read from the row: every listed station starts disabled.
        station.setEnabled(false);
        station.setExtraInfo(cursor.getInt(cursor.getColumnIndex("activeTimeSwitches")));
        station.setProfileId(cursor.getLong(cursor.getColumnIndex("profile_row_id")));
        station.setSlot(cursor.getInt(cursor.getColumnIndex("wifiport")));
        station.setComment(cursor.getString(cursor.getColumnIndex("wifiurl")));
        station.setSerial(cursor.getString(cursor.getColumnIndex("wifissid")));
        // Cleared after all setters, so any change mark they set while filling the object is
        // dropped.
        station.setChanged(false);
        ((PLCListItemView) view).setPLCObject(station);
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new PLCListItemView(context);
    }
}
