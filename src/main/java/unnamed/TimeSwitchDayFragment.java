/*
 * Lists the week days for one clock of a station and, on first start, launches a
 * TimeSwitchProgramCollector to read that clock's programs over the connection. The station id and
 * clock index come from the intent. The collector reports progress and its result through a
 * handler on the main looper, to CollectorCallback and CollectorStopListener. Programs edited in
 * another activity come back through onActivityResult and replace the matching entry in programs.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import junit.framework.Assert;

public final class TimeSwitchDayFragment extends Fragment {
	private boolean started;
	private HomeControlDatabase dbHelper;
	String[] weekDays;
	ListView listView;
	TimeSwitchProgramCollector collector;
	ProgressDialog progressDialog;
	Plc plcStation;
	/**
	 * One list per week day, indexed like weekDays, then by program position.
	 */
	ArrayList programs;
	int clockIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		started = false;
		this.getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		this.setHasOptionsMenu(true);
		View rootView = inflater.inflate(R.layout.time_switch_days, container,
				false);
		long plcStationId = getActivity().getIntent().getLongExtra(
				"PLCStationID", -1);
		this.clockIndex = getActivity().getIntent().getIntExtra("ClockIndex",
				-1);
		// A missing ClockIndex extra (-1) fails this assertion with an AssertionFailedError.
		Assert.assertTrue(clockIndex >= 0);

		this.dbHelper = new HomeControlDatabase(this.getActivity());
		this.plcStation = this.dbHelper.getStation(plcStationId);
		listView = (ListView) rootView.findViewById(R.id.list);

		weekDays = getResources().getStringArray(
				R.array.arr_time_switch_weekdays);
		ArrayAdapter mArrayAdapter = new ArrayAdapter(getActivity(),
				android.R.layout.simple_list_item_1, weekDays);

		listView.setAdapter(mArrayAdapter);
		listView.setOnItemClickListener(new WeekDayClickListener(this));
		return rootView;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {

			TimeSwitchProgram programData = (TimeSwitchProgram) data
					.getParcelableExtra("TimeSwitchProgram");
			int clockIndex = data.getIntExtra("TimeSwitchPosition", -1);
			String weekDay = data.getStringExtra("WeekDay");
			Assert.assertTrue(clockIndex >= 0);

			// Linear search for the returned day name. Its index picks the day's list, and the
			// returned TimeSwitchPosition picks the program within it.
			int i = 0;
			while (i < weekDays.length && !weekDays[i].equals(weekDay)) {
				i++;
			}
			((ArrayList) programs.get(i)).set(clockIndex, programData);

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// started is reset only in onCreateView, so the collector runs once per view rather than
		// on every onStart.
		if (!started) {
			collector = new TimeSwitchProgramCollector(this.getActivity(),
					plcStation, clockIndex);
			// A main-looper handler, so progress and result runnables run on the UI thread and not
			// on the worker thread.
			collector.handler = new Handler(this.getActivity().getMainLooper());
			collector.task = new CollectorCallback(this);
			collector.resultRunnable = new CollectorStopListener(this);
			collector.start();
			started = true;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
