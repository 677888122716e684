/*
 * Checks that one group row commands its member gears on each station they belong to. Two
 * StandInStation rules, House and Garage, each have their own controller. The group holds Hall on
 * House and Yard on Garage but not Stairs. After the up button, each controller must log a write
 * of its member's bit to register 2, and word 27 must hold only that bit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.TestSupport.expand;
import static unnamed.TestSupport.gear;
import static unnamed.TestSupport.group;
import static unnamed.TestSupport.show;
import static unnamed.TestSupport.shown;
import static unnamed.TestSupport.waitFor;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import plcstub.PlcStandIn;

/** The groups list: a group row's controls command every gear of the group on every station. */
@RunWith(RobolectricTestRunner.class)
public class ControlGroupsListTest {
    @Rule
    public final TestSupport.StandInStation house = new TestSupport.StandInStation("House");
    @Rule
    public final TestSupport.StandInStation garage = new TestSupport.StandInStation("Garage");

    /**
     * True once any entry in the controller's write log wrote mask to register.
     */
    private static boolean wrote(PlcStandIn controller, int register, int mask) {
        return controller.getWrites().stream().anyMatch(w -> w[0] == register && w[1] == mask);
    }

    @Test
    public void groupCommandReachesEveryStationOfTheGroup() throws Exception {
        Device hall = gear(house.station, DeviceType.Dimmer, 1, "Hall");
        gear(house.station, DeviceType.Dimmer, 2, "Stairs");
        Device yard = gear(garage.station, DeviceType.Dimmer, 3, "Yard");
        // The group gets id 40, no gear's: a dimmer row that loaded its gear by the group's id would fail.
        new HomeControlDatabase(TestSupport.context()).getWritableDatabase().execSQL(
                "INSERT INTO sqlite_sequence (name, seq) VALUES (?, ?)", new Object[] {"GearGroup", 39});
        // Hall is dimmer 1 and Yard is dimmer 3, so the expected writes are 0x0001 at House and
        // 0x0004 at Garage.
        group("Lights", DeviceType.Dimmer, house.station.profileId, hall.id, yard.id);

        GroupsListFragment fragment = show(new GroupsListFragment());
        // Waits for the group row to be shown before its name is read and the row is expanded.
        waitFor("the group row", fragment.getActivity(), () -> shown(fragment.groupList, 0) != null);
        assertEquals("Lights", ((TextView) shown(fragment.groupList, 0)
                .findViewById(R.id.gearslist_item_name)).getText().toString());

        expand(fragment.groupList, 0).findViewById(R.id.upButton).performClick();
        waitFor("dimmers on at both stations", fragment.getActivity(),
                () -> wrote(house.controller, 2, 0x0001) && wrote(garage.controller, 2, 0x0004));
        assertEquals(0x0001, house.controller.getWord(27));   // only Hall, not Stairs
        assertEquals(0x0004, garage.controller.getWord(27));
    }
}
