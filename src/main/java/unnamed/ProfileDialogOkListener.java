package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import de.solsara.iHomeControl.MainActivity;

/**
 * OK of the welcome dialog: applies the profile its demo switch chose (on = demo profile, off = user
 * profile) and reloads the gears list for it.
 */
public final class ProfileDialogOkListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    public ProfileDialogOkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean demo = activity.getSharedPreferences("DemoPreferences", Context.MODE_PRIVATE).getBoolean("EnableDemo", true);
        ProfileManager profileManager = ProfileManager.getInstance(activity);
        // As in MainActivity.onCreate: applyIhcProfile loads the demo profile, applyDemoProfile the user's.
        if (demo) {
            MainActivity.applyIhcProfileFor(activity, profileManager);
        } else {
            MainActivity.applyDemoProfileFor(activity, profileManager);
        }
        MainActivity.selectMenuItemOf(activity, 0);
    }
}
