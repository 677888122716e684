/*
 * Drives the system value list against the controller of the StandInStation rule. Each value is a
 * SystemValue row: its address names the controller register one lower, and its display mode gives
 * the number of decimals. The screen polls the values when it opens, shows each one formatted with
 * its unit, and marks some with a lock. An unlocked value opens an input dialog that writes the
 * raw register. A station without an address makes the poll fail with an unknown-host error.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestSupport.confirm;
import static unnamed.TestSupport.fragmentOf;
import static unnamed.TestSupport.insert;
import static unnamed.TestSupport.start;
import static unnamed.TestSupport.waitFor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import de.solsara.iHomeControl.gearfunctions.SystemValueExecutionListItem;
import de.solsara.iHomeControl.gearfunctions.SystemValueExecutionListViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FunctionsSystemValueTest {
    @Rule
    public final TestSupport.StandInStation standIn = new TestSupport.StandInStation("Stand-in");

    /**
     * Stores a value with divisor 1. The offset goes to the address column and the decimal count
     * to display_mode.
     */
    private static void insertValue(long station, String title, int offset, int decimals, String unit) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("address", offset);
        values.put("display_mode", decimals);
        values.put("divisor", 1);
        values.put("unit", unit);
        values.put("plc_row_id", station);
        insert("SystemValue", values);
    }

    /**
     * Text of a row's value cell.
     */
    private static String shown(View row) {
        return ((TextView) row.findViewById(R.id.valueTextView)).getText().toString();
    }

    /** Opens the station's system values as the station's function screen does; waits for the poll. */
    private static SystemValueExecutionListFragment open(long station) throws Exception {
        SystemValueExecutionListViewActivity activity = start(SystemValueExecutionListViewActivity.class,
                new Intent().putExtra("GearID", -1L).putExtra("PLCID", station));
        SystemValueExecutionListFragment fragment = (SystemValueExecutionListFragment) fragmentOf(activity);
        // The progress dialog also closes when the poll fails, which the second test depends on.
        waitFor("the values polled", () -> !fragment.mProgressDialog.isShowing());
        return fragment;
    }

    @Test
    public void valuesAreReadAnEditableOneIsWrittenAndALockedOneRefused() throws Exception {
        standIn.controller.setWord(0, 215);  // offset 1 (register 0), editable
        standIn.controller.setWord(29, 77);  // offset 30, locked
        long station = standIn.station.id;
        // Counter ends up at adapter position 0 and Setpoint at position 1 in the checks below.
        insertValue(station, "Counter", 30, 0, "");
        insertValue(station, "Setpoint", 1, 1, "°C");

        SystemValueExecutionListFragment fragment = open(station);

        SystemValueExecutionListItem locked = (SystemValueExecutionListItem) fragment.adapter.getView(0, null, null);
        SystemValueExecutionListItem setpoint = (SystemValueExecutionListItem) fragment.adapter.getView(1, null, null);
        assertEquals("77", shown(locked));
        // The raw 215 with one decimal shows as 21.5, then a space and the unit.
        assertEquals("21.5 °C", shown(setpoint));
        assertEquals(View.VISIBLE, locked.lockImageView.getVisibility());
        // Only the offset 30 value shows the lock.
        assertEquals(View.INVISIBLE, setpoint.lockImageView.getVisibility());

        // Kept so that a click which opens nothing leaves the latest dialog the same.
        Dialog before = ShadowDialog.getLatestDialog();
        locked.performClick();
        assertSame("a locked value opens no input dialog", before, ShadowDialog.getLatestDialog());

        setpoint.performClick();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        fragment.numberField.setText("");
        // Keys are typed one at a time. With one decimal, the field places the point itself, so
        // "-15" reads "-1.5".
        for (char key : "-15".toCharArray()) {
            fragment.numberField.append(String.valueOf(key));
        }
        assertEquals("-1.5", fragment.numberField.getText().toString());
        confirm(input);
        // The raw register receives -15, compared as a signed 16-bit word.
        waitFor("the value written to the controller", () -> (short) standIn.controller.getWord(0) == -15);
        waitFor("the write confirmed", () -> fragment.mProgressBar.getVisibility() == View.INVISIBLE);
        assertFalse(fragment.hasLoadingError);
        assertEquals("-1.5 °C", shown(fragment.adapter.getView(1, null, null)));
        // The locked register was not written.
        assertEquals(77, standIn.controller.getWord(29));
    }

    @Test
    public void aStationWithoutAnAddressGivesAnErrorInsteadOfValues() throws Exception {
        long station = standIn.station.id;
        ContentValues noAddress = new ContentValues();
        // An empty url leaves the station with no host to reach.
        noAddress.put("url", "");
        new HomeControlDatabase(TestSupport.context()).getWritableDatabase()
                .update("SPSStation", noAddress, "_id=?", new String[] { String.valueOf(station) });
        insertValue(station, "Setpoint", 1, 1, "°C");

        SystemValueExecutionListFragment fragment = open(station);

        // The poll sets the error flag, and the error dialog names the station.
        assertTrue(fragment.hasLoadingError);
        assertEquals(fragment.getString(R.string.err_unknown_host, "Stand-in"),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }
}
