/*
 * Lists the time-switch programs of one clock for one weekday, taken from the activity's intent,
 * and opens the details screen for a tapped row. When that screen returns OK, the returned program
 * replaces its row and the adapter refreshes. The program, its position and the weekday are then
 * passed on as this activity's own OK result.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import junit.framework.Assert;

/**
 * Fragment fuer eine Liste von Ereigniszeiten (Zeitschaltuhrprogramme)
 * eines Controllers.
 *
 */
public final class TimeSwitchProgramListFragment extends Fragment {
    String weekDay;
    /**
     * Index as received, 0-based; the details fragment adds one to it.
     */
    int clockIndex;
    Plc plcStation;
    /**
     * Shared with the adapter, which displays it, and with the click listener, which sends it
     * whole to the details screen.
     */
    ArrayList programList;
    private ListView listView;
    private TimeSwitchProgramAdapter adapter;

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        setHasOptionsMenu(true);

        View listLayout = inflater.inflate(R.layout.time_switch_program_list_layout, container, false);
        listView = (ListView) listLayout.findViewById(R.id.listView1);

        Intent intent = getActivity().getIntent();

        plcStation = intent.getParcelableExtra("PLCStation");
        programList = intent.getParcelableArrayListExtra("TimeSwitchProgramList");
        clockIndex = intent.getIntExtra("ClockIndex", -1);
        weekDay = intent.getStringExtra("WeekDay");

        // A missing ClockIndex extra leaves -1, which fails this check.
        Assert.assertTrue(clockIndex >= 0);
        adapter = new TimeSwitchProgramAdapter(this, getActivity(), programList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ProgramItemClickListener(this));
        return listLayout;
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as the cancel set after a failed send or a plain back press
        // without edits, leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            TimeSwitchProgram program = data.getParcelableExtra("TimeSwitchProgram");
            int position = data.getIntExtra("TimeSwitchPosition", -1);
            // A missing position extra gives -1, which fails here.
            Assert.assertTrue(position >= 0);

            Intent intent = getActivity().getIntent();

            intent.putExtra("TimeSwitchProgram", program);
            intent.putExtra("TimeSwitchPosition", position);
            intent.putExtra("WeekDay", weekDay);

            // Each OK result overwrites the program and position extras, so the caller sees only
            // the most recent edit.
            getActivity().setResult(Activity.RESULT_OK, intent);

            // set replaces the entry in place without changing the list's size, and
            // notifyDataSetChanged then redraws the rows.
            programList.set(position, program);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
