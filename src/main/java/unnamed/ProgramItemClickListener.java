/*
 * Opens the details screen for a tapped program row. It passes the chosen program and its
 * position, plus the fragment's clock index, station, weekday and whole program list.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import de.solsara.iHomeControl.timeswitches.TimeSwitchDetailsActivity;

final class ProgramItemClickListener implements AdapterView.OnItemClickListener {
    private TimeSwitchProgramListFragment fragment;

    ProgramItemClickListener(TimeSwitchProgramListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Log.d("TimeSwitchProgramListFragment", "Item selected: " + position);
        // position indexes programList directly, because the adapter shows that same list in the
        // same order.
        TimeSwitchProgram program = (TimeSwitchProgram) fragment.programList.get(position);
        Intent intent = new Intent(fragment.getActivity(), TimeSwitchDetailsActivity.class);

        intent.putExtra("ClockIndex", fragment.clockIndex);
        intent.putExtra("TimeSwitchProgram", program);
        intent.putExtra("PLCStation", fragment.plcStation);
        intent.putExtra("TimeSwitchPosition", position);
        intent.putExtra("WeekDay", fragment.weekDay);
        intent.putParcelableArrayListExtra("TimeSwitchProgramList", fragment.programList);

        // Request code 1. The fragment's onActivityResult does not check the code; it reads the
        // program and position back from the returned intent.
        fragment.startActivityForResult(intent, 1);
    }
}
