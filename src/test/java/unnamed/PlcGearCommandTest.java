package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.TestSupport.await;
import static unnamed.TestSupport.context;
import static unnamed.TestSupport.gear;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Single gear commands as the gear list sends them (CommandTask wires TcpClientConsumer with a
 * handler and a result action, MillGearControlItemView sets the PlcCommand and starts it).
 */
@RunWith(RobolectricTestRunner.class)
public class PlcGearCommandTest {

    @Rule
    public final TestSupport.StandInStation house = new TestSupport.StandInStation("House");

    /** Collects the result the worker posts on the main thread. */
    private static final class Outcome extends CommandResultAction {
        /**
         * Volatile because it is set on the main thread and polled by await on the test thread.
         */
        volatile boolean done;

        public void run() {
            done = true;
        }
    }

    /**
     * Starts the sender thread and waits up to ten seconds for the result posted back through the
     * handler.
     */
    private Result send(Device gear, int commandId) throws Exception {
        TcpClientConsumer sender = new TcpClientConsumer(context());
        sender.handler = new Handler(Looper.getMainLooper());
        Outcome outcome = new Outcome();
        sender.resultRunnable = outcome;
        sender.request = new PlcCommand("127.0.0.1", house.controller.getPort(), gear, commandId);
        sender.start();
        assertTrue("command finished", await(() -> outcome.done, 10000));
        return outcome.result;
    }

    @Test
    public void dimmerOnSendsTheDimmerFrameWithTheStationsLevels() throws Exception {
        gear(house.station, DeviceType.Dimmer, 1, "Hall", 40);
        Device gear = gear(house.station, DeviceType.Dimmer, 2, "Stairs", 70);

        Result result = send(gear, 2);

        assertEquals(ResultStatus.STATUS_OK, result.status);
        List<int[]> writes = house.controller.getWrites();
        // Each write records the value 2 and the words written; the first clears the words, the
        // second carries the state.
        assertArrayEquals(new int[] { 2, 0 }, writes.get(0));
        // Gear 2 sets bit 1, and the levels 40 and 70 of both dimmers of the station follow in
        // their own slots.
        assertArrayEquals(new int[] { 2, 1 << 1, 0, 40, 70, 0, 0, 0, 0, 0, 0, 0, 0 }, writes.get(1));
        assertEquals(1 << 1, house.controller.getWord(27));
    }

    @Test
    public void shutterStopPulsesDownTwice() throws Exception {
        Device gear = gear(house.station, DeviceType.Shutter, 3, "Blind");

        Result result = send(gear, 8);

        assertEquals(ResultStatus.STATUS_OK, result.status);
        List<int[]> writes = house.controller.getWrites();
        // Four writes: two pairs of clearing the words and then setting them.
        assertEquals(4, writes.size());
        assertArrayEquals(new int[] { 21, 0 }, writes.get(2));
        // Gear 3 maps to bit 2, 1 << 2 = 4.
        assertArrayEquals(new int[] { 21, 1 << 2 }, writes.get(3));
        // stop: low bit only
        assertEquals(1 << 2, house.controller.getWord(28));
        assertEquals(0, house.controller.getWord(29));
    }

    @Test
    public void unreachableControllerGivesAnErrorResult() throws Exception {
        Device gear = gear(house.station, DeviceType.OnOff, 1, "Lamp");
        house.controller.close();

        Result result = send(gear, 1);

        assertEquals(ResultStatus.ERROR, result.status);
    }
}
