/*
 * Lists the station's clocks, each with a switch for enabling it. The station is reloaded from the
 * database on every resume, so the switches show the stored extraInfo after returning from another
 * screen. TimeSwitchAdapter and its listener read and save plcObject through the package-visible
 * fields.
 */
package unnamed;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TimeSwitchListFragment extends Fragment {

	private ListView listView;
	/**
	 * Shared with TimeSwitchCheckedListener, which saves the station through it.
	 */
	HomeControlDatabase dbHelper;
	/**
	 * Station whose extraInfo bits the adapter shows and its listener rewrites.
	 */
	Plc plcObject;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.setHasOptionsMenu(true);
		this.getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		View rootView = inflater.inflate(R.layout.timeswitchlist, container,
				false);
		listView = (ListView) rootView.findViewById(R.id.list);

		rootView.findViewById(R.id.timeSwitchListHeader);
		dbHelper = new HomeControlDatabase(getActivity());
		return rootView;

	}

	@Override
	public void onResume() {
		super.onResume();
		Intent callingIntent = this.getActivity().getIntent();
		// Gives -1 when the intent carries no plcObjectId, and the station lookup receives that
		// value as it is.
		long plcObjectId = callingIntent.getLongExtra("plcObjectId", -1L);
		plcObject = dbHelper.getStation(plcObjectId);

		final boolean isSwitch1 = (plcObject.extraInfo & (1 << TimeSwitchId.TIME_SWITCH_1
				.ordinal())) == (1 << TimeSwitchId.TIME_SWITCH_1.ordinal());

		final boolean isSwitch2 = (plcObject.extraInfo & (1 << TimeSwitchId.TIME_SWITCH_2
				.ordinal())) == (1 << TimeSwitchId.TIME_SWITCH_2.ordinal());
		final boolean isSwitch3 = (plcObject.extraInfo & (1 << TimeSwitchId.TIME_SWITCH_3
				.ordinal())) == (1 << TimeSwitchId.TIME_SWITCH_3.ordinal());

		List<String> tmpList = new ArrayList<String>();
		Collections.addAll(tmpList, getResources().getStringArray(
				R.array.arr_time_switch_names));

		if (!isSwitch3)
			tmpList.remove(2);
		if (!isSwitch2)
			tmpList.remove(1);
		if (!isSwitch1)
			tmpList.remove(0);

		tmpList.toArray(new String[tmpList.size()]);

		// This screen switches clocks on and off, so all three are listed: a disabled clock must
		// have a row to be enabled, and the adapter takes the row position as the clock index.
		TimeSwitchAdapter adapter = new TimeSwitchAdapter(this,
				getActivity(),
				getResources().getStringArray(R.array.arr_time_switch_names));

		listView.setAdapter(adapter);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The action bar's up arrow acts like Back.
			getActivity().onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
