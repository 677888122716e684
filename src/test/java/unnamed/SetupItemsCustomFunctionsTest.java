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
    private SetupItemsFixture fx;
    private long lamp;

    @Before
    public void setUp() {
        fx = new SetupItemsFixture();
        lamp = fx.insertGear("Lamp", 5);
        ContentValues night = new ContentValues();
        night.put("title", "Night");
        night.put("program_id", 1);
        night.put("enabled", 1);
        night.put("gear_row_id", -1);
        night.put("plc_row_id", fx.stationId);
        fx.insert("Program", night);
    }

    private Activity functionList() {
        Intent intent = new Intent(fx.app, ExtendedSystemObjectListActivity.class)
                .putExtra("plcObjectId", fx.stationId)
                .putExtra("ExtendedSystemObjectType", PlcStationMode.kSelectPLCStationForCustomFunction.code);
        return Robolectric.buildActivity(ExtendedSystemObjectListActivity.class, intent).setup().get();
    }

    private static CustomizedFunctionDetailsFragment open(Intent intent) {
        Activity activity = Robolectric.buildActivity(CustomizedFunctionDetailsActivity.class, intent).setup().get();
        return (CustomizedFunctionDetailsFragment) SetupItemsFixture.fragmentOf(activity);
    }

    @Test
    public void customFunctionIsAddedWithProgramNumberAndTargetChangedAndDeleted() {
        Activity list = functionList();
        assertTrue(SetupItemsFixture.select(SetupItemsFixture.fragmentOf(list), 0x7f0900ee));
        CustomizedFunctionDetailsFragment details = open(shadowOf(list).getNextStartedActivity());

        details.getView().findViewById(R.id.classificationGear).performClick();
        AlertDialog picker = SetupItemsFixture.latestDialog();
        String[] offered = ((NumberPicker) picker.findViewById(0x7f090065)).getDisplayedValues();
        assertEquals("program 1 is taken", "2", offered[0]);
        assertEquals(31, offered.length);
        SetupItemsFixture.confirm(picker);
        assertEquals("2", ((Button) details.getView().findViewById(R.id.classificationGear)).getText().toString());
        assertFalse("no title yet", SetupItemsFixture.select(details, R.id.save));
        ((EditText) details.getView().findViewById(R.id.classificationTitle)).setText("Party");
        Intent request = SetupItemsSystemValuesTest.pickTarget(details, R.id.classificationTarget, 1);
        assertEquals(-1, request.getIntExtra("SelectedDeviceID", -99));
        assertEquals("Lamp", ((Button) details.getView().findViewById(R.id.classificationTarget)).getText().toString());
        assertTrue(SetupItemsFixture.select(details, R.id.save));
        assertEquals(1, fx.count("SELECT * FROM Program WHERE title = 'Party' AND program_id = 2"
                + " AND gear_row_id = ? AND plc_row_id = ?", lamp, fx.stationId));

        // Change: loading keeps the title (not the gear's name); the target goes back to the station.
        list = functionList();
        ListView rows = (ListView) list.findViewById(0x7f090014);
        SetupItemsFixture.awaitRows(rows, 2);
        SetupItemsFixture.clickRow(rows, 1); // sorted by program number
        Intent edit = shadowOf(list).getNextStartedActivity();
        details = open(edit);
        assertEquals("Party", ((EditText) details.getView().findViewById(R.id.classificationTitle)).getText().toString());
        assertEquals("Lamp", ((Button) details.getView().findViewById(R.id.classificationTarget)).getText().toString());
        assertFalse("unchanged", SetupItemsFixture.select(details, R.id.save));
        request = SetupItemsSystemValuesTest.pickTarget(details, R.id.classificationTarget, 0);
        assertEquals("the current target is preselected", (int) lamp, request.getIntExtra("SelectedDeviceID", -99));
        assertTrue(SetupItemsFixture.select(details, R.id.save));
        assertEquals(1, fx.count("SELECT * FROM Program WHERE title = 'Party' AND program_id = 2"
                + " AND gear_row_id <= 0 AND plc_row_id = ?", fx.stationId));

        details = open(edit);
        assertEquals("House", ((Button) details.getView().findViewById(R.id.classificationTarget)).getText().toString());
        assertTrue(SetupItemsFixture.select(details, R.id.delete));
        SetupItemsFixture.confirm(SetupItemsFixture.latestDialog());
        assertEquals(0, fx.count("SELECT * FROM Program WHERE title = 'Party'"));
        assertEquals(1, fx.count("SELECT * FROM Program"));
    }
}
