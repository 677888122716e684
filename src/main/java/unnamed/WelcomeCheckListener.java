/*
 * Writes the checkbox state to the showWelcome preference each time it changes, committing
 * synchronously.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import de.solsara.iHomeControl.MainActivity;

public final class WelcomeCheckListener implements CompoundButton.OnCheckedChangeListener {
    private SharedPreferences preferences;

    public WelcomeCheckListener( MainActivity mainActivity, SharedPreferences prefs ) {
        this.preferences = prefs;
    }

    @Override
    public final void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean( "showWelcome", isChecked );
        edit.commit();
    }
}
