package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import plcstub.PlcStandIn;

/**
 * A group command as the group control rows send it: GroupCommandExecutor(context, view, group,
 * command).execute().
 */
@RunWith(RobolectricTestRunner.class)
public class PlcGroupCommandTest {

    private PlcStandIn plcDevice;

    @Before
    public void setUp() throws Exception {
        plcDevice = new PlcStandIn(0);
    }

    @After
    public void tearDown() {
        plcDevice.close();
    }

    @Test
    public void groupSwitchOnOrsTheMasksOfOneRegister() throws Exception {
        Plc station = PlcTestSupport.station(plcDevice.getPort());
        Device first = PlcTestSupport.gear(station, DeviceType.OnOff, 1, 0);
        Device third = PlcTestSupport.gear(station, DeviceType.OnOff, 3, 0);
        DeviceGroup group = new DeviceGroup();
        ArrayList<Long> items = new ArrayList<Long>();
        items.add(first.id);
        items.add(third.id);
        group.setItems(items);

        new GroupCommandExecutor(PlcTestSupport.context(), null, group, 0).execute();

        assertTrue(PlcTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        }, 15000));
        List<int[]> writes = plcDevice.getWrites();
        assertEquals(2, writes.size());
        assertArrayEquals(new int[] { 16, 0 }, writes.get(0));
        assertArrayEquals(new int[] { 16, 0x5 }, writes.get(1));
        assertEquals(0x5, plcDevice.getWord(25));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Switch on group command sent"));
    }
}
