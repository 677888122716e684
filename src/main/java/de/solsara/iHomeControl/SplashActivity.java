/*
 * Splash screen that decides at startup whether the bundled demo profile must be imported. It
 * compares the date reported by DemoProfileImporter with the timestamp of the demo profile already
 * in HomeControlDatabase. If the bundled date is later it starts DemoProfileImportTask; otherwise
 * it schedules SplashTimerTask on a Timer after splashDelayMillis.
 */
package de.solsara.iHomeControl;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import java.util.Date;
import java.util.Timer;

import junit.framework.Assert;

import unnamed.DemoProfileImportTask;
import unnamed.SplashTimerTask;
import unnamed.HomeControlDatabase;
import unnamed.Profile;
import unnamed.DemoProfileImporter;

public class SplashActivity extends Activity
{
    private long splashDelayMillis = 3800;
    /**
     * Read by other code through getStartupDelay.
     */
    private long startupDelayMillis = 1000;

    public static long getStartupDelay(SplashActivity activity)
    {
        return activity.startupDelayMillis;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // requestFeature has to come before setContentView, which is why it runs first.
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        this.getActionBar().hide();

        setContentView(R.layout.activity_splash);

        DemoProfileImporter profileImporter = new DemoProfileImporter(this);
        Date ihcFileDate = profileImporter.getDemoDate();
        // Throws an AssertionFailedError if the importer reports no date.
        Assert.assertNotNull(ihcFileDate);
        HomeControlDatabase profileLoader = new HomeControlDatabase(this);

        Profile demoProfile = null;
        try {
            demoProfile = profileLoader.getDemoProfile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A demo profile that could not be loaded counts as the oldest, so the bundled one is imported.
        Date currentDemoProfileDate = new Date(demoProfile != null ? demoProfile.timestamp : 0);

        Log.d("DemoProfileImporter", "ihcFileDate.compareTo(currentDemoProfileDate):" + ihcFileDate.compareTo(currentDemoProfileDate));

        // The bundled date must be strictly later: equal dates mean the stored profile is current,
        // and no import runs.
        boolean hasNewData = ihcFileDate.compareTo(currentDemoProfileDate) > 0;

        if(hasNewData)
        {
            DemoProfileImportTask demoProfileImportTask =  new DemoProfileImportTask(this);
            demoProfileImportTask.execute();
        }
        else
        {
            SplashTimerTask task = new SplashTimerTask(this);
            // The task runs on the Timer's background thread after 3800 ms.
            new Timer().schedule(task, splashDelayMillis);
        }
    }
}
