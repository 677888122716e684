/*
 * Sends a group command through GroupCommandExecutor to the StandInStation rule's controller and
 * checks the writes it receives. A group of two switchable gears becomes one combined write, and
 * the empty group sends nothing while its progress dialog still closes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.TestSupport.await;
import static unnamed.TestSupport.gear;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A group command as the group control rows send it: GroupCommandExecutor(context, view, group,
 * command).execute().
 */
@RunWith(RobolectricTestRunner.class)
public class PlcGroupCommandTest {

    @Rule
    public final TestSupport.StandInStation house = new TestSupport.StandInStation("House");

    @Test
    public void groupSwitchOnOrsTheMasksOfOneRegister() throws Exception {
        Device first = gear(house.station, DeviceType.OnOff, 1, "Hall");
        Device third = gear(house.station, DeviceType.OnOff, 3, "Porch");
        DeviceGroup group = new DeviceGroup();
        ArrayList<Long> items = new ArrayList<Long>();
        items.add(first.id);
        items.add(third.id);
        group.setItems(items);

        // No view is passed, and command 0 is switch on, as the toast text checked below confirms.
        new GroupCommandExecutor(TestSupport.context(), null, group, 0).execute();

        // The toast appears only when the command is finished, so the test waits for it before
        // reading the writes.
        assertTrue(await(() -> ShadowToast.getTextOfLatestToast() != null, 15000));
        List<int[]> writes = house.controller.getWrites();
        assertEquals(2, writes.size());
        assertArrayEquals(new int[] { 16, 0 }, writes.get(0));
        // Gears 1 and 3 give bits 0 and 2, and 1 | 4 = 0x5 travels in a single write.
        assertArrayEquals(new int[] { 16, 0x5 }, writes.get(1));
        assertEquals(0x5, house.controller.getWord(25));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Switch on group command sent"));

        // A group with no gear of any station sends nothing, and its progress dialog still goes.
        Dialog earlier = ShadowDialog.getLatestDialog();
        DeviceGroup empty = new DeviceGroup();
        empty.setItems(new ArrayList<Long>());
        new GroupCommandExecutor(TestSupport.context(), null, empty, 0).execute();
        // Waits until a newer dialog exists and is no longer showing.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != earlier && !ShadowDialog.getLatestDialog().isShowing(), 15000));
        // Still two writes, so the empty group did not reach the controller.
        assertEquals(2, house.controller.getWrites().size());
    }
}
