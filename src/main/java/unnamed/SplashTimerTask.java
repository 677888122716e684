/*
 * A timer task that closes the SplashActivity and starts MainActivity from it; run executes on the
 * Timer's thread, and the activity serves as the Intent's context.
 */
package unnamed;

import android.content.Intent;

import de.solsara.iHomeControl.MainActivity;
import de.solsara.iHomeControl.SplashActivity;

import java.util.TimerTask;

public final class SplashTimerTask extends TimerTask
{

    private SplashActivity activity;

    public SplashTimerTask(SplashActivity splashactivity)
    {
        activity = splashactivity;
    }

    @Override
    public final void run()
    {
        activity.finish();
        Intent intent = (new Intent()).setClass(activity, MainActivity.class);
        activity.startActivity(intent);
    }
}
