package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.Adapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import plcstub.PlcStandIn;

/**
 * What the tests share: rows written the way the app saves them (stations of the current profile on
 * 127.0.0.1, gears, groups, rooms, sensors), the profile made current, a host for a single fragment,
 * the screens' menus, dialogs and lists, and bounded waits that keep the main looper running.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The ProfileManager singleton would keep the context (and database) of an earlier test. */
    public static void resetProfileManager() {
        ProfileManager.instance = null;
    }

    /** Makes the user profile current (behind the licence check: no key is involved). */
    public static Profile useUserProfile() {
        return useProfile(new HomeControlDatabase(context()).getUserProfile());
    }

    /** Makes the demo profile current, as the demo switch does. */
    public static Profile useDemoProfile() {
        return useProfile(new HomeControlDatabase(context()).getDemoProfile());
    }

    private static Profile useProfile(Profile profile) {
        resetProfileManager();
        ProfileManager.getInstance(context()).setProfile(profile);
        return profile;
    }

    /** Makes the user profile current and writes a station of it at 127.0.0.1:port. */
    public static Plc userStation(String name, int port) {
        useUserProfile();
        return station(name, port);
    }

    /** A Millenium station of the current profile at 127.0.0.1:port, saved as the setup screen saves it. */
    public static Plc station(String name, int port) {
        Plc plc = new Plc(context());
        plc.setName(name);
        plc.setDescription("127.0.0.1");
        plc.setAddress(port);
        return new HomeControlDatabase(context()).saveStation(plc);
    }

    /**
     * For one test: a stand-in controller on 127.0.0.1, the user profile made current and a station
     * of it (named name) that points at the stand-in; the stand-in is closed after the test.
     */
    public static final class StandInStation extends ExternalResource {
        private final String name;
        public PlcStandIn controller;
        public Plc station;

        public StandInStation(String name) {
            this.name = name;
        }

        @Override
        protected void before() throws IOException {
            controller = new PlcStandIn(0);
            station = userStation(name, controller.getPort());
        }

        @Override
        protected void after() {
            controller.close();
        }
    }

    public static Device gear(Plc plc, DeviceType type, int gearId, String name) {
        return gear(plc, type, gearId, name, 0);
    }

    /** A gear of the station; level is the stored dimmer level (optionalinfo). */
    public static Device gear(Plc plc, DeviceType type, int gearId, String name, int level) {
        HomeControlDatabase db = new HomeControlDatabase(context());
        Device gear = new Device(db);
        gear.setPlcId(plc.id);
        gear.setType(type);
        gear.setGearId(gearId);
        gear.setName(name);
        gear.setOptionalInfo(level);
        HomeControlDatabase.insertGear(gear, db.getWritableDatabase());
        db.close();
        return gear;
    }

    public static DeviceGroup group(String name, DeviceType type, long profileId, Long... gears) {
        DeviceGroup group = new DeviceGroup();
        group.setName(name);
        group.setType(type);
        group.setProfileId(profileId);
        group.setItems(new ArrayList(Arrays.asList(gears)));
        HomeControlDatabase db = new HomeControlDatabase(context());
        db.insertGearGroup(group, db.getWritableDatabase(), true);
        db.close();
        return group;
    }

    public static SceneInfo room(String name, long profileId, Long... gears) {
        SceneInfo room = new SceneInfo();
        room.setName(name);
        room.profileId = profileId;
        room.setItems(new ArrayList(Arrays.asList(gears)));
        HomeControlDatabase db = new HomeControlDatabase(context());
        HomeControlDatabase.insertRoom(room, db.getWritableDatabase());
        db.close();
        return room;
    }

    /** A sensor of the station at an input address with the captions of its two states. */
    public static ValueHolder sensor(Plc plc, int address, String name, String off, String on) {
        ValueHolder sensor = new ValueHolder();
        sensor.setName(name);
        sensor.setAddress(address);
        sensor.setStationId(plc.id);
        for (String caption : new String[] {off, on}) {
            SensorState state = new SensorState();
            state.setType(sensor.getItems().size());
            state.setName(caption);
            sensor.addItem(state);
        }
        return new HomeControlDatabase(context()).saveSensor(sensor);
    }

    public static long insert(String table, ContentValues values) {
        HomeControlDatabase db = new HomeControlDatabase(context());
        try {
            return db.getWritableDatabase().insertOrThrow(table, null, values);
        } finally {
            db.close();
        }
    }

    /** The rows of a query; the caller closes the cursor. */
    public static Cursor query(String sql, Object... args) {
        return query(new HomeControlDatabase(context()), sql, args);
    }

    public static int count(String sql, Object... args) {
        HomeControlDatabase db = new HomeControlDatabase(context());
        Cursor cursor = query(db, sql, args);
        int n = cursor.getCount();
        cursor.close();
        db.close();
        return n;
    }

    private static Cursor query(HomeControlDatabase db, String sql, Object... args) {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = String.valueOf(args[i]);
        }
        return db.getReadableDatabase().rawQuery(sql, strings);
    }

    /** A port on 127.0.0.1 that nothing listens on any more. */
    public static int closedPort() throws IOException {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        socket.close();
        return socket.getLocalPort();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets posted work due within the given time run. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until done holds, at most timeoutMs; returns whether it held. */
    public static boolean await(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        return done.getAsBoolean();
    }

    /** Runs posted main-thread work until the condition holds; fails after 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        if (!await(condition, 15000)) {
            fail("timed out waiting for " + what);
        }
    }

    /** The same, laying the screen out each time so that list rows exist as children. */
    public static void waitFor(String what, Activity activity, BooleanSupplier condition) {
        waitFor(what, () -> {
            laidOut(activity.getWindow().getDecorView());
            return condition.getAsBoolean();
        });
    }

    /** Lays the view out as a 480 x 1600 screen would, so that its rows exist as children. */
    public static <V extends View> V laidOut(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
        return view;
    }

    /** Hosts one fragment the way the app's single-fragment screens do. */
    public static class Host extends SingleFragmentActivity {
        static Fragment next;

        @Override
        protected Fragment createFragment() {
            return next;
        }
    }

    public static <F extends Fragment> F show(F fragment) {
        Host.next = fragment;
        Robolectric.buildActivity(Host.class).setup();
        return fragment;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(context(), type)).setup().get();
    }

    /** The fragment a single-fragment screen shows. */
    public static Fragment fragmentOf(Activity activity) {
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertNotNull(fragment);
        return fragment;
    }

    /** The fragment's options menu as the action bar would show it after onPrepareOptionsMenu. */
    public static Menu menuOf(Fragment fragment) {
        Menu menu = new RoboMenu(fragment.getActivity());
        fragment.onCreateOptionsMenu(menu, fragment.getActivity().getMenuInflater());
        fragment.onPrepareOptionsMenu(menu);
        return menu;
    }

    /** Selects the menu item with this id if the screen enables it; false when it is disabled. */
    public static boolean select(Fragment fragment, int itemId) {
        Menu menu = menuOf(fragment);
        if (!menu.findItem(itemId).isEnabled()) {
            return false;
        }
        fragment.onOptionsItemSelected(menu.findItem(itemId));
        return true;
    }

    public static AlertDialog latestDialog() {
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /** Presses the dialog's positive button and runs what it posts. */
    public static void confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Waits for the dialog that follows the confirmed dialog and the progress dialog. */
    public static AlertDialog awaitOutcome(AlertDialog confirm) {
        waitFor("the outcome dialog", () -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != null && latest != confirm && !(latest instanceof ProgressDialog);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits (bounded) until a loader has given the list exactly this many rows. */
    public static Adapter awaitRows(ListView list, int rows) {
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows, 10000);
        assertEquals("rows loaded", rows, list.getAdapter().getCount());
        return list.getAdapter();
    }

    /** Clicks a list row the way a tap does. */
    public static void clickRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** The view an expandable list shows at a flat position (null when not laid out). */
    public static View shown(ExpandableListView list, int flatPosition) {
        return list.getChildAt(flatPosition - list.getFirstVisiblePosition());
    }

    public static int groupPosition(ExpandableListView list, int group) {
        return list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
    }

    /** Clicks a group row as the user does; it expands and shows its control row. */
    public static View expand(ExpandableListView list, int group) {
        int flat = groupPosition(list, group);
        list.performItemClick(shown(list, flat), flat, 0);
        waitFor("group " + group + " expanded", (Activity) list.getContext(),
                () -> shown(list, groupPosition(list, group) + 1) != null);
        return shown(list, groupPosition(list, group) + 1);
    }

    /** The drawable resource an image view of the row shows. */
    public static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
