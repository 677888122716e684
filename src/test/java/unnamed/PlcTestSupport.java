package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared setup of the PLC layer tests: station and gear rows in the current (user) profile that
 * point at a stand-in controller on 127.0.0.1, and a bounded wait that keeps the main looper running.
 */
final class PlcTestSupport {

    private PlcTestSupport() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A station row of the user profile, made the current profile, with both addresses on port. */
    static Plc station(int port) {
        Context context = context();
        HomeControlDatabase db = new HomeControlDatabase(context);
        Profile profile = db.getUserProfile();
        ProfileManager.instance = null;
        ProfileManager.getInstance(context).setProfile(profile);
        Plc plc = new Plc("Station " + port);
        plc.profileId = profile.id;
        plc.description = "127.0.0.1";
        plc.address = port;
        plc.comment = "127.0.0.1";
        plc.slot = port;
        SQLiteDatabase writable = db.getWritableDatabase();
        HomeControlDatabase.insertStation(plc, writable);
        db.close();
        return new HomeControlDatabase(context).getStation(plc.id);
    }

    /** A gear row on the station; level is the stored dimmer level (optionalinfo). */
    static Device gear(Plc plc, DeviceType type, int gearId, int level) {
        HomeControlDatabase db = new HomeControlDatabase(context());
        Device gear = new Device(db);
        gear.name = type + " " + gearId;
        gear.type = type;
        gear.gearId = gearId;
        gear.optionalInfo = level;
        gear.plcId = plc.id;
        HomeControlDatabase.insertGear(gear, db.getWritableDatabase());
        db.close();
        return new HomeControlDatabase(context()).getGear(gear.id);
    }

    /** Runs the main looper until done() holds, at most timeoutMs; returns whether it held. */
    static boolean await(Callable<Boolean> done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.call();
    }

    static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /** Collects the result a worker posts on the main thread. */
    static final class Outcome extends CommandResultAction {
        volatile boolean done;

        public void run() {
            done = true;
        }

        Callable<Boolean> isDone() {
            return new Callable<Boolean>() {
                public Boolean call() {
                    return done;
                }
            };
        }
    }
}
