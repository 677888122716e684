/*
 * Checks the custom function editor reached from the extended system object list. A Program row is
 * added with a picked program number and a gear target, its target is changed back to the station,
 * and then it is deleted. setUp stores a station, a switch named Lamp and a program Night with
 * number 1 and no gear. New functions must therefore avoid number 1, and the list holds two rows
 * once Party is saved. Target picking is done by SetupItemsSystemValuesTest.pickTarget, which
 * returns the request intent so the preselected device id can be checked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import de.solsara.iHomeControl.settings.ExtendedSystemOptions.CustomizedFunctionDetailsActivity;
import de.solsara.iHomeControl.settings.ExtendedSystemOptions.ExtendedSystemObjectListActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetupItemsCustomFunctionsTest {
    private Plc house;
    /**
     * Row id of the switch, compared with gear_row_id in Program.
     */
    private long lamp;

    @Before
    public void setUp() {
        house = TestSupport.userStation("House", 1);
        lamp = TestSupport.gear(house, DeviceType.OnOff, 5, "Lamp").id;
        ContentValues night = new ContentValues();
        night.put("title", "Night");
        night.put("program_id", 1);
        night.put("enabled", 1);
        // A gear_row_id of -1 means no gear; the later query treats any value of 0 or below as a
        // function aimed at the station itself.
        night.put("gear_row_id", -1);
        night.put("plc_row_id", house.id);
        TestSupport.insert("Program", night);
    }

    private Activity functionList() {
        // The two extras open the list in custom function mode for this station.
        Intent intent = new Intent(TestSupport.context(), ExtendedSystemObjectListActivity.class)
                .putExtra("plcObjectId", house.id)
                .putExtra("ExtendedSystemObjectType", PlcStationMode.kSelectPLCStationForCustomFunction.code);
        return Robolectric.buildActivity(ExtendedSystemObjectListActivity.class, intent).setup().get();
    }

    private static CustomizedFunctionDetailsFragment open(Intent intent) {
        Activity activity = Robolectric.buildActivity(CustomizedFunctionDetailsActivity.class, intent).setup().get();
        return (CustomizedFunctionDetailsFragment) TestSupport.fragmentOf(activity);
    }

    @Test
    public void customFunctionIsAddedWithProgramNumberAndTargetChangedAndDeleted() {
        Activity list = functionList();
        // Selecting this menu item starts the details editor for a new function.
        assertTrue(TestSupport.select(TestSupport.fragmentOf(list), 0x7f0900ee));
        CustomizedFunctionDetailsFragment details = open(shadowOf(list).getNextStartedActivity());

        details.getView().findViewById(R.id.classificationGear).performClick();
        AlertDialog picker = TestSupport.latestDialog();
        String[] offered = ((NumberPicker) picker.findViewById(0x7f090065)).getDisplayedValues();
        assertEquals("program 1 is taken", "2", offered[0]);
        // Night holds number 1, so 31 numbers are offered starting at 2; confirming takes the
        // first and shows 2 on the button.
        assertEquals(31, offered.length);
        TestSupport.confirm(picker);
        assertEquals("2", ((Button) details.getView().findViewById(R.id.classificationGear)).getText().toString());
        assertFalse("no title yet", TestSupport.select(details, R.id.save));
        ((EditText) details.getView().findViewById(R.id.classificationTitle)).setText("Party");
        // Row 1 of the target picker is Lamp. The request carries -1 as the preselection because
        // the new function has no target yet.
        Intent request = SetupItemsSystemValuesTest.pickTarget(details, R.id.classificationTarget, 1);
        assertEquals(-1, request.getIntExtra("SelectedDeviceID", -99));
        assertEquals("Lamp", ((Button) details.getView().findViewById(R.id.classificationTarget)).getText().toString());
        assertTrue(TestSupport.select(details, R.id.save));
        assertEquals(1, TestSupport.count("SELECT * FROM Program WHERE title = 'Party' AND program_id = 2"
                + " AND gear_row_id = ? AND plc_row_id = ?", lamp, house.id));

        // Change: loading keeps the title (not the gear's name); the target goes back to the station.
        list = functionList();
        ListView rows = (ListView) list.findViewById(0x7f090014);
        TestSupport.awaitRows(rows, 2);
        TestSupport.clickRow(rows, 1); // sorted by program number
        Intent edit = shadowOf(list).getNextStartedActivity();
        details = open(edit);
        // Loading fills the title field from the stored title Party, not from the target gear's
        // name Lamp, and save stays refused while nothing has changed.
        assertEquals("Party", ((EditText) details.getView().findViewById(R.id.classificationTitle)).getText().toString());
        assertEquals("Lamp", ((Button) details.getView().findViewById(R.id.classificationTarget)).getText().toString());
        assertFalse("unchanged", TestSupport.select(details, R.id.save));
        // Row 0 of the target picker selects the station; the request carries Lamp's row id
        // because it is the current target.
        request = SetupItemsSystemValuesTest.pickTarget(details, R.id.classificationTarget, 0);
        assertEquals("the current target is preselected", (int) lamp, request.getIntExtra("SelectedDeviceID", -99));
        assertTrue(TestSupport.select(details, R.id.save));
        assertEquals(1, TestSupport.count("SELECT * FROM Program WHERE title = 'Party' AND program_id = 2"
                + " AND gear_row_id <= 0 AND plc_row_id = ?", house.id));

        // Reopening from the same intent reloads from the database, so the button now names the
        // station.
        details = open(edit);
        assertEquals("House", ((Button) details.getView().findViewById(R.id.classificationTarget)).getText().toString());
        assertTrue(TestSupport.select(details, R.id.delete));
        TestSupport.confirm(TestSupport.latestDialog());
        assertEquals(0, TestSupport.count("SELECT * FROM Program WHERE title = 'Party'"));
        // Only Party is deleted; Night from setUp remains as the single Program row.
        assertEquals(1, TestSupport.count("SELECT * FROM Program"));
    }
}
