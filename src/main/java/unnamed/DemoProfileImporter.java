package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Date;

/**
 * The demo profile's only writer: replaces its rows with the bundled demo house (assets/demo.ihc, the app's
 * export format) and stamps the profile with the file's date (its numeric top-level "demoDataDate", epoch
 * ms), so the splash imports again only when a newer file is bundled.
 */
public class DemoProfileImporter {
    static final String DEMO_FILE = "demo.ihc";
    private final Context context;

    public DemoProfileImporter(Context context) {
        this.context = context;
    }

    /** The bundled file's date; the epoch when the file cannot be read, so nothing is imported. */
    public Date getDemoDate() {
        try {
            return new Date(new JSONObject(readDemoFile()).getLong("demoDataDate"));
        } catch (Exception e) {
            e.printStackTrace();
            return new Date(0);
        }
    }

    public Result importDemoProfile() {
        try {
            String json = readDemoFile();
            HomeControlDatabase hcdb = new HomeControlDatabase(context);
            Profile demo = hcdb.getDemoProfile();
            deleteProfileRows(hcdb.getWritableDatabase(), demo.id);
            Result result = new JsonDataImporter(context, null).importJson(hcdb, json, demo);
            if (result.status == ResultStatus.STATUS_OK) {
                hcdb.updateProfileTimestamp(demo.id, new JSONObject(json).getLong("demoDataDate"));
            }
            return result;
        } catch (Exception e) {
            return new Result(e);
        }
    }

    /** System values have no foreign key and go first; the rest cascades from stations, groups and rooms. */
    private static void deleteProfileRows(SQLiteDatabase db, long profileId) {
        String[] args = {String.valueOf(profileId)};
        db.execSQL("PRAGMA foreign_keys=ON;");
        db.beginTransaction();
        try {
            db.delete("SystemValue", "plc_row_id IN (SELECT _id FROM SPSStation WHERE profile_row_id = ?)", args);
            db.delete("SPSStation", "profile_row_id = ?", args);
            db.delete("GearGroup", "profile_row_id = ?", args);
            db.delete("Rooms", "profile_row_id = ?", args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private String readDemoFile() throws java.io.IOException {
        InputStream in = context.getAssets().open(DEMO_FILE);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
