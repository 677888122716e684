package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.ControlFixture.show;
import static unnamed.ControlFixture.station;
import static unnamed.ControlFixture.waitFor;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import plcstub.PlcStandIn;

/** The sensors list: each sensor shows the caption of the state the controller's input words hold. */
@RunWith(RobolectricTestRunner.class)
public class ControlSensorsListTest {
    private PlcStandIn controller;

    @Before
    public void startController() throws Exception {
        controller = new PlcStandIn(0);
    }

    @After
    public void stopController() {
        controller.close();
    }

    private static void sensor(Plc plc, int address, String name, String off, String on) {
        ValueHolder sensor = new ValueHolder();
        sensor.setName(name);
        sensor.setLevel(address);
        sensor.setTimestamp(plc.id);
        for (String caption : new String[] {off, on}) {
            SensorState state = new SensorState();
            state.setType(sensor.getItems().size());
            state.setName(caption);
            sensor.addItem(state);
        }
        new HomeControlDatabase(ControlFixture.ctx()).saveSensor(sensor);
    }

    private static String caption(SensorsListFragment fragment, int position) {
        return ((TextView) fragment.sensorsAdapter.getView(position, null, null)
                .findViewById(R.id.buttonSensorOnOff)).getText().toString();
    }

    private static void refreshed(SensorsListFragment fragment, String door, String rain) throws Exception {
        waitFor("the sensor states", fragment.getActivity(), () -> fragment.progressDialog == null
                && caption(fragment, 0).equals(door) && caption(fragment, 1).equals(rain));
    }

    @Test
    public void sensorsShowTheirStateCaptionAndRefreshAgain() throws Exception {
        ControlFixture.useUserProfile();
        Plc plc = station("House", controller.getPort());
        sensor(plc, 3, "Door", "closed", "open");     // input 3 = bit 2 of word 32
        sensor(plc, 17, "Rain", "dry", "wet");        // input 17 = bit 0 of word 31
        controller.setWord(32, 0x0004);

        SensorsListFragment fragment = show(new SensorsListFragment());
        refreshed(fragment, "open", "dry");

        controller.setWord(32, 0);
        controller.setWord(31, 0x0001);
        shadowOf(fragment.getActivity()).clickMenuItem(R.id.refreshbtn);
        refreshed(fragment, "closed", "wet");

        controller.setWord(31, 0);
        shadowOf(fragment.getActivity()).clickMenuItem(R.id.refreshbtn);
        refreshed(fragment, "closed", "dry");
    }
}
