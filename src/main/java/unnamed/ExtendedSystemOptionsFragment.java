/*
 * Shows a screen with three buttons, each opening the PLC station list activity with a different
 * PlcStationMode code in the PLCSelectionMode extra: one for custom functions, one for system
 * values and one for sensors. The fragment itself is the click listener for all three and tells
 * them apart by view id. The action bar home button goes back.
 */
package unnamed;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.solsara.iHomeControl.R;
import de.solsara.iHomeControl.settings.plcsettings.PLCStationListActivity;

public final class ExtendedSystemOptionsFragment extends Fragment implements View.OnClickListener {

	public ExtendedSystemOptionsFragment() {
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		// Called in onCreateView rather than onCreate; without it onOptionsItemSelected would not
		// receive the home item.
		setHasOptionsMenu(true);
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		// Inflate the layout for this fragment
		final View rootView = inflater.inflate(R.layout.fragment_optional_options, container, false);
		
		final View customFunctionsButton = rootView.findViewById(R.id.customFunctionsButton);
		// All three buttons share this fragment as listener; onClick dispatches on their ids.
		customFunctionsButton.setOnClickListener(this);
		final View sysVarsButton = rootView.findViewById(R.id.sysVarsButton);
		sysVarsButton.setOnClickListener(this);
		final View sensorsButton = rootView.findViewById(R.id.sensorsButton);
		sensorsButton.setOnClickListener(this);
		
		return rootView;
	}
	
	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				getActivity().onBackPressed();
				// Returning true marks the home item as handled.
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public final void onClick(final View v) {
		// Any other view id falls through with no action.
		switch (v.getId()) {
			case R.id.customFunctionsButton:
			{
				final Intent intent = new Intent().setClass(getActivity(), PLCStationListActivity.class);
				// Only the mode extra differs among the three branches; the target activity is the
				// same.
				intent.putExtra("PLCSelectionMode", PlcStationMode.kSelectPLCStationForCustomFunction.code);
				Log.d("ExtendedSystemOptionsFragment", "intent:" + intent);
				startActivity(intent);
				break;
			}
			case R.id.sysVarsButton:
			{
				final Intent intent = new Intent().setClass(getActivity(), PLCStationListActivity.class);
				intent.putExtra("PLCSelectionMode", PlcStationMode.kSelectPLCStationForSystemValues.code);
				Log.d("ExtendedSystemOptionsFragment", "intent:" + intent);
				startActivity(intent);
				break;
			}
			case R.id.sensorsButton:
			{
				final Intent intent = new Intent().setClass(getActivity(), PLCStationListActivity.class);
				intent.putExtra("PLCSelectionMode", PlcStationMode.kSelectPLCStationForSensors.code);
				Log.d("ExtendedSystemOptionsFragment", "intent:" + intent);
				startActivity(intent);
				break;
			}
		}
	}
	
}
