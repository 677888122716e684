/*
 * Checks the path from SplashActivity to MainActivity. The first start imports the bundled demo
 * file into a demo profile with one station and three gears, then hands over to MainActivity. A
 * second start finds that profile as new as the file, so it does no import. MainActivity built
 * from the handed-over intent shows all three gears. AsyncTask work goes through an executor that
 * records each task, which is how the test counts the imports.
 */
package de.solsara.iHomeControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestSupport.await;

import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.DemoProfileImporter;
import unnamed.GearsListFragment;
import unnamed.HomeControlDatabase;
import unnamed.Plc;
import unnamed.Profile;
import unnamed.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class StartSplashTest {
    @Before
    public void freshProfileManager() {
        TestSupport.resetProfileManager();
    }

    @Test
    public void splashImportsTheDemoFileOnceAndHandsOverToTheGearsList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Runnable> imports = new ArrayList<Runnable>();
        // Each task is recorded and run at once on the calling thread. After one idle of the main
        // looper the import has finished, and imports.size() is the number of imports started.
        ShadowPausedAsyncTask.overrideExecutor(r -> { imports.add(r); r.run(); });

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, imports.size());
        HomeControlDatabase db = new HomeControlDatabase(app);
        Profile demo = db.getDemoProfile();
        // The stored timestamp must equal the file's date, because this is the value the second
        // start compares to decide that no import is needed.
        assertEquals(new DemoProfileImporter(app).getDemoDate().getTime(), demo.timestamp);
        List stations = db.getStationsForProfile(demo.id);
        assertEquals(1, stations.size());
        assertEquals(3, db.getGearsForProfile(demo.id).size());

        // splash must be finishing after it has started MainActivity.
        Intent next = awaitStartedActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second start finds the stored demo as new as the file: no import, the old rows stay, and the
        // splash timer hands over instead.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, imports.size());
        // The same station id before and after the second start shows that the demo rows were
        // kept, not deleted and written again.
        assertEquals(((Plc) stations.get(0)).id, ((Plc) db.getStationsForProfile(demo.id).get(0)).id);
        assertEquals(MainActivity.class.getName(), awaitStartedActivity(second).getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        GearsListFragment gears = (GearsListFragment) main.getFragmentManager().findFragmentByTag("GearsListFragment");
        assertNotNull(gears);
        assertEquals(3, gears.gears.size());
    }

    /**
     * Polls for up to 8000 ms until the splash has started an activity, then takes that intent off
     * the shadow's queue, so a later call sees only a newer start.
     */
    private static Intent awaitStartedActivity(SplashActivity splash) {
        await(() -> shadowOf(splash).peekNextStartedActivity() != null, 8000);
        return shadowOf(splash).getNextStartedActivity();
    }
}
