package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.TestSupport.await;
import static unnamed.TestSupport.closedPort;
import static unnamed.TestSupport.sensor;
import static unnamed.TestSupport.show;
import static unnamed.TestSupport.station;

import android.util.SparseArray;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Gear states (GearsRefreshThread → GearStateRefresher) read from the controller's words, and a
 * station that does not answer in the gear-state and sensor queries.
 */
@RunWith(RobolectricTestRunner.class)
public class PlcStateQueryTest {

    @Rule
    public final TestSupport.StandInStation house = new TestSupport.StandInStation("House");

    @Test
    public void gearStatesComeFromWords24To32AndAnUnreachableStationGetsAnError() throws Exception {
        house.controller.setWord(24, 0x0C03);
        house.controller.setWord(25, 0x0405);
        house.controller.setWord(26, 0x0001);
        house.controller.setWord(27, 0x0002);
        house.controller.setWord(28, 0x0004);
        house.controller.setWord(29, 0x0008);
        Plc offline = station("Offline", closedPort());
        ArrayList<Plc> stations = new ArrayList<Plc>();
        stations.add(house.station);
        stations.add(offline);

        Result result = GearStateRefresher.queryAllStates(TestSupport.context(), stations);

        SensorData sensorData = (SensorData) ((SparseArray) ((ArrayList) result.data).get(0)).get((int) house.station.id);
        ChannelValues channels = (ChannelValues) ((SparseArray) ((ArrayList) result.data).get(1)).get((int) house.station.id);
        assertNull(channels.response);
        assertEquals(5, channels.gearStates1To10);
        assertEquals(1, channels.gearStates11To20);
        assertEquals(2, channels.dimmerStates);
        assertEquals(4, channels.shutterLowBits);
        assertEquals(8, channels.shutterHighBits);
        assertEquals(3, sensorData.autoShutter);
        assertEquals(1, sensorData.windShutter);
        ChannelValues offlineChannels = (ChannelValues) ((SparseArray) ((ArrayList) result.data).get(1)).get((int) offline.id);
        assertEquals(ResultStatus.ERROR, offlineChannels.response.status);
    }

    @Test
    public void anUnreachableStationLeavesTheSensorListWorking() throws Exception {
        Plc offline = station("Offline", closedPort());
        sensor(house.station, 3, "Online", "off", "on");
        sensor(offline, 3, "Unreachable", "off", "on");
        house.controller.setWord(32, 0x0004);

        SensorsListFragment fragment = show(new SensorsListFragment());
        assertTrue(await(() -> fragment.progressDialog == null, 15000));

        assertTrue(((ValueHolder) fragment.sensorObjects.get(0)).enabled);
        assertFalse(((ValueHolder) fragment.sensorObjects.get(1)).enabled);
    }
}
