/*
 * Drives the system value setup screens under Robolectric and checks each stored result with SQL
 * on the SystemValue table. setUp makes the user profile current with one station, an on/off gear
 * named Boiler at gear id 4, and a value at address 1. The test adds a value with an address, a
 * unit, a display mode and the gear as its target. It then reopens the value from the list, points
 * its target back at the station, and deletes it. pickTarget delivers the target screen's result
 * to the details activity through its shadow.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;

import de.solsara.iHomeControl.settings.ExtendedSystemOptions.ExtendedSystemObjectListActivity;
import de.solsara.iHomeControl.settings.ExtendedSystemOptions.SystemValueDetailsActivity;
import de.solsara.iHomeControl.settings.TargetDeviceSelectionActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SetupItemsSystemValuesTest {
    private Plc house;
    /**
     * Row id of the Boiler gear, compared with gear_row_id and with the device id that the target
     * screen is told is selected.
     */
    private long boiler;

    @Before
    public void setUp() {
        house = TestSupport.userStation("House", 1);
        boiler = TestSupport.gear(house, DeviceType.OnOff, 4, "Boiler").id;
        // Written directly at address 1 so that the picker starts at 2; its title sorts before
        // Water temperature in the list.
        ContentValues outside = new ContentValues();
        outside.put("title", "Outside temperature");
        outside.put("address", 1);
        outside.put("plc_row_id", house.id);
        TestSupport.insert("SystemValue", outside);
    }

    /**
     * The type extra carries the system-value mode code next to the station id, so the list
     * activity shows system values.
     */
    private Activity valueList() {
        Intent intent = new Intent(TestSupport.context(), ExtendedSystemObjectListActivity.class)
                .putExtra("plcObjectId", house.id)
                .putExtra("ExtendedSystemObjectType", PlcStationMode.kSelectPLCStationForSystemValues.code);
        return Robolectric.buildActivity(ExtendedSystemObjectListActivity.class, intent).setup().get();
    }

    private static SystemValueDetailsFragment open(Intent intent) {
        Activity activity = Robolectric.buildActivity(SystemValueDetailsActivity.class, intent).setup().get();
        return (SystemValueDetailsFragment) TestSupport.fragmentOf(activity);
    }

    /** Opens the target screen from the details, taps the given row and hands the result back. */
    static Intent pickTarget(Fragment details, int targetButtonId, int row) {
        // The click must start an activity for a result; its Intent is both the target screen's
        // input and the request matched when the result is delivered.
        details.getView().findViewById(targetButtonId).performClick();
        ShadowActivity shadow = shadowOf(details.getActivity());
        Intent request = shadow.getNextStartedActivityForResult().intent;
        Activity target = Robolectric.buildActivity(TargetDeviceSelectionActivity.class, request).setup().get();
        ListView list = (ListView) target.findViewById(R.id.list);
        TestSupport.awaitRows(list, 2); // the station itself, then its gears
        TestSupport.clickRow(list, row);
        // Gives the work posted by the row click 300 ms of looper time, after which the target
        // screen must be finishing.
        TestSupport.idleFor(300);
        assertTrue(target.isFinishing());
        // Feeds the target's result code and data back to the details activity as if the target
        // had returned, which updates the target button checked by callers.
        shadow.receiveResult(request, shadowOf(target).getResultCode(), shadowOf(target).getResultIntent());
        // Returned so that callers can check which device the target screen was told is selected.
        return request;
    }

    @Test
    public void systemValueIsAddedWithAddressUnitModeAndTargetChangedAndDeleted() {
        Activity list = valueList();
        // The add item must be enabled; selecting it starts the details activity.
        assertTrue(TestSupport.select(TestSupport.fragmentOf(list), 0x7f0900ee));
        SystemValueDetailsFragment details = open(shadowOf(list).getNextStartedActivity());

        ((EditText) details.getView().findViewById(0x7f09000b)).setText("Water temperature");
        assertFalse("no address picked yet", TestSupport.select(details, 0x7f0900dd));
        details.getView().findViewById(0x7f0900b6).performClick();
        AlertDialog picker = TestSupport.latestDialog();
        String[] offered = ((NumberPicker) picker.findViewById(R.id.gearPicker)).getDisplayedValues();
        assertEquals("address 1 is taken", "2", offered[0]);
        // 47 free addresses are offered, starting at 2 because only address 1 is taken.
        assertEquals(47, offered.length);
        TestSupport.confirm(picker);
        assertEquals("2", ((Button) details.getView().findViewById(0x7f0900b6)).getText().toString());
        ((EditText) details.getView().findViewById(0x7f0900b8)).setText("°C");
        ((Spinner) details.getView().findViewById(0x7f0900ba)).setSelection(2);
        // Runs what the selection posts before the target screen opens.
        TestSupport.idle();
        // Row 0 is the station and row 1 is Boiler.
        Intent request = pickTarget(details, 0x7f09000c, 1);
        // A new value has no target, so the request carries -1 as the selected device.
        assertEquals(-1, request.getIntExtra("SelectedDeviceID", -99));
        assertEquals("Boiler", ((Button) details.getView().findViewById(0x7f09000c)).getText().toString());
        assertTrue(TestSupport.select(details, 0x7f0900dd));
        // Exactly one row must hold every field that was entered, with gear_row_id pointing at
        // Boiler.
        assertEquals(1, TestSupport.count("SELECT * FROM SystemValue WHERE title = 'Water temperature' AND address = 2"
                + " AND unit = '°C' AND display_mode = 2 AND gear_row_id = ? AND plc_row_id = ?", boiler, house.id));

        // Change: the value picked from the list goes back to the station as its target.
        list = valueList();
        ListView rows = (ListView) list.findViewById(0x7f090014);
        // Outside temperature and Water temperature; the second of these is the one edited.
        TestSupport.awaitRows(rows, 2);
        TestSupport.clickRow(rows, 1); // sorted by title
        // Kept to reopen the same value for the deletion below.
        Intent edit = shadowOf(list).getNextStartedActivity();
        details = open(edit);
        assertEquals("Water temperature", ((EditText) details.getView().findViewById(0x7f09000b)).getText().toString());
        // Row 0 is the station itself.
        request = pickTarget(details, 0x7f09000c, 0);
        assertEquals("the current target is preselected", (int) boiler, request.getIntExtra("SelectedDeviceID", -99));
        assertEquals("House", ((Button) details.getView().findViewById(0x7f09000c)).getText().toString());
        assertTrue(TestSupport.select(details, 0x7f0900dd));
        // Choosing the station stores gear_row_id as NULL while the station link stays.
        assertEquals(1, TestSupport.count("SELECT * FROM SystemValue WHERE title = 'Water temperature' AND address = 2"
                + " AND gear_row_id IS NULL AND plc_row_id = ?", house.id));

        details = open(edit);
        // This item asks for confirmation; the row goes only after the dialog's positive button.
        assertTrue(TestSupport.select(details, 0x7f0900de));
        TestSupport.confirm(TestSupport.latestDialog());
        assertEquals(0, TestSupport.count("SELECT * FROM SystemValue WHERE title = 'Water temperature'"));
        // The Outside temperature row from setUp is the only one left.
        assertEquals(1, TestSupport.count("SELECT * FROM SystemValue"));
    }
}
