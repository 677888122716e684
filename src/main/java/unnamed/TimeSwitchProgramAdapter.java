/*
 * Binds each TimeSwitchProgram in the list to a row showing a numbered title, its time as HH:MM
 * and its command in words. A row is inflated only when no recycled view is passed in, so every
 * field of a reused row is rewritten on each call. The fragment is used only for its string
 * resources.
 */
package unnamed;

import android.content.Context;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

final class TimeSwitchProgramAdapter extends ArrayAdapter {
    private TimeSwitchProgramListFragment fragment;
    private Context context;
    /**
     * The same list is passed to the superclass, so changes to it become visible in the rows after
     * notifyDataSetChanged.
     */
    private ArrayList programs;

    public TimeSwitchProgramAdapter(TimeSwitchProgramListFragment fragment, Context context,
                                    ArrayList programList) {
        super(context, R.layout.time_switch_list_cell_layout, programList);

        this.fragment = fragment;
        this.context = context;
        programs = programList;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            rowView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.time_switch_list_cell_layout, parent, false);
        }

        TextView titleText = (TextView) rowView.findViewById(R.id.cellTitle);
        TextView timeText = (TextView) rowView.findViewById(R.id.cellTime);
        TextView stateText = (TextView) rowView.findViewById(R.id.cellDetailValue);
        TimeSwitchProgram program = (TimeSwitchProgram) programs.get(position);

        // Row numbers are 1-based: position 0 is titled with 1.
        titleText.setText(String.format(
                "%s %d", fragment.getString(R.string.time_switch_programs), position + 1));

        // Only hour and minute are set, and %H:%M pads both with zeros; for example, hour 7 and
        // minute 5 give 07:05.
        Time millTime = new Time();

        millTime.hour = program.hour;
        millTime.minute = program.minute;

        String timeValue = millTime.format("%H:%M");
        Log.d("TimeSwitchProgramListFragment", "millTimeSwitchProgram.getTimeValue:" + timeValue);

        timeText.setText(timeValue);

        String text;

        // State 0 reads as off and 1 as on, matching the TimeSwitchState values; any other value
        // reads as inactive.
        switch (program.state) {
            case 0:
                text = context.getString(R.string.turn_off);
                break;

            case 1:
                text = context.getString(R.string.turn_on);
                break;

            default:
                text = context.getString(R.string.inactive);
                break;
        }

        if ((program.state == 0) || (program.state == 1)) {
            // Only the on and off labels get their first letter uppercased, so a label such as on
            // becomes On; the inactive label is shown as stored.
            text = Character.toString(text.charAt(0)).toUpperCase() + text.substring(1);
        }

        stateText.setText(text);
        return rowView;
    }
}
