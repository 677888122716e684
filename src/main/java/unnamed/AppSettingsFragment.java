/*
 * Builds the settings screen and routes each tapped row to the matching screen or to the network
 * timeout dialog. The two switches start from the "DemoPreferences" file, where both default to
 * on. Their listeners then write changes back to that same file. The timeout dialog shares the
 * fields timeoutSeconds and displayValues with TimeoutValueListener and TimeoutSaveListener. The
 * dialog sets both fields first, the picker listener updates timeoutSeconds as the user scrolls,
 * and the OK listener stores that value in milliseconds.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Switch;

import de.solsara.iHomeControl.data.dbexport.JSONDataExportActivity;
import de.solsara.iHomeControl.errorlog.ErrorLogListActivity;
import de.solsara.iHomeControl.generic.License.ActivationActivity;
import de.solsara.iHomeControl.tools.DeveloperToolsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fragment showing the application settings.
 */
public final class AppSettingsFragment extends Fragment
    implements View.OnClickListener {

/*– Member Variables ––––––––––––––––––––––––––––––––––––––––––––––––––––––*/


    int timeoutSeconds;
    /**
     * Picker labels for the timeout dialog, indexed the same way as the picker's positions.
     * TimeoutValueListener reads this array to turn a position back into seconds. Alongside it,
     * timeoutSeconds holds the choice currently shown in the dialog.
     */
    String[] displayValues;


/*– Method Section ––––––––––––––––––––––––––––––––––––––––––––––––––––––––*/

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {

        /* Configure the Activity's ActionBar */
        // Enable the home button.
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);

        // The view is not attached to the container here, because the framework attaches the view
        // that this method returns.
        View v = inflater.inflate(R.layout.app_settings_main, container, false);

        /* Activation */
        v.findViewById(R.id.activation).setOnClickListener(this);

        /* Remove the first line from the layout */
        View firstLine = v.findViewById( R.id.firstLine );
        ((LinearLayout) v.findViewById(R.id.firstLineContainer)).removeView( firstLine );


        /* Network timeout */
        v.findViewById(R.id.network_timeout).setOnClickListener(this);

        /* ErrorLog */
        v.findViewById(R.id.error_log).setOnClickListener(this);

        /* Export */
        v.findViewById(R.id.exportSettings).setOnClickListener(this);

        /* Developer tools */
        v.findViewById(R.id.developer_mode).setOnClickListener(this);

        // Switches

        final Switch demoSwitch = (Switch) v.findViewById(R.id.demoSwitch);
        final Switch welcomeSwitch = (Switch) v.findViewById(R.id.welcomeSwitch);

        // Both keys default to true, so on first launch demo mode and the welcome screen show as
        // enabled.
        final SharedPreferences demoPreferences = getActivity().getSharedPreferences("DemoPreferences", Activity.MODE_PRIVATE);
        final Boolean demoEnabled = demoPreferences.getBoolean("EnableDemo", true);
        final Boolean welcome = demoPreferences.getBoolean("showWelcome", true);



        // The switches are set before their listeners are attached, so loading the stored state
        // does not write preferences back or switch the profile.
        demoSwitch.setChecked(demoEnabled);
        welcomeSwitch.setChecked(welcome);

        demoSwitch.setOnCheckedChangeListener(new DemoCheckedListener(this, demoPreferences));
        welcomeSwitch.setOnCheckedChangeListener(new WelcomeCheckedListener(this, demoPreferences));

        return v;
    }


    @Override
    public final void onClick(final View v) {
        // Only the views registered in onCreateView reach this switch.
        switch(v.getId()) {
            case R.id.activation:
                startActivity( new Intent( getActivity(), ActivationActivity.class ) );
                break;

            case R.id.error_log:
                startActivity( new Intent( getActivity(), ErrorLogListActivity.class ) );
                break;

            case R.id.developer_mode:
                startActivity(new Intent(getActivity(), DeveloperToolsActivity.class));
                break;

            case R.id.network_timeout:

                Log.d("AppSettingsFragment", "networkTimeout selected!");

                /* Prepare layout */
                View view = getActivity().getLayoutInflater().inflate(R.layout.app_settings_network_timeout_dialog, null);
                NumberPicker pickerView = (NumberPicker) view.findViewById(R.id.networktimeout);
                // Keeps the picker's inner text field from taking focus, so a value is chosen by
                // scrolling rather than typed in.
                pickerView.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

                ArrayList<String> values = new ArrayList<String>();
                // The stored timeout is in milliseconds and integer division truncates it, so
                // 15000 gives 15 and anything below 1000 gives 0.
                int seconds = AppUtils.getNetworkTimeout(getActivity()) / 1000;
                // The picker shows these sixteen choices in this order, and its position is the
                // index into this list.
                List<Integer> timeoutOptions = Arrays.asList(1, 2, 3, 4, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60);

                for(Integer valueInt : timeoutOptions) {
                    String value = String.valueOf(valueInt);
                    values.add(value);
                }

                displayValues = new String[values.size()];
                displayValues = values.toArray(displayValues);


                pickerView.setDisplayedValues(displayValues);
                pickerView.setMinValue(0);
                // The picker's positions run from 0 to 15, and the labels above stand in for those
                // indices.
                pickerView.setMaxValue(displayValues.length - 1);
                // A stored timeout under one second preselects the first choice. Otherwise the
                // stored seconds are looked up among the labels, so 15 selects position 6.
                if(seconds == 0) {
                    pickerView.setValue(0);
                    timeoutSeconds = timeoutOptions.get(0);
                } else {
                    pickerView.setValue(values.indexOf(String.valueOf(seconds)));
                    timeoutSeconds = seconds;
                }

                // Keeps timeoutSeconds in step with the picker while the dialog is open.
                pickerView.setOnValueChangedListener(new TimeoutValueListener(this));

                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(R.string.settings_timeout);
                alert.setView(view);
                // The dialog cannot be dismissed by tapping outside or pressing back, so it only
                // closes through OK, which saves timeoutSeconds, or Cancel, which keeps the stored
                // value.
                alert.setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new TimeoutSaveListener(this))
                        .setNegativeButton(android.R.string.cancel, new TimeoutCancelListener(this));

                AlertDialog dialog = alert.create();
                dialog.show();
                break;

            case R.id.exportSettings:
                startActivity(new Intent(getActivity(), JSONDataExportActivity.class));
                break;

            default:
                break;
        }


    }



}
