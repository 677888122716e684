package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import plcstub.PlcStandIn;

/**
 * Gear states (GearsRefreshThread → GearStateRefresher) read from the controller's words, and a
 * station that does not answer in the gear-state and sensor queries.
 */
@RunWith(RobolectricTestRunner.class)
public class PlcStateQueryTest {

    private PlcStandIn plcDevice;
    private Plc station;

    @Before
    public void setUp() throws Exception {
        plcDevice = new PlcStandIn(0);
        station = PlcTestSupport.station(plcDevice.getPort());
    }

    @After
    public void tearDown() {
        plcDevice.close();
    }

    private static int closedPort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    @Test
    public void gearStatesComeFromWords24To32AndAnUnreachableStationGetsAnError() throws Exception {
        plcDevice.setWord(24, 0x0C03);
        plcDevice.setWord(25, 0x0405);
        plcDevice.setWord(26, 0x0001);
        plcDevice.setWord(27, 0x0002);
        plcDevice.setWord(28, 0x0004);
        plcDevice.setWord(29, 0x0008);
        Plc offline = PlcTestSupport.station(closedPort());
        ArrayList<Plc> stations = new ArrayList<Plc>();
        stations.add(station);
        stations.add(offline);

        Result result = GearStateRefresher.queryAllStates(PlcTestSupport.context(), stations);

        SensorData sensorData = (SensorData) ((SparseArray) ((ArrayList) result.data).get(0)).get((int) station.id);
        ChannelValues channels = (ChannelValues) ((SparseArray) ((ArrayList) result.data).get(1)).get((int) station.id);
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
        Plc offline = PlcTestSupport.station(closedPort());
        for (Plc plc : new Plc[] { station, offline }) {
            ValueHolder sensor = new ValueHolder();
            sensor.setName(plc == station ? "Online" : "Unreachable");
            sensor.setLevel(3);
            sensor.setTimestamp(plc.id);
            for (String caption : new String[] { "off", "on" }) {
                SensorState state = new SensorState();
                state.setType(sensor.getItems().size());
                state.setName(caption);
                sensor.addItem(state);
            }
            new HomeControlDatabase(PlcTestSupport.context()).saveSensor(sensor);
        }
        plcDevice.setWord(32, 0x0004);

        SensorsListFragment fragment = ControlFixture.show(new SensorsListFragment());
        assertTrue(PlcTestSupport.await(() -> fragment.progressDialog == null, 15000));

        assertTrue(((ValueHolder) fragment.sensorObjects.get(0)).enabled);
        assertFalse(((ValueHolder) fragment.sensorObjects.get(1)).enabled);
    }
}
