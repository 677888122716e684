/*
 * Drives the time switch screens against the controller of the StandInStation rule. Each clock
 * holds six programs per weekday, and each program is three words; the test builds those words
 * with the app's own TimeSwitchProgram encoding. A station's extraInfo bits decide which clocks
 * are enabled. The flow goes from the function selection to a clock's week, then to a day's
 * program list, then to the program editor. The week is read from the controller, and the editor's
 * send writes a program back. One test checks the week read against a controller that does not
 * answer, and another checks that switching clocks on or off saves the bits.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestSupport.fragmentOf;
import static unnamed.TestSupport.laidOut;
import static unnamed.TestSupport.start;
import static unnamed.TestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import de.solsara.iHomeControl.plcfunctions.PLCFunctionSelectionActivity;
import de.solsara.iHomeControl.timeswitches.TimeSwitchDetailsActivity;
import de.solsara.iHomeControl.timeswitches.TimeSwitchProgramListActivity;
import de.solsara.iHomeControl.timeswitches.TimeSwitchSelectionActivity;
import de.solsara.iHomeControl.timeswitches.TimeSwitchWeekListActivity;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FunctionsTimeSwitchTest {
    @Rule
    public final TestSupport.StandInStation standIn = new TestSupport.StandInStation("Stand-in");

    /** The three words the app's own encoding gives a program. */
    private static int[] words(int index, int hour, int minute, TimeSwitchState state) {
        // Builds the program that encodeWords turns into start time, end time and days.
        TimeSwitchProgram program = new TimeSwitchProgram();
        program.index = (byte) index;
        program.hour = (short) hour;
        program.minute = (short) minute;
        program.state = (short) state.value;
        program.encodeWords();
        // Masks each word to an unsigned 16-bit value, so it can be compared with what the
        // controller stores.
        return new int[] { program.startTime & 0xFFFF, program.endTime & 0xFFFF, program.days & 0xFFFF };
    }

    /** Stores a day's six programs in the controller, as the controller would hold them. */
    private void presetDay(int clock, int day, int[][] timesAndStates) {
        // Programs are indexed day * 6 + i. Wednesday (day 2) fills indexes 12 to 17, and each
        // index holds three words, k = 0 to 2.
        for (int i = 0; i < 6; i++) {
            int[] w = words(day * 6 + i, timesAndStates[i][0], timesAndStates[i][1],
                    TimeSwitchState.fromValue(timesAndStates[i][2]));
            for (int k = 0; k < 3; k++)
                standIn.controller.setProgramWord(clock, day * 6 + i, k, w[k]);
        }
    }

    /**
     * Each entry is hour, minute and state value, in ascending time order. The assertions show
     * state 1 as On, 0 as Off and 2 as Inactive.
     */
    private static final int[][] DAY = { { 6, 0, 1 }, { 8, 15, 0 }, { 12, 0, 1 }, { 13, 0, 0 },
            { 18, 30, 1 }, { 22, 45, 2 } };

    /** The stand-in's station with the given clocks enabled (a bit each). */
    private long stationWithClocks(int clocks) {
        // One bit per clock: 0x1 is the first clock, 0x2 the second, 0x4 the third. Saving returns
        // the station, whose id is used to open the screens.
        standIn.station.setExtraInfo(clocks);
        return new HomeControlDatabase(TestSupport.context()).saveStation(standIn.station).id;
    }

    /** Opens a clock's week, waits for the programs read from the controller, and opens a day. */
    private static TimeSwitchProgramListActivity openDay(Intent weekIntent, int day) throws Exception {
        TimeSwitchWeekListActivity week = start(TimeSwitchWeekListActivity.class, weekIntent);
        TimeSwitchDayFragment days = (TimeSwitchDayFragment) fragmentOf(week);
        // The week's programs are null until the read from the controller finishes; after that
        // there is one list per weekday, seven in all.
        waitFor("the week's programs", () -> days.programs != null);
        assertEquals(7, days.programs.size());
        ListView list = laidOut((ListView) days.getView().findViewById(R.id.list));
        // Clicking a day makes the week start the day screen for a result; that intent is then
        // started here.
        list.performItemClick(list.getChildAt(day), day, day);
        return start(TimeSwitchProgramListActivity.class,
                shadowOf(week).getNextStartedActivityForResult().intent);
    }

    private static String cell(ListView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void aClocksWeekIsReadFromTheControllerAndShowsADaysPrograms() throws Exception {
        presetDay(1, 2, DAY); // clock 2, Wednesday
        long station = stationWithClocks(0x2); // only clock 2 enabled

        Activity setup = start(PLCFunctionSelectionActivity.class, new Intent().putExtra("plcObjectId", station));
        // Only enabled clocks are listed. With 0x2 there is one entry, and it carries clock index
        // 1.
        ListView clocks = laidOut((ListView) fragmentOf(setup).getView().findViewById(R.id.timeswitches));
        assertEquals(1, clocks.getCount());
        clocks.performItemClick(clocks.getChildAt(0), 0, 0);
        Intent weekIntent = shadowOf(setup).getNextStartedActivity();
        assertEquals(1, weekIntent.getIntExtra("ClockIndex", -1));

        // Day 2 opens Wednesday, where presetDay stored the programs.
        TimeSwitchProgramListActivity day = openDay(weekIntent, 2);
        assertEquals("Wednesday", day.getIntent().getStringExtra("WeekDay"));
        ListView programs = laidOut((ListView) fragmentOf(day).getView().findViewById(R.id.listView1));
        assertEquals(6, programs.getCount());
        assertEquals("06:00", cell(programs, 0, R.id.cellTime));
        assertEquals("On", cell(programs, 0, R.id.cellDetailValue));
        assertEquals("08:15", cell(programs, 1, R.id.cellTime));
        assertEquals("Off", cell(programs, 1, R.id.cellDetailValue));
        assertEquals("22:45", cell(programs, 5, R.id.cellTime));
        assertEquals("Inactive", cell(programs, 5, R.id.cellDetailValue));
    }

    @Test
    public void anEditedProgramIsSentToTheControllerAndReadBack() throws Exception {
        presetDay(0, 0, DAY); // clock 1, Monday
        long station = stationWithClocks(0x1);
        Intent weekIntent = new Intent().putExtra("PLCStationID", station).putExtra("ClockIndex", 0);

        TimeSwitchProgramListActivity day = openDay(weekIntent, 0);
        ListView programs = laidOut((ListView) fragmentOf(day).getView().findViewById(R.id.listView1));
        // Opens the second Monday program, 08:15.
        programs.performItemClick(programs.getChildAt(1), 1, 1);
        TimeSwitchDetailsActivity details = start(TimeSwitchDetailsActivity.class,
                shadowOf(day).getNextStartedActivityForResult().intent);
        TimeSwitchDetailsFragment editor = (TimeSwitchDetailsFragment) fragmentOf(details);
        TimePicker picker = (TimePicker) editor.getView().findViewById(R.id.timePicker);
        RoboMenuItem send = new RoboMenuItem(R.id.item_send_program);

        // 12:30 lies after the next program (12:00): refused, nothing sent
        picker.setCurrentHour(12);
        picker.setCurrentMinute(30);
        editor.onOptionsItemSelected(send);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(standIn.controller.getWrites().stream().noneMatch(w -> w.length == 6)); // no program transfer

        picker.setCurrentHour(9);
        picker.setCurrentMinute(30);
        // Sends 09:30 as Inactive. That time lies between 06:00 and the next program at 12:00, so
        // this send is accepted.
        editor.getView().findViewById(R.id.btnInactive).performClick();
        editor.onOptionsItemSelected(send);
        waitFor("the program sent", details::isFinishing);
        // Monday's second program has index 0 * 6 + 1 = 1.
        int[] expected = words(1, 9, 30, TimeSwitchState.Inactive);
        for (int k = 0; k < 3; k++)
            assertEquals(expected[k], standIn.controller.getProgramWord(0, 1, k));

        TimeSwitchDayFragment days = (TimeSwitchDayFragment) fragmentOf(
                start(TimeSwitchWeekListActivity.class, new Intent(weekIntent)));
        waitFor("the week read again", () -> days.programs != null);
        // Entry 0 of the week is Monday's list, and entry 1 of that list is the program just sent.
        TimeSwitchProgram readBack = (TimeSwitchProgram) ((ArrayList) days.programs.get(0)).get(1);
        assertEquals(9, readBack.hour);
        assertEquals(30, readBack.minute);
        assertEquals(TimeSwitchState.Inactive.value, readBack.state);
    }

    @Test
    public void aStationThatDoesNotAnswerGivesAnErrorInsteadOfTheWeek() throws Exception {
        long station = stationWithClocks(0x1);
        standIn.controller.close(); // nothing listens on the station's port any more
        TimeSwitchWeekListActivity week = start(TimeSwitchWeekListActivity.class,
                new Intent().putExtra("PLCStationID", station).putExtra("ClockIndex", 0));
        TimeSwitchDayFragment days = (TimeSwitchDayFragment) fragmentOf(week);
        // Waits until the latest dialog is something other than the progress dialog, that is, the
        // error dialog.
        waitFor("the error dialog", () -> ShadowDialog.getLatestDialog() != null
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse("the progress dialog is closed", dialog instanceof ProgressDialog && dialog.isShowing());
        // The failed read leaves the programs null.
        assertNull(days.programs);

        ListView list = laidOut((ListView) days.getView().findViewById(R.id.list));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Without programs, a click on a day starts nothing.
        assertNull("no day opens without programs", shadowOf(week).getNextStartedActivityForResult());
    }

    @Test
    public void enablingAClockSavesTheStationsBits() throws Exception {
        long station = stationWithClocks(0x1);
        Activity screen = start(TimeSwitchSelectionActivity.class, new Intent().putExtra("plcObjectId", station));
        ListView clocks = laidOut((ListView) fragmentOf(screen).getView().findViewById(R.id.list));
        // All three clocks are listed whether enabled or not; the switches show the bits.
        assertEquals(3, clocks.getCount());
        Switch first = (Switch) clocks.getChildAt(0).findViewById(R.id.switchActive);
        Switch third = (Switch) clocks.getChildAt(2).findViewById(R.id.switchActive);
        assertTrue(first.isChecked());
        assertFalse(third.isChecked());

        third.setChecked(true);
        // Each switch change is saved at once. Setting the third clock gives 0x1 | 0x4 = 0x5;
        // clearing the first bit then leaves 0x4.
        assertEquals(0x5, new HomeControlDatabase(screen).getStation(station).extraInfo);
        first.setChecked(false);
        assertEquals(0x4, new HomeControlDatabase(screen).getStation(station).extraInfo);
    }
}
