package unnamed;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;

/**
 * Loads the Millenium stations of the current profile, sorted by name, with all SPSStation
 * columns (among them _id).
 */
public final class PlcStationCursorLoader extends CursorLoader {

    private final HomeControlDatabase dbHelper;

    public PlcStationCursorLoader(Context context) {
        super(context);
        this.dbHelper = new HomeControlDatabase(getContext());
    }

    @Override
    protected final Cursor onLoadInBackground() {
        // The profile is read on every load, so a profile switch shows on the next reload.
        long profileId = ProfileManager.getInstance(getContext()).getCurrentProfileId();
        return dbHelper.getReadableDatabase().rawQuery(
                "SELECT * FROM SPSStation WHERE profile_row_id = ? AND type = ? ORDER BY name ASC",
                new String[] { String.valueOf(profileId), String.valueOf(DeviceModel.kSPSMillenium_Mill.code) });
    }
}
