/*
 * Covers the JSON data export and the import screen of the user profile under Robolectric, with a
 * fresh HomeControlDatabase per test. The export test first checks the demo-profile refusal, then
 * follows the share intent to the exported bytes and counts the records in them. The import test
 * exports a station and renames it afterwards, then feeds exported, malformed and unreadable input
 * through importFile. The unchanged name shows that each refused import left the previous data in
 * place.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestSupport.awaitOutcome;
import static unnamed.TestSupport.confirm;
import static unnamed.TestSupport.gear;
import static unnamed.TestSupport.latestDialog;
import static unnamed.TestSupport.userStation;
import static unnamed.TestSupport.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.solsara.iHomeControl.data.dbexport.JSONDataExportActivity;
import de.solsara.iHomeControl.data.dbimport.ImportDataActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Data export to PLCSmartHomeDB.ihc with its share intent, and the licence-checked import of such a file. */
@RunWith(RobolectricTestRunner.class)
public class IoDataTransferTest {
    private Context ctx;
    private HomeControlDatabase db;

    @Before
    public void setUp() {
        ctx = TestSupport.context();
        // Opened on the same context the activities use, so stations saved here are the ones the
        // export and import screens see.
        db = new HomeControlDatabase(ctx);
    }

    /** A user-profile station with one gear, written the way the setup screens save them. */
    private Plc addUserHouse(String stationName) {
        // userStation and gear save through the database the way the setup screens do, so the
        // export finds both records.
        Plc plc = userStation(stationName, 5000);
        gear(plc, DeviceType.OnOff, 1, "Ceiling light");
        return plc;
    }

    private List<String> userStationNames() {
        List<String> names = new ArrayList<String>();
        // Filters on the user profile's row id, so stations of the demo profile never appear in
        // the names.
        for (Object plc : db.queryStations("profile_row_id = " + db.getUserProfile().id)) {
            names.add(((Plc) plc).name);
        }
        return names;
    }

    @Test
    public void exportWritesTheUserProfileAndStartsAShare() throws Exception {
        addUserHouse("House");
        Activity activity = Robolectric.buildActivity(JSONDataExportActivity.class).setup().get();

        // With the demo profile active the export button only shows a toast, so no share may start
        // from this first click.
        ProfileManager.getInstance(ctx).setProfile(db.getDemoProfile());
        activity.findViewById(R.id.exportStartButton).performClick();
        assertEquals(ctx.getString(R.string.demo_export_not_allowed), ShadowToast.getTextOfLatestToast());
        // Switching back to the user profile before the second click makes that click do the real
        // export.
        ProfileManager.getInstance(ctx).setProfile(db.getUserProfile());
        activity.findViewById(R.id.exportStartButton).performClick();

        // The export writes on a background thread, so the test polls for the started share
        // activity.
        waitFor("the share", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        // The started activity is a chooser, and the ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent send = share.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File file = new File(ctx.getFilesDir(), "PLCSmartHomeDB.ihc");
        // The file stays private and reaches the receiver through the read grant on a content URI.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        byte[] shared;
        // Reading through the content resolver rather than the file path proves the receiver can
        // reach the data through the URI alone.
        try (InputStream in = ctx.getContentResolver().openInputStream(stream)) {
            shared = in.readAllBytes();
        }
        // The shared bytes must equal the private file byte for byte.
        assertArrayEquals(Files.readAllBytes(file.toPath()), shared);

        JSONObject json = new JSONObject(new String(shared, StandardCharsets.UTF_8));
        // Two objects, the station and its one gear, so the count covers every exported record.
        assertEquals(2, json.getInt("completeCountOfDBObjects"));
        List<String> records = new ArrayList<String>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Only keys containing "x-coredata" hold records; other top-level keys such as the
            // count are skipped.
            if (key.contains("x-coredata")) {
                JSONObject record = json.getJSONObject(key);
                records.add(record.getString("ObjectType") + ":" + record.getJSONObject("Attributes").getString("name"));
            }
        }
        // Sorted because JSON key order is not fixed, which keeps the string comparison stable.
        java.util.Collections.sort(records);
        assertEquals("[Gear:Ceiling light, SPSStation:House]", records.toString());
    }

    @Test
    public void importWithoutLicenceOrOfABrokenFileIsRefusedAndTheOldDataRestored() throws Exception {
        Plc plc = addUserHouse("House");
        // The export runs synchronously on the test thread, and its returned name is resolved
        // inside the files directory.
        File file = new File(ctx.getFilesDir(), new DataExportTask(ctx).doInBackground(new Void[0]));
        byte[] exported = Files.readAllBytes(file.toPath());
        // Renamed after the export, so a successful import would bring back "House" while a
        // refused one leaves "Old house".
        plc.setName("Old house");
        db.saveStation(plc);

        // No licence key is stored, so the import of valid data is refused for that reason.
        AlertDialog failure = importFile(exported);
        assertEquals(ctx.getString(R.string.import_failed_title), shadowOf(failure).getTitle().toString());
        assertEquals(ctx.getString(R.string.data_mgmt_network_profile_not_crunched_enough), shadowOf(failure).getMessage().toString());
        assertEquals("[Old house]", userStationNames().toString());
        // No leftover copy of the old database may remain once the data has been restored.
        assertFalse(ctx.getDatabasePath("iHomeControl_old.db").exists());
        assertNull(ctx.getSharedPreferences("iHCPreferences", Context.MODE_PRIVATE).getString("LicenseKey", null));

        // a record field the importer does not know fails its format assertion
        failure = importFile("{\"completeCountOfDBObjects\":1,\"x-coredata://X/Room/p1\":{\"ObjectType\":\"Room\",\"Colour\":{}}}".getBytes(StandardCharsets.UTF_8));
        assertEquals(ctx.getString(R.string.import_failed_title), shadowOf(failure).getTitle().toString());
        assertEquals("[Old house]", userStationNames().toString());

        // a file that cannot be read, or a URI that is not a content URI, leaves no progress dialog up
        failure = importFile(null);
        assertEquals(ctx.getString(R.string.err_dialog_title), shadowOf(failure).getTitle().toString());
        assertFalse(progressShowing());
        // A file URI instead of a content URI, confirmed through the dialog the screen opens.
        Robolectric.buildActivity(ImportDataActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup();
        confirm(latestDialog());
        assertFalse(progressShowing());
        assertEquals("[Old house]", userStationNames().toString());
    }

    private static boolean progressShowing() {
        // True if any ProgressDialog shown so far is still on screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Opens the import screen with a content URI of the data (null: reading fails), confirms, and returns the error dialog. */
    private AlertDialog importFile(byte[] data) throws InterruptedException {
        // A content URI standing for a mail attachment; only the resolver registration behind it
        // matters.
        Uri uri = Uri.parse("content://mail.attachments/PLCSmartHomeDB.ihc");
        // Registered again on each call because a stream can be read only once, so every import
        // gets fresh input for the same URI.
        shadowOf(ctx.getContentResolver()).registerInputStream(uri, data != null ? new ByteArrayInputStream(data) : new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("read failed");
            }
        });
        Robolectric.buildActivity(ImportDataActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        AlertDialog dialog = latestDialog();
        confirm(dialog);
        // Waits for the dialog the import shows once it finishes, after the confirmation dialog.
        return awaitOutcome(dialog);
    }
}
