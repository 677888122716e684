/*
 * Stores the demo switch state in preferences and then switches the activity's profile through
 * MainActivity's static helpers.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import de.solsara.iHomeControl.MainActivity;

public final class DemoModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    private MainActivity activity;
    private SharedPreferences preferences;

    public DemoModeCheckListener( MainActivity mainActivity, SharedPreferences prefs ) {
        this.activity = mainActivity;
        this.preferences = prefs;
    }

    @Override
    public final void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean( "EnableDemo", isChecked );
        // commit writes synchronously, so the preference is stored before the profile switch below
        // runs.
        edit.commit();
        ProfileManager instance = ProfileManager.getInstance( this.activity );
        // A checked switch applies the Ihc profile and an unchecked one the demo profile, both
        // through the shared ProfileManager instance.
        if( isChecked ) {
            MainActivity.applyIhcProfileFor( this.activity, instance );
        } else {
            MainActivity.applyDemoProfileFor( this.activity, instance );
        }
    }
}
