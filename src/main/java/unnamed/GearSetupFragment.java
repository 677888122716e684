/*
 * Builds the setup screen for one station, whose row id arrives as the intent extra plcObjectId.
 * The station's extraInfo bit mask decides which of three time switches are listed. Tapping a list
 * entry is handled by TimeSwitchClickListener, which reads the gear field set here, while the two
 * buttons open the custom function or system value screens for the same station.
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
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import de.solsara.iHomeControl.gearfunctions.CustomFunctionExecutionListViewActivity;
import de.solsara.iHomeControl.gearfunctions.SystemValueExecutionListViewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import junit.framework.Assert;

public final class GearSetupFragment extends Fragment implements
View.OnClickListener {

	private ListView listView;
	/**
	 * Loaded in onCreateView and read by TimeSwitchClickListener for the station id, so it is set
	 * only once the view has been created.
	 */
	Plc gear;
	private HomeControlDatabase dbHelper;

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);

		// Show the Up button in the action bar.
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);

		this.dbHelper = new HomeControlDatabase(getActivity());

		View view = inflater.inflate(R.layout.fragment_gearsetup, container,
				false);

		view.findViewById(R.id.customfunctions).setOnClickListener(this);
		view.findViewById(R.id.systemvalues).setOnClickListener(this);

		dbHelper = new HomeControlDatabase(getActivity());
		listView = (ListView) view.findViewById(R.id.timeswitches);

		// Defaults to -1 when the extra is absent, which the assertion rejects; ids of 0 and above
		// pass.
		long plcObjectId = this.getActivity().getIntent()
				.getLongExtra("plcObjectId", -1);
		Assert.assertTrue(plcObjectId > -1);

		gear = dbHelper.getStation(plcObjectId);
		// Each time switch has one bit in extraInfo at the position of its enum ordinal; with
		// ordinals 0, 1 and 2 and extraInfo 5 (binary 101), switches 1 and 3 are on and switch 2
		// is off.
		int timeswitchBit1 = 1 << TimeSwitchId.TIME_SWITCH_1.ordinal();
		boolean timeswitch1 = (gear.extraInfo & timeswitchBit1) == timeswitchBit1;
		int timeswitchBit2 = 1 << TimeSwitchId.TIME_SWITCH_2.ordinal();
		boolean timeswitch2 = (gear.extraInfo & timeswitchBit2) == timeswitchBit2;
		int timeswitchBit3 = 1 << TimeSwitchId.TIME_SWITCH_3.ordinal();
		boolean timeswitch3 = (gear.extraInfo & timeswitchBit3) == timeswitchBit3;

		// With no switch enabled the whole time switch section is hidden; INVISIBLE still keeps
		// its space in the layout.
		if (!timeswitch1 && !timeswitch2 && !timeswitch3) {
			// Nichts anzeigen
			LinearLayout timeswitches = (LinearLayout) view
					.findViewById(R.id.timeswitches_layout);
			timeswitches.setVisibility(View.INVISIBLE);
		} else {
			List<String> list = new ArrayList<String>();

			// The string array is expected to hold the three switch names in order, one entry per
			// switch.
			Collections.addAll(list, getResources().getStringArray(
					R.array.time_switch_list));

			// Entries are removed from the highest index down, so each removal leaves the indexes
			// still to be checked unchanged; removing index 0 first would shift switch 3's name to
			// index 1.
			if (!timeswitch3) {
				list.remove(2);
			}
			if (!timeswitch2) {
				list.remove(1);
			}
			if (!timeswitch1) {
				list.remove(0);
			}

			// The remaining names keep their relative order, so with switches 1 and 3 enabled the
			// list shows the first and third names.
			String timeswitchNames[] = list.toArray(new String[list.size()]);

			ArrayAdapter<String> listViewArrayAdapter = new ArrayAdapter<String>(
					this.getActivity(), android.R.layout.simple_list_item_1,
					timeswitchNames);
			listView.setAdapter(listViewArrayAdapter);

			listView.setOnItemClickListener(new TimeSwitchClickListener(this));
		}

		return view;
	}

	public final void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.customfunctions:
			Log.d("SetupFragment", "Customized Functions selected!");
			intent = new Intent(getActivity(),
					CustomFunctionExecutionListViewActivity.class);
			break;
		case R.id.systemvalues:
			Log.d("SetupFragment", "System Values selected!");
			intent = new Intent(getActivity(),
					SystemValueExecutionListViewActivity.class);
			break;
		default:
			break;
		}

		// Both target screens get the same extras: GearID as -1 and PLCID as this station's id.
		intent.putExtra("GearID", -1);
		intent.putExtra("PLCID", gear.id);

		getActivity().startActivity(intent);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		// Starts as true so the Up branch reports the event as handled, while other items defer to
		// the superclass.
		boolean result = true;

		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			getActivity().onBackPressed();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}
}
