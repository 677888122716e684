package unnamed;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Rows the control-screen tests write, the host activity, and bounded waits. */
final class ControlFixture {

    private ControlFixture() {
    }

    /** Hosts one fragment the way the app's single-fragment screens do. */
    public static class Host extends SingleFragmentActivity {
        static Fragment next;

        @Override
        protected Fragment createFragment() {
            return next;
        }
    }

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Makes the user profile current (the demo profile is not involved). */
    static void useUserProfile() {
        ProfileManager.instance = null; // the singleton keeps the context of an earlier test
        ProfileManager.getInstance(ctx()).setProfile(new HomeControlDatabase(ctx()).getUserProfile());
    }

    /** A station of the current profile that talks to a stand-in on 127.0.0.1. */
    static Plc station(String name, int port) {
        Plc plc = new Plc(ctx());
        plc.setName(name);
        plc.setDescription("127.0.0.1");
        plc.setAddress(port);
        return new HomeControlDatabase(ctx()).saveStation(plc);
    }

    static Device gear(Plc plc, DeviceType type, int gearId, String name) {
        HomeControlDatabase db = new HomeControlDatabase(ctx());
        Device gear = new Device(db);
        gear.setPlcId(plc.id);
        gear.setType(type);
        gear.setGearId(gearId);
        gear.setName(name);
        return HomeControlDatabase.insertGear(gear, db.getWritableDatabase());
    }

    static <F extends Fragment> F show(F fragment) {
        Host.next = fragment;
        Robolectric.buildActivity(Host.class).setup();
        return fragment;
    }

    /** Runs posted main-thread work and lays the screen out until the condition holds (15 s). */
    static void waitFor(String what, Activity activity, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 1600);
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            Thread.sleep(10);
        }
    }

    /** The view the list shows at a flat position (null when not laid out). */
    static View shown(ExpandableListView list, int flatPosition) {
        return list.getChildAt(flatPosition - list.getFirstVisiblePosition());
    }

    static int groupPosition(ExpandableListView list, int group) {
        return list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
    }

    /** Clicks a group row as the user does; it expands and shows its control row. */
    static View expand(ExpandableListView list, int group) throws InterruptedException {
        int flat = groupPosition(list, group);
        list.performItemClick(shown(list, flat), flat, 0);
        waitFor("group " + group + " expanded", (Activity) list.getContext(),
                () -> shown(list, groupPosition(list, group) + 1) != null);
        return shown(list, groupPosition(list, group) + 1);
    }

    static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
