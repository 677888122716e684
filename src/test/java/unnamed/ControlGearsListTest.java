/*
 * Runs GearsListFragment and RoomsListFragment against the controller of a StandInStation rule
 * whose station has three gears. The words set in the controller before the list is shown decide
 * the icons each row binds. A pull gesture reads them again, and a row's buttons write a mask to a
 * register, after which the row must show the state read back. The row menu starts the gear's
 * function screens. Rows are looked up by group index, with Blind as 0, Dimmer as 1 and Lamp as 2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestSupport.expand;
import static unnamed.TestSupport.gear;
import static unnamed.TestSupport.groupPosition;
import static unnamed.TestSupport.icon;
import static unnamed.TestSupport.room;
import static unnamed.TestSupport.show;
import static unnamed.TestSupport.shown;
import static unnamed.TestSupport.waitFor;

import android.content.Intent;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import de.solsara.iHomeControl.gearfunctions.CustomFunctionExecutionListViewActivity;
import de.solsara.iHomeControl.plcfunctions.PLCFunctionSelectionActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

/** The gears list: states read from the controller, commands sent from a row's controls. */
@RunWith(RobolectricTestRunner.class)
public class ControlGearsListTest {
    /**
     * The rule gives each test a station named House and a controller whose words the tests set
     * and whose writes they inspect.
     */
    @Rule
    public final TestSupport.StandInStation house = new TestSupport.StandInStation("House");
    private Device lamp;

    @Before
    public void setUp() {
        // The number passed with each gear picks its bit in the controller words. Lamp 1 is
        // 0x0001, dimmer 2 is 0x0002 and blind 3 is 0x0004, which are the masks used below.
        gear(house.station, DeviceType.Shutter, 3, "Blind");
        gear(house.station, DeviceType.Dimmer, 2, "Dimmer");
        lamp = gear(house.station, DeviceType.OnOff, 1, "Lamp");
    }

    /**
     * Returns only when gearStates is set and the first row is on screen, so callers can read row
     * views at once.
     */
    private GearsListFragment showGears() throws InterruptedException {
        GearsListFragment fragment = show(new GearsListFragment());
        waitFor("the gear states", fragment.getActivity(),
                () -> fragment.gearStates != null && shown(fragment.listView, 0) != null);
        return fragment;
    }

    /**
     * Turns a group index into its flat list position before taking the shown view, because an
     * expanded group shifts the rows after it.
     */
    private static View row(GearsListFragment fragment, int group) {
        return shown(fragment.listView, groupPosition(fragment.listView, group));
    }

    @Test
    public void listShowsTheStatesTheControllerHolds() throws Exception {
        house.controller.setWord(25, 0x0001);               // switch 1 on
        house.controller.setWord(29, 0x0004);               // shutter 3 high bit: down
        house.controller.setWord(28, 1 << 12);              // sun on shutter 3
        house.controller.setWord(24, 0x0004);               // shutter 3 automatic
        GearsListFragment fragment = showGears();

        assertEquals("Blind", ((TextView) row(fragment, 0).findViewById(R.id.itemText)).getText().toString());
        assertEquals(R.drawable.mk4_icon_gearlist_down, icon(row(fragment, 0), R.id.mainIcon));
        assertEquals(R.drawable.autosun_on, icon(row(fragment, 0), R.id.gearshutter1));
        assertEquals(R.drawable.sensorstateautoli, icon(row(fragment, 0), R.id.gearshutter4));
        assertEquals(R.drawable.mk4_icon_gearlist_an, icon(row(fragment, 1), R.id.mainIcon));   // dimmer off
        assertEquals(R.drawable.mk4_icon_gearlist_li, icon(row(fragment, 2), R.id.mainIcon));   // lamp on

        house.controller.setWord(25, 0);                    // switched off at the controller, then pulled
        // The pull is a touch down at y 10, a move to y 300 and an up there. The wait then needs
        // the lamp's icon to show off, which it can get only by reading word 25 again after it was
        // cleared.
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_UP, 300}}) {
            fragment.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 100, touch[1], 0));
        }
        waitFor("the pulled refresh", fragment.getActivity(),
                () -> icon(row(fragment, 2), R.id.mainIcon) == R.drawable.mk4_icon_gearlist_an);

        // A row recycled for a gear of another controller model keeps no icons of the gear before.
        new HomeControlDatabase(TestSupport.context()).getWritableDatabase().execSQL("UPDATE SPSStation SET type = 2");
        // Row 0's view, which shows the blind, is passed as convertView. Binding group 2 into it
        // after the station type changes must clear the main icon and hide the shutter icon that
        // the blind left there.
        View recycled = fragment.adapter.getGroupView(2, false, row(fragment, 0), fragment.listView);
        assertNull(((ImageView) recycled.findViewById(R.id.mainIcon)).getDrawable());
        assertEquals(View.INVISIBLE, recycled.findViewById(R.id.gearshutter1).getVisibility());
        // Maps that exist but hold no state yet give no rows to bind.
        fragment.gearStates = new SparseArray();
        assertEquals(0, fragment.adapter.getGroupCount());
    }

    /**
     * Expands the group and clicks the button. It then waits first for a write of mask to register
     * in the controller's write log, and then for the row's main icon to become icon once the
     * state is read back.
     */
    private void command(GearsListFragment fragment, int group, int button, int register, int mask, int icon)
            throws InterruptedException {
        ExpandableListView list = fragment.listView;
        expand(list, group).findViewById(button).performClick();
        waitFor("register " + register + " written", fragment.getActivity(), () -> house.controller.getWrites().stream()
                .anyMatch(w -> w[0] == register && w[1] == mask));
        waitFor("the row updated", fragment.getActivity(), () -> icon(row(fragment, group), R.id.mainIcon) == icon);
    }

    @Test
    public void commandsReachTheControllerAndUpdateTheRow() throws Exception {
        house.controller.setWord(25, 0x0001);
        GearsListFragment fragment = showGears();

        command(fragment, 2, R.id.downButton, 18, 0x0001, R.drawable.mk4_icon_gearlist_an); // lamp off
        command(fragment, 1, R.id.upButton, 2, 0x0002, R.drawable.mk4_icon_gearlist_li);    // dimmer on
        command(fragment, 0, R.id.upButton, 20, 0x0004, R.drawable.mk4_icon_gearlist_up);   // blind up
        // The registers written differ from the words read. Lamp off, written to 18, clears bit 0
        // of word 25. Dimmer on, written to 2, shows as 0x0002 in word 27.
        assertEquals(0, house.controller.getWord(25) & 1);
        assertEquals(0x0002, house.controller.getWord(27));
    }

    @Test
    public void roomShowsOnlyItsGears() throws Exception {
        // Only the lamp is put in Kitchen, so the room's list must show a single group.
        room("Kitchen", house.station.profileId, lamp.id);

        RoomsListFragment fragment = new RoomsListFragment(); // as the drawer's room entry builds it
        fragment.room = (SceneInfo) new HomeControlDatabase(TestSupport.context())
                .getRoomsForProfile(house.station.profileId, true).get(0);
        show(fragment);
        waitFor("the gear states", fragment.getActivity(),
                () -> fragment.gearStates != null && shown(fragment.listView, 0) != null);

        assertEquals(1, fragment.listView.getExpandableListAdapter().getGroupCount());
        assertEquals("Lamp", ((TextView) row(fragment, 0).findViewById(R.id.itemText)).getText().toString());
    }

    @Test
    public void rowMenuOpensTheGearsFunctions() throws Exception {
        GearsListFragment fragment = showGears();
        // Opens the popup of group 2, the lamp, and fires both entries through the popup's
        // listener, custom functions first and PLC functions second.
        row(fragment, 2).findViewById(R.id.SelectionImageButton).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.popup_custom_functions));
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.popup_plc_functions));

        ShadowActivity screen = shadowOf(fragment.getActivity());
        Intent plcFunctions = screen.getNextStartedActivity(); // the latest first
        assertEquals(PLCFunctionSelectionActivity.class.getName(), plcFunctions.getComponent().getClassName());
        // The PLC functions screen receives the station's id, and the custom functions screen
        // receives the gear's id.
        assertEquals(house.station.id, plcFunctions.getLongExtra("plcObjectId", -1));
        Intent functions = screen.getNextStartedActivity();
        assertEquals(CustomFunctionExecutionListViewActivity.class.getName(), functions.getComponent().getClassName());
        assertEquals(lamp.id, functions.getLongExtra("GearID", -1));
        assertEquals(2, SelectionHolder.getInstance().selectedIndex); // restored by the list on return
    }
}
