package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import plcstub.PlcStandIn;

/**
 * Single gear commands as the gear list sends them (CommandTask wires TcpClientConsumer with a
 * handler and a result action, MillGearControlItemView sets the PlcCommand and starts it).
 */
@RunWith(RobolectricTestRunner.class)
public class PlcGearCommandTest {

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

    private Result send(Device gear, int commandId) throws Exception {
        TcpClientConsumer sender = new TcpClientConsumer(PlcTestSupport.context());
        sender.handler = PlcTestSupport.mainHandler();
        PlcTestSupport.Outcome outcome = new PlcTestSupport.Outcome();
        sender.resultRunnable = outcome;
        sender.request = new PlcCommand("127.0.0.1", plcDevice.getPort(), gear, commandId);
        sender.start();
        assertTrue("command finished", PlcTestSupport.await(outcome.isDone(), 10000));
        return outcome.result;
    }

    @Test
    public void dimmerOnSendsTheDimmerFrameWithTheStationsLevels() throws Exception {
        PlcTestSupport.gear(station, DeviceType.Dimmer, 1, 40);
        Device gear = PlcTestSupport.gear(station, DeviceType.Dimmer, 2, 70);

        Result result = send(gear, 2);

        assertEquals(ResultStatus.STATUS_OK, result.status);
        List<int[]> writes = plcDevice.getWrites();
        assertArrayEquals(new int[] { 2, 0 }, writes.get(0));
        assertArrayEquals(new int[] { 2, 1 << 1, 0, 40, 70, 0, 0, 0, 0, 0, 0, 0, 0 }, writes.get(1));
        assertEquals(1 << 1, plcDevice.getWord(27));
    }

    @Test
    public void shutterStopPulsesDownTwice() throws Exception {
        Device gear = PlcTestSupport.gear(station, DeviceType.Shutter, 3, 0);

        Result result = send(gear, 8);

        assertEquals(ResultStatus.STATUS_OK, result.status);
        List<int[]> writes = plcDevice.getWrites();
        assertEquals(4, writes.size());
        assertArrayEquals(new int[] { 21, 0 }, writes.get(2));
        assertArrayEquals(new int[] { 21, 1 << 2 }, writes.get(3));
        // stop: low bit only
        assertEquals(1 << 2, plcDevice.getWord(28));
        assertEquals(0, plcDevice.getWord(29));
    }

    @Test
    public void unreachableControllerGivesAnErrorResult() throws Exception {
        Device gear = PlcTestSupport.gear(station, DeviceType.OnOff, 1, 0);
        plcDevice.close();

        Result result = send(gear, 1);

        assertEquals(ResultStatus.ERROR, result.status);
    }
}
