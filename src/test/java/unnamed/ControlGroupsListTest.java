package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.ControlFixture.expand;
import static unnamed.ControlFixture.gear;
import static unnamed.ControlFixture.show;
import static unnamed.ControlFixture.shown;
import static unnamed.ControlFixture.station;
import static unnamed.ControlFixture.waitFor;

import android.widget.TextView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import plcstub.PlcStandIn;

/** The groups list: a group row's controls command every gear of the group on every station. */
@RunWith(RobolectricTestRunner.class)
public class ControlGroupsListTest {
    private PlcStandIn first;
    private PlcStandIn second;

    @Before
    public void startControllers() throws Exception {
        first = new PlcStandIn(0);
        second = new PlcStandIn(0);
    }

    @After
    public void stopControllers() {
        first.close();
        second.close();
    }

    private static boolean wrote(PlcStandIn controller, int register, int mask) {
        return controller.getWrites().stream().anyMatch(w -> w[0] == register && w[1] == mask);
    }

    @Test
    public void groupCommandReachesEveryStationOfTheGroup() throws Exception {
        ControlFixture.useUserProfile();
        Plc house = station("House", first.getPort());
        Plc garage = station("Garage", second.getPort());
        Device hall = gear(house, DeviceType.Dimmer, 1, "Hall");
        gear(house, DeviceType.Dimmer, 2, "Stairs");
        Device yard = gear(garage, DeviceType.Dimmer, 3, "Yard");
        HomeControlDatabase db = new HomeControlDatabase(ControlFixture.ctx());
        // The group gets id 40, no gear's: a dimmer row that loaded its gear by the group's id would fail.
        db.getWritableDatabase().execSQL("INSERT INTO sqlite_sequence (name, seq) VALUES (?, ?)",
                new Object[] {"GearGroup", 39});
        DeviceGroup lights = new DeviceGroup();
        lights.setName("Lights");
        lights.setType(DeviceType.Dimmer);
        lights.setTimestamp(house.profileId);
        lights.setItems(new java.util.ArrayList(Arrays.asList(hall.id, yard.id)));
        db.insertGearGroup(lights, db.getWritableDatabase(), true);

        GroupsListFragment fragment = show(new GroupsListFragment());
        waitFor("the group row", fragment.getActivity(), () -> shown(fragment.groupList, 0) != null);
        assertEquals("Lights", ((TextView) shown(fragment.groupList, 0)
                .findViewById(R.id.gearslist_item_name)).getText().toString());

        expand(fragment.groupList, 0).findViewById(R.id.upButton).performClick();
        waitFor("dimmers on at both stations", fragment.getActivity(),
                () -> wrote(first, 2, 0x0001) && wrote(second, 2, 0x0004));
        assertEquals(0x0001, first.getWord(27));   // only Hall, not Stairs
        assertEquals(0x0004, second.getWord(27));
    }
}
