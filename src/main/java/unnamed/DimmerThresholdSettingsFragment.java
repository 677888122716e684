/*
 * Edits the dimmer lower and upper limits of a Device read from the activity's intent under
 * GearObject. Each field has a text watcher that writes every edit straight into gear, so gear
 * always holds the current field values. The restore menu action writes gear's values into the
 * fields again. After a 330 ms delay it then posts ReturnGearResultRunnable, which returns gear as
 * the activity result and finishes.
 */
package unnamed;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import de.solsara.iHomeControl.R;

public final class DimmerThresholdSettingsFragment extends Fragment {
    
	public DimmerThresholdSettingsFragment() {
	}
	
	/**
	 * Package-visible so the threshold watchers and ReturnGearResultRunnable can update and return
	 * it.
	 */
	Device gear;
	private EditText lowerThresholdField;
	private EditText upperThresholdField;
    
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the fragment would not receive onCreateOptionsMenu or
		// onOptionsItemSelected.
		setHasOptionsMenu(true);
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflate the layout for this fragment
		final View rootView = inflater.inflate(R.layout.fragment_dimmer_threshold, container, false);
		
		// Gets the objects passed from the main activity
		final Intent intent = getActivity().getIntent();
		gear = intent.getParcelableExtra("GearObject");
		
		lowerThresholdField = (EditText) rootView.findViewById(R.id.dimmerLowerThresholdValueEdit);
		upperThresholdField = (EditText) rootView.findViewById(R.id.dimmerUpperThresholdValueEdit);
		
		// The fields are filled before the watchers are attached, so this initial setText does not
		// write back into gear.
		lowerThresholdField.setText(String.valueOf(gear.dimmerLowerLimit));
		upperThresholdField.setText(String.valueOf(gear.dimmerUpperLimit));
		
		lowerThresholdField.addTextChangedListener(new LowerThresholdWatcher(this));
		upperThresholdField.addTextChangedListener(new UpperThresholdWatcher(this));
		
		return rootView;
	}

	@Override
	public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		inflater.inflate(R.menu.dimmer_threshold_setting, menu);
	}
	
	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				getActivity().onBackPressed();
				break;
			case R.id.action_restore:
			{
				// Setting the text fires both watchers, which write the same values back into
				// gear.
				upperThresholdField.setText(String.valueOf(gear.dimmerUpperLimit));
				lowerThresholdField.setText(String.valueOf(gear.dimmerLowerLimit));
				Log.d("DimmerThresholdSettingsFragment", "Lower Threshold: " + gear.dimmerLowerLimit);
				Log.d("DimmerThresholdSettingsFragment", "Upper Threshold: " + gear.dimmerUpperLimit);
				
				// Return the gear after a delay of 330 ms
				new Handler().postDelayed(new ReturnGearResultRunnable(this), 330);
				break;
			}
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
