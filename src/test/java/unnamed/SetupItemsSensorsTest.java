/*
 * Drives the sensor setup screens under Robolectric, from a station's list through the details
 * screen and its dialogs, and checks each step against the Sensor and SensorState tables. setUp
 * makes the user profile current with one station and writes a sensor at address 1, so the address
 * picker has to skip that address. The single test adds a sensor, reopens it from the list to
 * change its two state captions, and then deletes it. Each screen is built from the Intent that
 * the previous screen started, so the steps must run in this order.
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
import android.database.Cursor;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import de.solsara.iHomeControl.sensors.SensorDetailsActivity;
import de.solsara.iHomeControl.sensors.SensorSelectionActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetupItemsSensorsTest {
    /**
     * The station that every sensor in this class belongs to; it is set anew before each test.
     */
    private Plc house;

    @Before
    public void setUp() {
        house = TestSupport.userStation("House", 1);
        // Door is written straight into the Sensor table with no states, so it holds address 1 and
        // sorts before Window in the title-sorted list.
        ContentValues door = new ContentValues();
        door.put("title", "Door");
        door.put("address", 1);
        door.put("plc_row_id", house.id);
        TestSupport.insert("Sensor", door);
    }

    /**
     * setup() takes the list activity through to resumed, with the station id passed under
     * plcObjectId.
     */
    private Activity sensorList() {
        Intent intent = new Intent(TestSupport.context(), SensorSelectionActivity.class).putExtra("plcObjectId", house.id);
        return Robolectric.buildActivity(SensorSelectionActivity.class, intent).setup().get();
    }

    /**
     * Builds the details screen from an Intent captured from another screen; the cast fails if the
     * hosted fragment is of another type.
     */
    private static SensorDetailsFragment open(Intent intent) {
        Activity activity = Robolectric.buildActivity(SensorDetailsActivity.class, intent).setup().get();
        return (SensorDetailsFragment) TestSupport.fragmentOf(activity);
    }

    /**
     * Clicks the caption control, fills both fields of the dialog it opens, then presses the
     * dialog's positive button; latestDialog must find that dialog as the newest one.
     */
    private static void editCaptions(SensorDetailsFragment details, String off, String on) {
        details.getView().findViewById(0x7f09009b).performClick();
        AlertDialog dialog = TestSupport.latestDialog();
        ((EditText) dialog.findViewById(0x7f0900a4)).setText(off);
        ((EditText) dialog.findViewById(0x7f0900a5)).setText(on);
        TestSupport.confirm(dialog);
    }

    /**
     * Renders the states as id=title pairs ordered by state_id, so captions Closed and Open give
     * 0=Closed 1=Open; a sensor with no states gives an empty string after trim.
     */
    private String states(long sensorId) {
        Cursor cursor = TestSupport.query("SELECT state_id, state_title FROM SensorState WHERE sensor_row_id = ? ORDER BY state_id", sensorId);
        StringBuilder text = new StringBuilder();
        while (cursor.moveToNext()) {
            text.append(cursor.getInt(0)).append('=').append(cursor.getString(1)).append(' ');
        }
        cursor.close();
        return text.toString().trim();
    }

    @Test
    public void sensorIsAddedWithTwoStateCaptionsChangedAndDeleted() {
        Activity list = sensorList();
        PlcSensorsFragment listFragment = (PlcSensorsFragment) TestSupport.fragmentOf(list);
        // The add item must be enabled; selecting it starts the details activity, whose Intent is
        // taken on the next line.
        assertTrue(TestSupport.select(listFragment, R.id.addbtn));
        SensorDetailsFragment details = open(shadowOf(list).getNextStartedActivity());
        // A new sensor starts with the captions Off and On.
        assertEquals("Off", ((TextView) details.getView().findViewById(0x7f09009c)).getText().toString());
        assertEquals("On", ((TextView) details.getView().findViewById(0x7f09009d)).getText().toString());

        ((EditText) details.getView().findViewById(0x7f090099)).setText("Window");
        // select returns false without selecting while the item is disabled, so nothing is written
        // yet.
        assertFalse("no address picked yet", TestSupport.select(details, 0x7f0900dd));
        details.getView().findViewById(0x7f09009a).performClick();
        AlertDialog picker = TestSupport.latestDialog();
        // The picker offers only free addresses; Door holds 1, so the first entry is 2 and 1 is
        // absent.
        String[] offered = ((NumberPicker) picker.findViewById(0x7f090065)).getDisplayedValues();
        assertEquals("address 1 is taken by Door", "2", offered[0]);
        assertFalse(Arrays.asList(offered).contains("1"));
        TestSupport.confirm(picker);
        assertEquals("2", ((Button) details.getView().findViewById(0x7f09009a)).getText().toString());
        editCaptions(details, "Closed", "Open");
        assertTrue(TestSupport.select(details, 0x7f0900dd));

        // The new row is found by title, address and station to get its id for the state checks.
        Cursor sensor = TestSupport.query("SELECT _id FROM Sensor WHERE title = 'Window' AND address = 2 AND plc_row_id = ?", house.id);
        assertTrue(sensor.moveToFirst());
        long sensorId = sensor.getLong(0);
        sensor.close();
        assertEquals("0=Closed 1=Open", states(sensorId));

        // Change the captions of the sensor picked from the station's list (sorted by title).
        list = sensorList();
        ListView rows = (ListView) list.findViewById(R.id.sensorListView1);
        // The list loads asynchronously; awaitRows runs the looper until Door and Window are both
        // there.
        TestSupport.awaitRows(rows, 2);
        // Row 1 is Window, because Door sorts before it.
        TestSupport.clickRow(rows, 1);
        // Kept to reopen the same sensor for the deletion below.
        Intent edit = shadowOf(list).getNextStartedActivity();
        details = open(edit);
        assertEquals("Window", ((EditText) details.getView().findViewById(0x7f090099)).getText().toString());
        editCaptions(details, "Shut", "Ajar");
        assertTrue(TestSupport.select(details, 0x7f0900dd));
        // The states keep ids 0 and 1 and only their titles change; the exact string also proves
        // that no third state was added.
        assertEquals("0=Shut 1=Ajar", states(sensorId));

        // Delete removes the sensor with its states.
        details = open(edit);
        // This item asks for confirmation first; the row is removed only after the dialog's
        // positive button.
        assertTrue(TestSupport.select(details, 0x7f0900de));
        TestSupport.confirm(TestSupport.latestDialog());
        assertEquals(0, TestSupport.count("SELECT * FROM Sensor WHERE _id = ?", sensorId));
        // An empty string means no SensorState row refers to the deleted sensor any more.
        assertEquals("", states(sensorId));
        // Door, written in setUp, is the only sensor left.
        assertEquals(1, TestSupport.count("SELECT * FROM Sensor"));
    }
}
