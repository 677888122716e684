/*
 * Stores the demo switch state under "EnableDemo" in the preferences passed in by
 * AppSettingsFragment. It then makes either the demo profile or the user profile active through
 * ProfileManager. commit writes the value synchronously, so the stored flag is already in place
 * when the profile changes.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import de.solsara.iHomeControl.PLCApplication;

final class DemoCheckedListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Reference to external classes
     */
    private AppSettingsFragment fragment;
    private SharedPreferences demoPreferences;



    DemoCheckedListener(AppSettingsFragment fragment, SharedPreferences demoPreferences) {
        this.fragment = fragment;
        this.demoPreferences = demoPreferences;
    }




    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        final SharedPreferences.Editor demoEditor = demoPreferences.edit();
        demoEditor.putBoolean("EnableDemo", checked);
        demoEditor.commit();


        // A new HomeControlDatabase helper is created for each toggle to load the chosen profile.
        final ProfileManager profileManager = ProfileManager.getInstance(fragment.getActivity());
        if (checked) {
            profileManager.setProfile(new HomeControlDatabase(fragment.getActivity()).getDemoProfile());
        } else  {
            profileManager.setProfile(new HomeControlDatabase(fragment.getActivity()).getUserProfile());

        }

        PLCApplication application = (PLCApplication) fragment.getActivity().getApplication();
        application.demoMode = true;


    }
}
