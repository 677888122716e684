/*
 * Covers two areas in Robolectric. The first test checks that the demo profile blocks adding and
 * editing sensors, system values and custom functions. It seeds one row per table for the station
 * and switches to the demo profile before opening each list. The second test clicks the buttons of
 * ExtendedSystemOptionsActivity and of a SetupFragment placed in the same host, checking which
 * activity each one starts. It then removes every station to see the gears button disabled.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestSupport.start;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.ListView;

import de.solsara.iHomeControl.generic.License.ActivationActivity;
import de.solsara.iHomeControl.rooms.RoomsListActivity;
import de.solsara.iHomeControl.sensors.SensorSelectionActivity;
import de.solsara.iHomeControl.settings.ExtendedSystemOptions.ExtendedSystemObjectListActivity;
import de.solsara.iHomeControl.settings.ExtendedSystemOptionsActivity;
import de.solsara.iHomeControl.settings.plcsettings.PLCStationListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetupItemsDemoAndHubTest {
    private Plc house;

    @Before
    public void setUp() {
        house = TestSupport.userStation("House", 1);
    }

    /** Adding (menu) and editing (row tap) only toasts in the demo profile. */
    private void assertReadOnly(Activity activity, int addId, ListView rows, String toast) {
        assertTrue(TestSupport.select(TestSupport.fragmentOf(activity), addId));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        TestSupport.awaitRows(rows, 1);
        // Clears the recorded toast so the row tap check cannot pass on the toast left by the menu
        // selection.
        ShadowToast.reset();
        TestSupport.clickRow(rows, 0);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void demoProfileMakesSensorSystemValueAndFunctionEditorsReadOnly() {
        // The same values go into Sensor and SystemValue, giving each table one row under this
        // station.
        ContentValues row = new ContentValues();
        row.put("title", "Demo row");
        row.put("address", 3);
        row.put("plc_row_id", house.id);
        TestSupport.insert("Sensor", row);
        TestSupport.insert("SystemValue", row);
        // Program rows are keyed by program_id rather than address, so they get their own values.
        ContentValues program = new ContentValues();
        program.put("title", "Demo row");
        program.put("program_id", 3);
        program.put("plc_row_id", house.id);
        TestSupport.insert("Program", program);
        TestSupport.useDemoProfile();

        Activity sensors = start(SensorSelectionActivity.class, new Intent().putExtra("plcObjectId", house.id));
        assertReadOnly(sensors, R.id.addbtn, (ListView) sensors.findViewById(R.id.sensorListView1),
                TestSupport.context().getString(R.string.demo_profile_hint));
        Intent values = new Intent().putExtra("plcObjectId", house.id)
                .putExtra("ExtendedSystemObjectType", PlcStationMode.kSelectPLCStationForSystemValues.code);
        Activity list = start(ExtendedSystemObjectListActivity.class, values);
        // System values and custom functions share one list activity, told apart by the
        // ExtendedSystemObjectType extra, and each shows its own toast text.
        assertReadOnly(list, 0x7f0900ee, (ListView) list.findViewById(0x7f090014), TestSupport.context().getString(0x7f060038));
        Intent functions = new Intent().putExtra("plcObjectId", house.id)
                .putExtra("ExtendedSystemObjectType", PlcStationMode.kSelectPLCStationForCustomFunction.code);
        list = start(ExtendedSystemObjectListActivity.class, functions);
        assertReadOnly(list, 0x7f0900ee, (ListView) list.findViewById(0x7f090014), TestSupport.context().getString(0x7f060035));
    }

    @Test
    public void setupScreenOpensTheEditorsAndEnablesGearsOnlyWithStations() {
        Activity host = start(ExtendedSystemOptionsActivity.class, new Intent());
        Fragment options = TestSupport.fragmentOf(host);
        int[] buttons = {R.id.sensorsButton, R.id.sysVarsButton, R.id.customFunctionsButton};
        PlcStationMode[] modes = {PlcStationMode.kSelectPLCStationForSensors,
                PlcStationMode.kSelectPLCStationForSystemValues, PlcStationMode.kSelectPLCStationForCustomFunction};
        // Every button opens PLCStationListActivity; only the PLCSelectionMode extra differs,
        // matching the mode at the same index in the arrays.
        for (int i = 0; i < buttons.length; i++) {
            options.getView().findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(host).getNextStartedActivity();
            assertEquals(PLCStationListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(modes[i].code, intent.getIntExtra("PLCSelectionMode", -1));
        }

        SetupFragment setup = new SetupFragment();
        // A SetupFragment is swapped into the same host; running the pending transaction and
        // idling gives it a created view before its buttons are clicked.
        host.getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, setup).commit();
        host.getFragmentManager().executePendingTransactions();
        TestSupport.idle();
        // The gears button is enabled because the station from setUp exists.
        assertTrue(setup.getView().findViewById(R.id.btnGears).isEnabled());
        // Without a stored licence key, connection settings leads to the activation screen.
        setup.getView().findViewById(R.id.btnConnectionSettings).performClick();
        Intent activation = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), activation.getComponent().getClassName());
        assertTrue(activation.getBooleanExtra("showActiviationHint", false));
        setup.getView().findViewById(R.id.btnRooms).performClick();
        assertEquals(RoomsListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        setup.getView().findViewById(R.id.btnSystemSettings).performClick();
        assertEquals(ExtendedSystemOptionsActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        HomeControlDatabase database = new HomeControlDatabase(TestSupport.context());
        // Removing every SPSStation row and calling onResume again makes the fragment check once
        // more, and with no station left the gears button is disabled.
        database.getWritableDatabase().delete("SPSStation", null, null);
        database.close();
        setup.onResume();
        assertFalse(setup.getView().findViewById(R.id.btnGears).isEnabled());
    }
}
