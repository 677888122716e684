/*
 * Drives the custom function list screen against the controller held by the StandInStation rule.
 * Functions are stored as Program rows of that station. The screen reads their on/off states from
 * controller word 14, one bit per function number (function 1 is bit 0, function 2 is bit 1).
 * Flipping a switch sets that bit on the controller. A pause and a resume make the screen read the
 * states again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.TestSupport.fragmentOf;
import static unnamed.TestSupport.insert;
import static unnamed.TestSupport.laidOut;
import static unnamed.TestSupport.waitFor;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.ListView;

import de.solsara.iHomeControl.gearfunctions.CustomFunctionExecutionListItem;
import de.solsara.iHomeControl.gearfunctions.CustomFunctionExecutionListViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FunctionsCustomFunctionTest {
    @Rule
    public final TestSupport.StandInStation standIn = new TestSupport.StandInStation("Stand-in");

    /**
     * Writes a function straight into the Program table. program_id is the function number whose
     * bit the screen reads, and gear_row_id -1 ties the function to no gear.
     */
    private static void insertFunction(long station, int number, String title) {
        ContentValues values = new ContentValues();
        values.put("program_id", number);
        values.put("title", title);
        values.put("enabled", 0);
        values.put("gear_row_id", -1);
        values.put("plc_row_id", station);
        insert("Program", values);
    }

    /**
     * Lays the list out first, so its row views exist before the one at the given position is
     * taken.
     */
    private static CustomFunctionExecutionListItem row(CustomFunctionExecutionListFragment fragment, int position) {
        ListView list = (ListView) fragment.getView().findViewById(R.id.functionList);
        return (CustomFunctionExecutionListItem) laidOut(list).getChildAt(position);
    }

    @Test
    public void stateIsReadFromTheControllerAndASwitchTogglesItsBit() throws Exception {
        standIn.controller.setWord(14, 0x0002); // function 2 on, function 1 off
        long station = standIn.station.id;
        insertFunction(station, 1, "Garden light");
        insertFunction(station, 2, "Pump");

        // GearID -1 together with PLCID opens the functions of the whole station rather than of
        // one gear.
        Intent intent = new Intent(TestSupport.context(), CustomFunctionExecutionListViewActivity.class)
                .putExtra("GearID", -1L).putExtra("PLCID", station);
        ActivityController<CustomFunctionExecutionListViewActivity> controller =
                Robolectric.buildActivity(CustomFunctionExecutionListViewActivity.class, intent).setup();
        CustomFunctionExecutionListFragment fragment =
                (CustomFunctionExecutionListFragment) fragmentOf(controller.get());
        // The state read runs in the background; the screen closes its progress dialog when the
        // read finishes.
        waitFor("the state read", () -> !fragment.progressDialog.isShowing());
        assertEquals(2, fragment.adapter.getCount());
        assertFalse(row(fragment, 0).functionSwitch.isChecked());
        assertTrue(row(fragment, 1).functionSwitch.isChecked());

        row(fragment, 0).functionSwitch.setChecked(true);
        // Switching function 1 on sets bit 0 and keeps function 2's bit: 0x0002 | 0x0001 gives
        // 0x0003.
        waitFor("function 1 switched on the controller", () -> standIn.controller.getWord(14) == 0x0003);

        controller.pause().resume(); // reads the states again
        waitFor("the second state read", () -> !fragment.progressDialog.isShowing());
        assertTrue(row(fragment, 0).functionSwitch.isChecked());
        assertTrue(row(fragment, 1).functionSwitch.isChecked());
    }
}
