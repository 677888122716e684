/*
 * Walks one gear group through add, change and delete in Robolectric, using the group details
 * editor, the gear selection screen it starts and the group list. The test seeds a station with
 * two switches and fills in the editor. It hands the selection screen's result back through
 * onActivityResult, then verifies GearGroup and GearGroupRelation rows with SQL counts. It writes
 * optionalinfo straight into the database to check that editing keeps that value. Finally it
 * deletes every gear to check that an emptied group still opens and can be deleted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestSupport.awaitRows;
import static unnamed.TestSupport.clickRow;
import static unnamed.TestSupport.confirm;
import static unnamed.TestSupport.context;
import static unnamed.TestSupport.count;
import static unnamed.TestSupport.fragmentOf;
import static unnamed.TestSupport.gear;
import static unnamed.TestSupport.idleFor;
import static unnamed.TestSupport.latestDialog;
import static unnamed.TestSupport.menuOf;
import static unnamed.TestSupport.select;
import static unnamed.TestSupport.userStation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.ContentValues;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import de.solsara.iHomeControl.groups.GroupGearSelectionListActivity;
import de.solsara.iHomeControl.settings.groupsettings.GroupObjectDetailsActivity;
import de.solsara.iHomeControl.settings.groupsettings.GroupObjectListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3 of the setup screens: gear groups with their gear selection. */
@RunWith(RobolectricTestRunner.class)
public class SetupGroupsTest {

    /**
     * Builds the details activity for the intent and casts its fragment, so the test can read the
     * editor's group field.
     */
    private static GroupObjectDetailsFragment details(Intent intent) {
        Activity activity = Robolectric.buildActivity(GroupObjectDetailsActivity.class, intent).setup().get();
        return (GroupObjectDetailsFragment) fragmentOf(activity);
    }

    @Test
    public void groupIsAddedChangedAndDeletedKeepingItsDimmerLevel() {
        Plc house = userStation("House", 1);
        gear(house, DeviceType.OnOff, 1, "Hall");
        gear(house, DeviceType.OnOff, 2, "Porch");

        // A bare intent opens the editor for a new group.
        GroupObjectDetailsFragment add = details(new Intent(context(), GroupObjectDetailsActivity.class));
        // Touching the type spinner while no view has focus only lets it open.
        assertNull(add.getActivity().getCurrentFocus());
        add.getView().findViewById(R.id.Spinner_ObjectType).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ((EditText) add.getView().findViewById(R.id.TextField_Name)).setText("Outside");
        ((Spinner) add.getView().findViewById(R.id.Spinner_ObjectType)).setSelection(2);
        idleFor(100);
        assertFalse("no gears yet", select(add, R.id.menu_button_saveProfile));
        add.getView().findViewById(R.id.button_Gears).performClick();
        Intent toSelection = shadowOf(add.getActivity()).getNextStartedActivity();
        // The selection screen receives the group's type code under the GroupType key.
        assertEquals(DeviceType.OnOff.code, toSelection.getIntExtra("GroupType", 0));
        Activity selection = Robolectric.buildActivity(GroupGearSelectionListActivity.class, toSelection).setup().get();
        ListView gears = (ListView) selection.findViewById(R.id.list_group_gear_selection);
        // Waits until both switches are listed before tapping rows.
        awaitRows(gears, 2);
        clickRow(gears, 0);
        clickRow(gears, 1);
        // Rows 0 and 1 select both switches; the selection screen's result code and intent are
        // passed to the editor directly.
        add.onActivityResult(0, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
        // The button label switches from the assign prompt to the count format, here 2 gears.
        assertEquals(add.getString(R.string.formatString_NGears, 2, add.getString(R.string.string_Gears)),
                ((Button) add.getView().findViewById(R.id.button_Gears)).getText().toString());
        assertTrue(select(add, R.id.menu_button_saveProfile));
        // Each selected gear gets one relation row, giving two rows joined to the saved group.
        assertEquals(2, count("SELECT GGR._id FROM GearGroup AS GG, GearGroupRelation AS GGR"
                + " ON GGR.group_row_id = GG._id WHERE GG.name = ? AND GG.type = ?", "Outside", DeviceType.OnOff.code));

        // The group dimmer level (optionalinfo) is set from the group control, not this editor.
        ContentValues level = new ContentValues();
        level.put("optionalinfo", 55);
        HomeControlDatabase database = new HomeControlDatabase(context());
        // The null where clause updates every GearGroup row, which here is only the group just
        // saved.
        database.getWritableDatabase().update("GearGroup", level, null, null);
        database.close();

        Activity list = Robolectric.buildActivity(GroupObjectListActivity.class).setup().get();
        ListView groups = ((ListFragment) fragmentOf(list)).getListView();
        assertEquals(1, groups.getAdapter().getCount());
        clickRow(groups, 0);
        GroupObjectDetailsFragment change = details(shadowOf(list).getNextStartedActivity());
        // Another type would drop the gears, so it asks first; Cancel keeps type and gears.
        ((Spinner) change.getView().findViewById(R.id.Spinner_ObjectType)).setSelection(1);
        idleFor(100);
        AlertDialog ask = latestDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        assertEquals(DeviceType.OnOff, change.group.type);
        assertEquals(2, change.group.items.size());
        ((EditText) change.getView().findViewById(R.id.TextField_Name)).setText("Garden");
        assertTrue(select(change, R.id.menu_button_saveProfile));
        // The rename is stored, and optionalinfo keeps the 55 written outside the editor.
        assertEquals(1, count("SELECT _id FROM GearGroup WHERE name = ? AND optionalinfo = 55", "Garden"));

        // A group whose gears were all deleted stays listed and opens without gears.
        database.getWritableDatabase().delete("Gear", null, null);
        database.close();
        list = Robolectric.buildActivity(GroupObjectListActivity.class).setup().get();
        groups = ((ListFragment) fragmentOf(list)).getListView();
        clickRow(groups, 0);
        GroupObjectDetailsFragment delete = details(shadowOf(list).getNextStartedActivity());
        // With none of its gears left, the group shows the assign prompt instead of a gear count.
        assertEquals(delete.getString(R.string.button_AssignGears),
                ((Button) delete.getView().findViewById(R.id.button_Gears)).getText().toString());
        delete.onOptionsItemSelected(menuOf(delete).findItem(R.id.button_DeleteGroup));
        confirm(latestDialog());
        // Deleting after confirmation removes the group together with its relation rows and closes
        // the editor.
        assertEquals(0, count("SELECT _id FROM GearGroup"));
        assertEquals(0, count("SELECT _id FROM GearGroupRelation"));
        assertTrue(delete.getActivity().isFinishing());
    }
}
