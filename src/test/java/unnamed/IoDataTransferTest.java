package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import de.solsara.iHomeControl.data.dbexport.JSONDataExportActivity;
import de.solsara.iHomeControl.data.dbimport.ImportDataActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Data export to PLCSmartHomeDB.ihc with its share intent, and the licence-checked import of such a file. */
@RunWith(RobolectricTestRunner.class)
public class IoDataTransferTest {
    private Context ctx;
    private HomeControlDatabase db;

    @Before
    public void setUp() {
        ProfileManager.instance = null;
        ctx = RuntimeEnvironment.getApplication();
        db = new HomeControlDatabase(ctx);
    }

    /** A user-profile station with one gear, written the way the setup screens save them. */
    private Plc addUserHouse(String stationName) {
        ProfileManager.getInstance(ctx).setProfile(db.getUserProfile());
        Plc plc = new Plc(ctx);
        plc.setName(stationName);
        plc.setDescription("127.0.0.1");
        plc.setAddress(5000);
        plc = db.saveStation(plc);
        Device gear = new Device(db);
        gear.setPlcId(plc.id);
        gear.setType(DeviceType.OnOff);
        gear.setGearId(1);
        gear.setName("Ceiling light");
        HomeControlDatabase.insertGear(gear, db.getWritableDatabase());
        return plc;
    }

    private List<String> userStationNames() {
        List<String> names = new ArrayList<String>();
        for (Object plc : db.queryStations("profile_row_id = " + db.getUserProfile().id)) {
            names.add(((Plc) plc).name);
        }
        return names;
    }

    @Test
    public void exportWritesTheUserProfileAndStartsAShare() throws Exception {
        addUserHouse("House");
        Activity activity = Robolectric.buildActivity(JSONDataExportActivity.class).setup().get();

        ProfileManager.getInstance(ctx).setProfile(db.getDemoProfile());
        activity.findViewById(R.id.exportStartButton).performClick();
        assertEquals(ctx.getString(R.string.demo_export_not_allowed), ShadowToast.getTextOfLatestToast());
        ProfileManager.getInstance(ctx).setProfile(db.getUserProfile());
        activity.findViewById(R.id.exportStartButton).performClick();

        ShadowActivity.IntentForResult share = null;
        for (long end = System.currentTimeMillis() + 10000; share == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            share = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull(share);
        Intent send = share.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File file = new File(ctx.getFilesDir(), "PLCSmartHomeDB.ihc");
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

        JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals(2, json.getInt("completeCountOfDBObjects"));
        List<String> records = new ArrayList<String>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.contains("x-coredata")) {
                JSONObject record = json.getJSONObject(key);
                records.add(record.getString("ObjectType") + ":" + record.getJSONObject("Attributes").getString("name"));
            }
        }
        java.util.Collections.sort(records);
        assertEquals("[Gear:Ceiling light, SPSStation:House]", records.toString());
    }

    @Test
    public void importWithoutLicenceOrOfABrokenFileIsRefusedAndTheOldDataRestored() throws Exception {
        Plc plc = addUserHouse("House");
        File file = new File(ctx.getFilesDir(), new DataExportTask(ctx).doInBackground(new Void[0]));
        byte[] exported = Files.readAllBytes(file.toPath());
        plc.setName("Old house");
        db.saveStation(plc);

        AlertDialog failure = importFile(exported);
        assertEquals(ctx.getString(R.string.import_failed_title), shadowOf(failure).getTitle().toString());
        assertEquals(ctx.getString(R.string.data_mgmt_network_profile_not_crunched_enough), shadowOf(failure).getMessage().toString());
        assertEquals("[Old house]", userStationNames().toString());
        assertFalse(ctx.getDatabasePath("iHomeControl_old.db").exists());
        assertNull(ctx.getSharedPreferences("iHCPreferences", Context.MODE_PRIVATE).getString("LicenseKey", null));

        // a record field the importer does not know fails its format assertion
        failure = importFile("{\"completeCountOfDBObjects\":1,\"x-coredata://X/Room/p1\":{\"ObjectType\":\"Room\",\"Colour\":{}}}".getBytes(StandardCharsets.UTF_8));
        assertEquals(ctx.getString(R.string.import_failed_title), shadowOf(failure).getTitle().toString());
        assertEquals("[Old house]", userStationNames().toString());
    }

    /** Opens the import screen with a content URI of the data, confirms, and returns the error dialog. */
    private AlertDialog importFile(byte[] data) throws InterruptedException {
        Uri uri = Uri.parse("content://mail.attachments/PLCSmartHomeDB.ihc");
        shadowOf(ctx.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(data));
        Robolectric.buildActivity(ImportDataActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return awaitOutcome(confirm);
    }

    /** Waits for the dialog that follows the confirmed dialog and the progress dialog. */
    static AlertDialog awaitOutcome(AlertDialog confirm) throws InterruptedException {
        AlertDialog outcome = null;
        for (long end = System.currentTimeMillis() + 15000; outcome == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            outcome = latest != confirm && !(latest instanceof ProgressDialog) ? latest : null;
        }
        assertNotNull(outcome);
        return outcome;
    }
}
