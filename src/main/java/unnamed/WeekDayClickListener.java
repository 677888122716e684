package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import de.solsara.iHomeControl.timeswitches.TimeSwitchProgramListActivity;

import java.util.ArrayList;

/**
 * Opens the program list of the tapped weekday. The day's six programs come from the lists the
 * collector read; while they are not read yet a tap does nothing. Started for a result so that
 * TimeSwitchDayFragment.onActivityResult takes the edited program back into its list.
 */
final class WeekDayClickListener implements AdapterView.OnItemClickListener {
	private TimeSwitchDayFragment fragment;

	WeekDayClickListener(TimeSwitchDayFragment fragment) {
		this.fragment = fragment;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (fragment.programs == null || position >= fragment.programs.size())
			return;

		Intent intent = new Intent(fragment.getActivity(),
				TimeSwitchProgramListActivity.class);
		intent.putExtra("PLCStation", fragment.plcStation);
		intent.putParcelableArrayListExtra("TimeSwitchProgramList",
				(ArrayList) fragment.programs.get(position));
		intent.putExtra("ClockIndex", fragment.clockIndex);
		intent.putExtra("WeekDay", fragment.weekDays[position]);
		fragment.startActivityForResult(intent, 0);
	}
}
