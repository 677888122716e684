package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DatabaseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The current profile switch through ProfileManager, as the start and settings screens call it.
 * The add/change/delete jobs of stations, gears, groups, rooms, sensors, system values and custom
 * functions are tested through their screens (Setup*Test); the helpers here serve DataRulesTest.
 */
@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {
    private Context ctx;
    private HomeControlDatabase db;

    @Before
    public void setUp() {
        ProfileManager.instance = null; // the singleton would keep the previous test's context
        ctx = RuntimeEnvironment.getApplication();
        db = new HomeControlDatabase(ctx);
    }

    static Plc addStation(Context ctx, HomeControlDatabase db, String name) {
        Plc plc = new Plc(ctx); // bound to the current profile, as PlcDetailsFragment does
        plc.setName(name);
        plc.setDescription("127.0.0.1");
        plc.setAddress(5000);
        return db.saveStation(plc);
    }

    static Device addGear(HomeControlDatabase db, Plc plc, DeviceType type, int gearId, String name) {
        Device gear = new Device(db);
        gear.setPlcId(plc.id);
        gear.setType(type);
        gear.setGearId(gearId);
        gear.setName(name);
        return HomeControlDatabase.insertGear(gear, db.getWritableDatabase());
    }

    static long rows(HomeControlDatabase db, String table, String where, Object id) {
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table, where, new String[] {String.valueOf(id)});
    }

    @Test
    public void currentProfileStartsAsDemoAndSwitchesToUser() {
        ProfileManager manager = ProfileManager.getInstance(ctx);
        Profile demo = db.getDemoProfile();
        assertEquals(demo.id, manager.getCurrentProfileId());
        assertEquals(ProfileType.DEMO, manager.getProfileType());
        Plc demoStation = addStation(ctx, db, "Demo house");
        assertEquals(demo.id, demoStation.profileId);

        Profile user = db.getUserProfile();
        manager.setProfile(user);
        assertEquals(user.id, manager.getCurrentProfileId());
        assertEquals(ProfileType.USER, manager.getProfileType());
        assertEquals(0, db.queryStations(manager.getStationFilter()).size());
        addStation(ctx, db, "My house");
        assertEquals("My house", ((Plc) db.queryStations(manager.getStationFilter()).get(0)).name);

        manager.setProfile(demo);
        assertEquals(user.id, ctx.getSharedPreferences("DatabaseProfile", 0).getLong("PreviousProfile", 0));
        assertEquals("Demo house", ((Plc) db.queryStations(manager.getStationFilter()).get(0)).name);
    }
}
