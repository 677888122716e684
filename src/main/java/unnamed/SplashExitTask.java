/*
 * A timer task that closes the activity held by a DemoProfileImportTask and opens MainActivity
 * from it.
 */
package unnamed;

import android.content.Intent;

import de.solsara.iHomeControl.MainActivity;

import java.util.TimerTask;

final class SplashExitTask extends TimerTask
{
    private DemoProfileImportTask host;

    SplashExitTask(DemoProfileImportTask demoprofileimporttask)
    {
        host = demoprofileimporttask;
    }

    @Override
    public final void run()
    {
        // run executes on the Timer's thread, not the main thread.
        host.activity.finish();
        Intent intent = (new Intent()).setClass(host.activity, MainActivity.class);
        host.activity.startActivity(intent);
    }
}
