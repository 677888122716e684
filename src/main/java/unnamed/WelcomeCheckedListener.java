/*
 * Stores the welcome switch state under "showWelcome" in the preferences passed in by
 * AppSettingsFragment. commit writes it synchronously, and the fragment argument is not kept.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class WelcomeCheckedListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Reference to external classes
     */
    private SharedPreferences demoPreferences;

    WelcomeCheckedListener(AppSettingsFragment fragment, SharedPreferences demoPreferences) {
        this.demoPreferences = demoPreferences;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        final SharedPreferences.Editor demoEditor = demoPreferences.edit();
        demoEditor.putBoolean("showWelcome", checked);
        demoEditor.commit();
    }
}
