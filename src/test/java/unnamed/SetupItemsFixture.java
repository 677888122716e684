package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared set-up of the setup-screen tests: a user-profile station made current as the app does. */
final class SetupItemsFixture {
    final Context app = RuntimeEnvironment.getApplication();
    final HomeControlDatabase database;
    final long stationId;

    SetupItemsFixture() {
        ProfileManager.instance = null; // the singleton outlives the app of the previous test
        database = new HomeControlDatabase(app);
        ProfileManager.getInstance(app).setProfile(database.getUserProfile());
        ContentValues station = new ContentValues();
        station.put("name", "House");
        station.put("type", DeviceModel.kSPSMillenium_Mill.code);
        station.put("url", "127.0.0.1");
        station.put("port", 1);
        station.put("profile_row_id", ProfileManager.getInstance(app).getCurrentProfileId());
        stationId = insert("SPSStation", station);
    }

    /** Makes the demo profile current, as the demo switch does. */
    void useDemoProfile() {
        ProfileManager.instance = null;
        ProfileManager.getInstance(app).setProfile(database.getDemoProfile());
    }

    long insert(String table, ContentValues values) {
        long id = database.getWritableDatabase().insert(table, null, values);
        database.close();
        assertTrue(id > 0);
        return id;
    }

    long insertGear(String name, int gearId) {
        ContentValues gear = new ContentValues();
        gear.put("name", name);
        gear.put("gearid", gearId);
        gear.put("type", DeviceType.OnOff.code);
        gear.put("plc_row_id", stationId);
        return insert("Gear", gear);
    }

    /** The rows of a query; the caller closes the cursor. */
    Cursor query(String sql, Object... args) {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = String.valueOf(args[i]);
        }
        return database.getReadableDatabase().rawQuery(sql, strings);
    }

    int count(String sql, Object... args) {
        Cursor cursor = query(sql, args);
        int n = cursor.getCount();
        cursor.close();
        database.close();
        return n;
    }

    static Fragment fragmentOf(Activity activity) {
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertNotNull(fragment);
        return fragment;
    }

    /** The fragment's options menu as the action bar would show it after onPrepareOptionsMenu. */
    static Menu menuOf(Fragment fragment) {
        Menu menu = new RoboMenu(fragment.getActivity());
        fragment.onCreateOptionsMenu(menu, fragment.getActivity().getMenuInflater());
        fragment.onPrepareOptionsMenu(menu);
        return menu;
    }

    /** Selects the menu item with this id if the screen enables it; false when it is disabled. */
    static boolean select(Fragment fragment, int itemId) {
        Menu menu = menuOf(fragment);
        if (!menu.findItem(itemId).isEnabled()) {
            return false;
        }
        fragment.onOptionsItemSelected(menu.findItem(itemId));
        return true;
    }

    static AlertDialog latestDialog() {
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return dialog;
    }

    static void confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (bounded) for a loader to fill the list's adapter. */
    static Adapter awaitRows(ListView list, int rows) {
        long wallEnd = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() < rows && System.currentTimeMillis() < wallEnd) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("rows loaded", list.getAdapter().getCount() >= rows);
        return list.getAdapter();
    }

    /** Clicks a list row the way a tap does. */
    static void clickRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** Lets posted work due within the given time run. */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
