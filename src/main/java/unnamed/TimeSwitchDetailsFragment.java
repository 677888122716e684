/*
 * Edits one time-switch program. onCreateView reads the program, station, clock index, position,
 * weekday and full list from the activity's intent, then fills a 24-hour time picker and three
 * segmented command buttons. Every edit writes the program into the activity's intent as an OK
 * result and calls markChanged, which enables the send item. Sending first checks that the new
 * time lies strictly between its neighbours in the list, then starts a TimeSwitchClient. Going
 * home without a successful send restores the original hour and minute.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import de.solsara.iHomeControl.tools.SegmentedControlButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import junit.framework.Assert;

public final class TimeSwitchDetailsFragment extends Fragment implements View.OnClickListener {
    Plc plcStation;
    TimeSwitchProgram program;
    /**
     * One more than the ClockIndex extra, so a list index of 0 becomes 1 here. This is the number
     * shown in the description and the one TimeSwitchClient sends.
     */
    int clockIndex;
    /**
     * Position of program in programList; it is returned with every edit so the list screen knows
     * which row to replace.
     */
    int switchPosition;
    private TimePicker timePicker;
    private SegmentedControlButton commandOnButton, commandOffButton, inactiveButton;
    /**
     * Boxed; set false in onCreateView and true by markChanged. onPrepareOptionsMenu unboxes it,
     * so it must be set before the menu is prepared.
     */
    private Boolean programChanged;
    /**
     * Created by SendingProgressRunnable and dismissed and cleared by ConnectionResultTask.
     */
    ProgressDialog progressDialog;
    /**
     * Becomes true only after a successful send; while it is false, the home button restores the
     * original time.
     */
    boolean saved;
    private ArrayList programList;
    /**
     * Captured at creation so the home button can undo time edits that were never sent.
     */
    private int originalHour;
    private int originalMinute;

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);

        View details = inflater.inflate(R.layout.time_switch_details_layout, container, false);
        programChanged = false;
        TextView switchTitle = (TextView) details.findViewById(R.id.txtTitle);
        TextView switchDesc = (TextView) details.findViewById(R.id.txtDesc);
        timePicker = (TimePicker) details.findViewById(R.id.timePicker);

        commandOnButton = (SegmentedControlButton) details.findViewById(R.id.btnOn);
        commandOffButton = (SegmentedControlButton) details.findViewById(R.id.btnOff);
        inactiveButton = (SegmentedControlButton) details.findViewById(R.id.btnInactive);

        commandOnButton.setOnClickListener(this);
        commandOffButton.setOnClickListener(this);
        inactiveButton.setOnClickListener(this);
        timePicker.setIs24HourView(true);

        Intent intent = getActivity().getIntent();
        plcStation = intent.getParcelableExtra("PLCStation");
        program = intent.getParcelableExtra("TimeSwitchProgram");
        // Taken before any listener is attached, so the originals reflect the program as received.
        originalHour = program.hour;
        originalMinute = program.minute;
        // A missing extra gives -1 + 1 = 0, which still passes the assertion below; an extra of 2
        // gives 3.
        clockIndex = intent.getIntExtra("ClockIndex", -1) + 1;
        switchPosition = intent.getIntExtra("TimeSwitchPosition", -1);
        String weekDay = intent.getStringExtra("WeekDay");
        programList = intent.getParcelableArrayListExtra("TimeSwitchProgramList");

        // Only a stored index below -1 fails this check.
        Assert.assertTrue(clockIndex >= 0);
        // fromValue maps 0 and 1 to their commands and any other state to Inactive, so the default
        // branch below is never reached.
        TimeSwitchState command = TimeSwitchState.fromValue(program.state);

        switch (command) {
            case CommandOn:
                commandOnButton.setChecked(true);
                break;

            case CommandOff:
                commandOffButton.setChecked(true);
                break;

            case Inactive:
                inactiveButton.setChecked(true);
                break;

            default:
                break;
        }

        timePicker.setCurrentHour((int) program.hour);
        timePicker.setCurrentMinute((int) program.minute);

        // Shown numbers are 1-based: position 0 is titled as program 1.
        switchTitle.setText(String.format(getString(R.string.time_switch_title), switchPosition + 1));
        switchDesc.setText(String.format(getString(R.string.time_switch_desc), weekDay, clockIndex));

        // Attached after the picker is filled, so loading the stored time does not mark the
        // program changed.
        timePicker.setOnTimeChangedListener(new TimeChangedListener(this));
        return details;
    }

    /**
     * Each command button stores its TimeSwitchState value as the program state, then publishes
     * the program as an OK result. A click from any other view still publishes and marks the
     * program changed.
     */
    public final void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btnOn:
                program.state = (short)TimeSwitchState.CommandOn.value;
                break;

            case R.id.btnOff:
                program.state = (short)TimeSwitchState.CommandOff.value;
                break;

            case R.id.btnInactive:
                program.state = (short)TimeSwitchState.Inactive.value;
                break;

            default:
                break;
        }

        // The intent that delivered the extras is reused as the result, so it also carries all of
        // the original extras.
        Intent intent = getActivity().getIntent();
        intent.putExtra("TimeSwitchProgram", program);
        intent.putExtra("TimeSwitchPosition", switchPosition);
        getActivity().setResult(Activity.RESULT_OK, intent);
        markChanged();
    }

    final void markChanged() {
        programChanged = true;
        // invalidateOptionsMenu makes the system call onPrepareOptionsMenu again, which now
        // enables the send item.
        getActivity().invalidateOptionsMenu();
    }

    public final void onPrepareOptionsMenu(Menu menu) {
        // Item 0 of the inflated menu stays disabled until the first edit.
        menu.getItem(0).setEnabled(programChanged);
        getActivity().getActionBar().setHomeButtonEnabled(true);
    }

    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.containered_switch_details_menu, menu);
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.item_send_program:
                // On a valid order the send starts, and the break skips the error dialog below.
                if (isTimeOrderValid()) {
                    TimeSwitchClient connection = new TimeSwitchClient(this, getActivity());
                    // The Handler created next binds to the current thread's looper, so this must
                    // run on the main thread for the progress and result runnables to touch the
                    // UI.
                    Assert.assertTrue(Looper.getMainLooper().getThread() ==
                            Thread.currentThread());
                    connection.handler = new Handler();
                    connection.task = new SendingProgressRunnable(this);
                    connection.resultRunnable = new ConnectionResultTask(this);
                    connection.start();
                    break;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getResources().getString(R.string.order_title_error))
                        .setMessage(getResources().getString(R.string.order_message_error))
                        .setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.ok, new TimeOrderDialogCancelListener(this));
                builder.create().show();
                break;

            case android.R.id.home:
                // Reverts only hour and minute; a changed command state is left in the program.
                if (!saved) {
                    program.hour = (short)originalHour;
                    program.minute = (short)originalMinute;
                }
                getActivity().onBackPressed();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Returns true when the edited time is strictly after the previous program's time and strictly
     * before the next one's, skipping any neighbour that does not exist. Times are parsed as
     * HH:mm, so only hour and minute count. Example: with neighbours at 06:00 and 08:00, 07:15
     * passes but 06:00 and 08:00 fail. Position 0 in a one-program list always passes.
     */
    private boolean isTimeOrderValid() {
        boolean result = true;
        Date programTime = null;
        Date prevProgramTime = null;
        Date compPostProgramTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        try {
            // The pattern %d:%02d yields strings such as 7:05, which HH:mm still parses.
            programTime = sdf.parse(String.format("%d:%02d", program.hour, program.minute));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (switchPosition > 0) {
            TimeSwitchProgram previousProgram = (TimeSwitchProgram)programList.get(switchPosition - 1);

            try {
                prevProgramTime = sdf.parse(String.format("%d:%02d", previousProgram.hour, previousProgram.minute));

            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (prevProgramTime.before(programTime)) {
                // The last program has no successor, so beating its predecessor is enough.
                Boolean isLastSwitch = switchPosition == (programList.size() - 1);

                if (!isLastSwitch) {
                    TimeSwitchProgram nextProgram = (TimeSwitchProgram)programList.get(switchPosition + 1);

                    try {
                        compPostProgramTime = sdf.parse(String.format("%d:%02d", nextProgram.hour, nextProgram.minute));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    result = compPostProgramTime.after(programTime);
                }
            } else {
                result = false;
            }

        } else if (programList.size() > 1) {
            // Position 0 has no predecessor, so only the next program bounds it.
            TimeSwitchProgram nextProgram = (TimeSwitchProgram)programList.get(switchPosition + 1);

            try {
                compPostProgramTime = sdf.parse(String.format("%d:%02d", nextProgram.hour, nextProgram.minute));

            } catch (ParseException e) {
                e.printStackTrace();
            }

            result = compPostProgramTime.after(programTime);
        }

        return result;
    }
}
