package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.FunctionsTestSupport.insert;
import static unnamed.FunctionsTestSupport.insertStation;
import static unnamed.FunctionsTestSupport.laidOut;
import static unnamed.FunctionsTestSupport.waitFor;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.ListView;

import de.solsara.iHomeControl.gearfunctions.CustomFunctionExecutionListItem;
import de.solsara.iHomeControl.gearfunctions.CustomFunctionExecutionListViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import plcstub.PlcStandIn;

@RunWith(RobolectricTestRunner.class)
public class FunctionsCustomFunctionTest {
    private PlcStandIn plc;

    @Before
    public void startController() throws Exception {
        plc = new PlcStandIn(0);
    }

    @After
    public void stopController() {
        plc.close();
    }

    private static void insertFunction(long station, int number, String title) {
        ContentValues values = new ContentValues();
        values.put("program_id", number);
        values.put("title", title);
        values.put("enabled", 0);
        values.put("gear_row_id", -1);
        values.put("plc_row_id", station);
        insert("Program", values);
    }

    private static CustomFunctionExecutionListItem row(CustomFunctionExecutionListFragment fragment, int position) {
        ListView list = (ListView) fragment.getView().findViewById(R.id.functionList);
        return (CustomFunctionExecutionListItem) laidOut(list).getChildAt(position);
    }

    @Test
    public void stateIsReadFromTheControllerAndASwitchTogglesItsBit() throws Exception {
        plc.setWord(14, 0x0002); // function 2 on, function 1 off
        long station = insertStation(plc.getPort(), 0);
        insertFunction(station, 1, "Garden light");
        insertFunction(station, 2, "Pump");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                CustomFunctionExecutionListViewActivity.class)
                .putExtra("GearID", -1L).putExtra("PLCID", station);
        ActivityController<CustomFunctionExecutionListViewActivity> controller =
                Robolectric.buildActivity(CustomFunctionExecutionListViewActivity.class, intent).setup();
        CustomFunctionExecutionListFragment fragment = (CustomFunctionExecutionListFragment)
                controller.get().getFragmentManager().findFragmentById(R.id.fragmentContainer);
        waitFor("the state read", () -> !fragment.progressDialog.isShowing());
        assertEquals(2, fragment.adapter.getCount());
        assertFalse(row(fragment, 0).functionSwitch.isChecked());
        assertTrue(row(fragment, 1).functionSwitch.isChecked());

        row(fragment, 0).functionSwitch.setChecked(true);
        waitFor("function 1 switched on the controller", () -> plc.getWord(14) == 0x0003);

        controller.pause().resume(); // reads the states again
        waitFor("the second state read", () -> !fragment.progressDialog.isShowing());
        assertTrue(row(fragment, 0).functionSwitch.isChecked());
        assertTrue(row(fragment, 1).functionSwitch.isChecked());
    }
}
