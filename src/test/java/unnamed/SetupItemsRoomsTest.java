/*
 * Tests room setup through its screens: the details editor, the gear picker activity it starts for
 * a result, and the room list. setUp stores one station with two switches, Kitchen light and Hall
 * light. pickGears performs the full picker round trip: it toggles rows, presses back and feeds
 * the result to the editor's activity. The tests then save and check the Rooms and RoomGears
 * tables with SQL counts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.solsara.iHomeControl.rooms.RoomGearSelectionListActivity;
import de.solsara.iHomeControl.rooms.RoomsDetailsActivity;
import de.solsara.iHomeControl.rooms.RoomsListActivity;
import de.solsara.iHomeControl.rooms.RoomsSetupListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SetupItemsRoomsTest {
    private Plc house;
    private long kitchenLight;
    /**
     * Gear row ids, matched against gear_row_id in RoomGears.
     */
    private long hallLight;

    @Before
    public void setUp() {
        house = TestSupport.userStation("House", 1);
        kitchenLight = TestSupport.gear(house, DeviceType.OnOff, 1, "Kitchen light").id;
        hallLight = TestSupport.gear(house, DeviceType.OnOff, 2, "Hall light").id;
    }

    /**
     * A bare intent opens a new room; an intent from the room list carries roomObjectId for an
     * existing one.
     */
    private static RoomsDetailsFragment open(Intent intent) {
        Activity activity = Robolectric.buildActivity(RoomsDetailsActivity.class, intent).setup().get();
        return (RoomsDetailsFragment) TestSupport.fragmentOf(activity);
    }

    /** Taps the gears button, toggles the given rows in the picker and goes back. */
    private void pickGears(RoomsDetailsFragment details, int... rows) {
        details.getView().findViewById(0x7f090057).performClick();
        ShadowActivity shadow = shadowOf(details.getActivity());
        // The request is kept so the result can later be matched to the same intent.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(RoomGearSelectionListActivity.class, request).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.listView1);
        for (int row : rows) {
            TestSupport.clickRow(list, row);
        }
        // Pressing back ends the picker with RESULT_OK and the toggled selection as its result.
        picker.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Delivers the picker's result to the editor's activity as if the picker had finished on
        // its own.
        shadow.receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void roomIsAddedWithGearsChangedAndDeletedThroughItsScreens() {
        RoomsDetailsFragment details = open(new Intent(TestSupport.context(), RoomsDetailsActivity.class));
        assertFalse("nothing to save yet", TestSupport.select(details, 0x7f0900e9));
        ((EditText) details.getView().findViewById(0x7f09000b)).setText("  Kitchen ");
        pickGears(details, 1); // rows are sorted by name: Hall light, Kitchen light
        assertEquals("1 gear", ((Button) details.getView().findViewById(0x7f090057)).getText().toString());
        assertTrue(TestSupport.select(details, 0x7f0900e9));

        // The room list of the current profile shows the new room with its gear count.
        Activity listActivity = Robolectric.buildActivity(RoomsListActivity.class).setup().get();
        RoomsSetupListFragment listFragment = (RoomsSetupListFragment)
                listActivity.getFragmentManager().findFragmentById(R.id.roomsListFragment);
        ListView rooms = (ListView) listFragment.getView().findViewById(R.id.roomListView);
        assertEquals(1, rooms.getAdapter().getCount());
        // The row's two text views show the room name and its gear count.
        android.view.View row = rooms.getAdapter().getView(0, null, rooms);
        assertEquals("Kitchen", ((TextView) row.findViewById(0x7f090097)).getText().toString());
        assertEquals("1 gear", ((TextView) row.findViewById(0x7f090098)).getText().toString());
        TestSupport.clickRow(rooms, 0);
        Intent edit = shadowOf(listActivity).getNextStartedActivity();
        // The room's row id comes from the edit intent and is used to check the RoomGears link.
        long roomId = edit.getLongExtra("roomObjectId", -1);
        assertEquals(1, TestSupport.count("SELECT * FROM RoomGears WHERE room_id = ? AND gear_row_id = ?", roomId, kitchenLight));

        // Change: rename and add the other gear.
        details = open(edit);
        assertEquals("Kitchen", ((EditText) details.getView().findViewById(0x7f09000b)).getText().toString());
        ((EditText) details.getView().findViewById(0x7f09000b)).setText("Kitchen and hall");
        // Row 0 is Hall light; Kitchen light stays picked, which gives 2 gears.
        pickGears(details, 0);
        assertEquals("2 gears", ((Button) details.getView().findViewById(0x7f090057)).getText().toString());
        assertTrue(TestSupport.select(details, 0x7f0900e9));
        assertEquals(1, TestSupport.count("SELECT * FROM Rooms WHERE _id = ? AND name = 'Kitchen and hall'", roomId));
        assertEquals(2, TestSupport.count("SELECT * FROM RoomGears WHERE room_id = ?", roomId));
        assertEquals(1, TestSupport.count("SELECT * FROM RoomGears WHERE room_id = ? AND gear_row_id = ?", roomId, hallLight));

        // Delete after confirming.
        details = open(edit);
        // Deletion needs confirmation, then removes the room and all of its RoomGears rows and
        // closes the editor.
        assertTrue(TestSupport.select(details, 0x7f0900ea));
        TestSupport.confirm(TestSupport.latestDialog());
        assertTrue(details.getActivity().isFinishing());
        assertEquals(0, TestSupport.count("SELECT * FROM Rooms"));
        assertEquals(0, TestSupport.count("SELECT * FROM RoomGears"));
    }

    @Test
    public void roomSaveNeedsAChangeAndANonBlankName() {
        RoomsDetailsFragment details = open(new Intent(TestSupport.context(), RoomsDetailsActivity.class));
        ((EditText) details.getView().findViewById(0x7f09000b)).setText("   ");
        // A name made only of spaces counts as blank, so save is refused.
        assertFalse(TestSupport.select(details, 0x7f0900e9));
        ((EditText) details.getView().findViewById(0x7f09000b)).setText("Bath");
        pickGears(details); // back from the picker with the same gear count: the rename is still to save
        assertTrue(TestSupport.select(details, 0x7f0900e9));
        assertEquals(1, TestSupport.count("SELECT * FROM Rooms WHERE name = 'Bath'"));
    }
}
