package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.TestSupport.station;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The current profile switch through ProfileManager, as the start and settings screens call it.
 * The add/change/delete jobs of stations, gears, groups, rooms, sensors, system values and custom
 * functions are tested through their screens (Setup*Test).
 */
@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {
    private Context ctx;
    private HomeControlDatabase db;

    @Before
    public void setUp() {
        TestSupport.resetProfileManager();
        ctx = TestSupport.context();
        db = new HomeControlDatabase(ctx);
    }

    @Test
    public void currentProfileStartsAsDemoAndSwitchesToUser() {
        ProfileManager manager = ProfileManager.getInstance(ctx);
        Profile demo = db.getDemoProfile();
        assertEquals(demo.id, manager.getCurrentProfileId());
        assertEquals(ProfileType.DEMO, manager.getProfileType());
        Plc demoStation = station("Demo house", 5000); // bound to the current profile, as PlcDetailsFragment does
        assertEquals(demo.id, demoStation.profileId);

        Profile user = db.getUserProfile();
        manager.setProfile(user);
        assertEquals(user.id, manager.getCurrentProfileId());
        assertEquals(ProfileType.USER, manager.getProfileType());
        assertEquals(0, db.queryStations(manager.getStationFilter()).size());
        station("My house", 5000);
        assertEquals("My house", ((Plc) db.queryStations(manager.getStationFilter()).get(0)).name);

        manager.setProfile(demo);
        assertEquals(user.id, ctx.getSharedPreferences("DatabaseProfile", 0).getLong("PreviousProfile", 0));
        assertEquals("Demo house", ((Plc) db.queryStations(manager.getStationFilter()).get(0)).name);
    }
}
