package unnamed;

import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Rows the PLC-functions tests write and a bounded wait that keeps the main looper running. */
final class FunctionsTestSupport {

    private FunctionsTestSupport() {
    }

    /** A Millenium station (type 3) of the current profile that talks to the stand-in. */
    static long insertStation(int port, int activeTimeSwitches) {
        Context context = RuntimeEnvironment.getApplication();
        ProfileManager.instance = null; // the singleton keeps the context of an earlier test
        ContentValues values = new ContentValues();
        values.put("name", "Stand-in");
        values.put("type", 3);
        values.put("demo", 0);
        values.put("url", "127.0.0.1");
        values.put("port", port);
        values.put("wifiurl", "127.0.0.1");
        values.put("wifiport", port);
        values.put("activeTimeSwitches", activeTimeSwitches);
        values.put("profile_row_id", ProfileManager.getInstance(context).getCurrentProfileId());
        return insert("SPSStation", values);
    }

    static long insert(String table, ContentValues values) {
        HomeControlDatabase db = new HomeControlDatabase(RuntimeEnvironment.getApplication());
        try {
            return db.getWritableDatabase().insertOrThrow(table, null, values);
        } finally {
            db.close();
        }
    }

    /** Lays the list out as the screen would, so that its rows exist as children. */
    static ListView laidOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /** Runs posted main-thread work until the condition holds; fails after 15 s. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            Thread.sleep(10);
        }
    }
}
