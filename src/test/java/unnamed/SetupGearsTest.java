/*
 * Drives the gear setup screens end to end in Robolectric: the gear details editor, the dimmer
 * threshold screen it starts, the gear id picker dialog and the gear list grouped by station. Each
 * test seeds stations and gears through TestSupport, builds the activities, and simulates clicks
 * and menu selections. It then checks the resulting Gear rows with SQL counts. Intents passed from
 * one screen to the next go through a Parcel first, so the next activity reads its extras as it
 * would on a real launch. The last test switches to the demo profile and checks that the gear list
 * refuses changes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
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
import static unnamed.TestSupport.station;
import static unnamed.TestSupport.useDemoProfile;
import static unnamed.TestSupport.userStation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Parcel;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import de.solsara.iHomeControl.settings.GearSettings.DimmerThresholdSettingsActivity;
import de.solsara.iHomeControl.settings.GearSettings.GearDetailsActivity;
import de.solsara.iHomeControl.settings.GearSettings.GearsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** Job 2 of the setup screens: gears, with the free gear id picker and the dimmer thresholds. */
@RunWith(RobolectricTestRunner.class)
public class SetupGearsTest {

    /**
     * Builds and sets up GearDetailsActivity for the intent and returns its hosted fragment. A
     * bare intent opens the editor for a new gear; an intent taken from the gear list opens that
     * existing gear.
     */
    private static Fragment details(Intent intent) {
        return fragmentOf(Robolectric.buildActivity(GearDetailsActivity.class, intent).setup().get());
    }

    /** Picks a type (position = type code - 1) the way the spinner reports a choice. */
    private static void chooseType(Fragment details, int position) {
        ((Spinner) details.getView().findViewById(R.id.geartypespinner)).setSelection(position);
        // The spinner reports its choice through work posted to the main looper, so the looper
        // must run before the type-dependent views can be checked.
        idleFor(100);
    }

    /** Opens the gear id picker and returns the ids it offers. */
    private static String[] offeredIds(Fragment details) {
        // The id button shows an AlertDialog holding a NumberPicker; the picker's displayed values
        // are the free ids for the current type, as strings.
        details.getView().findViewById(R.id.gear_id_picker).performClick();
        AlertDialog picker = latestDialog();
        NumberPicker numbers = (NumberPicker) picker.findViewById(R.id.number_picker);
        return numbers.getDisplayedValues();
    }

    /** The intent as the next activity gets it: its extras went through a parcel. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        // Writing the whole intent to a Parcel and reading it back mimics the trip an intent makes
        // between activities. An extra that does not survive parcelling therefore shows up in the
        // test.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without the app class loader, the copy could not rebuild app-defined parcelables such as
        // Device from its extras.
        copy.setExtrasClassLoader(Device.class.getClassLoader());
        return copy;
    }

    private static ListView gearList(Activity list) {
        // The list activity puts its ListView directly into the content frame, so the first child
        // of android.R.id.content is that list.
        return (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void gearIsAddedWithThresholdsChangedAndDeleted() {
        // The saved gear must belong to this station; its row id is matched against plc_row_id in
        // the query below.
        Plc house = userStation("House", 1);
        Fragment add = details(new Intent(context(), GearDetailsActivity.class));
        ((EditText) add.getView().findViewById(R.id.gearlistname_edittext)).setText("Ceiling");
        // Position 1 means type code 2, and the query below finds the row under
        // DeviceType.Dimmer.code, so this picks the dimmer. Only then does the threshold layout
        // become visible.
        chooseType(add, 1);
        assertEquals(View.VISIBLE, add.getView().findViewById(R.id.layout).getVisibility());

        add.getView().findViewById(R.id.threshold_button).performClick();
        // The threshold screen is started by the editor; its intent is parcelled before the screen
        // is built from it.
        Intent toThresholds = parcelled(shadowOf(add.getActivity()).getNextStartedActivity());
        assertEquals(DimmerThresholdSettingsActivity.class.getName(), toThresholds.getComponent().getClassName());
        Activity thresholds = Robolectric.buildActivity(DimmerThresholdSettingsActivity.class, toThresholds).setup().get();
        ((EditText) thresholds.findViewById(R.id.dimmerLowerThresholdValueEdit)).setText("30");
        Fragment thresholdFragment = fragmentOf(thresholds);
        // Only the lower limit is typed as 30; the saved row later shows 180 for the upper limit,
        // which was left untouched.
        thresholdFragment.onOptionsItemSelected(menuOf(thresholdFragment).findItem(R.id.action_restore));
        // Runs the looper long enough for the threshold screen to set its result.
        idleFor(400);
        assertEquals(Activity.RESULT_OK, shadowOf(thresholds).getResultCode());
        // The threshold result is passed to the editor directly rather than delivered by the
        // framework.
        add.onActivityResult(0, Activity.RESULT_OK, shadowOf(thresholds).getResultIntent());

        assertFalse("no gear id yet", select(add, R.id.menu_item_save));
        // No gear exists on the station yet, so the first offered id is 1; confirming the picker
        // takes it, and the query checks gearid = 1.
        offeredIds(add);
        confirm(latestDialog());
        assertTrue(select(add, R.id.menu_item_save));
        assertEquals(1, count("SELECT _id FROM Gear WHERE name = ? AND type = ? AND gearid = 1 AND plc_row_id = ?"
                + " AND dimmerLowerLimit = 30 AND dimmerUpperLimit = 180", "Ceiling", DeviceType.Dimmer.code, house.id));

        // The gear list shows it under its station; a tap opens it for editing.
        Activity list = Robolectric.buildActivity(GearsListActivity.class).setup().get();
        // Row 0 is the header for the station "House" and row 1 is the gear under it, so the tap
        // opens the new gear.
        ListView rows = gearList(list);
        assertEquals("House", ((TextView) rows.getAdapter().getView(0, null, rows)).getText().toString());
        clickRow(rows, 1);
        Fragment change = details(shadowOf(list).getNextStartedActivity());
        ((EditText) change.getView().findViewById(R.id.gearlistname_edittext)).setText("Ceiling light");
        assertTrue(select(change, R.id.menu_item_save));
        // The rename is saved on the same row, and the dimmer limit set earlier survives the edit.
        assertEquals(1, count("SELECT _id FROM Gear WHERE name = ? AND dimmerLowerLimit = 30", "Ceiling light"));

        // The same list is reused; this tap starts a fresh editor on the renamed gear.
        clickRow(rows, 1);
        Fragment delete = details(shadowOf(list).getNextStartedActivity());
        delete.onOptionsItemSelected(menuOf(delete).findItem(R.id.menu_item_delete));
        confirm(latestDialog());
        // Deletion only happens after the dialog is confirmed; afterwards no Gear row is left and
        // the editor closes.
        assertEquals(0, count("SELECT _id FROM Gear"));
        assertTrue(delete.getActivity().isFinishing());
    }

    @Test
    public void stationsOfOneNameKeepASectionEach() {
        Plc first = userStation("House", 1);
        Plc second = station("House", 2);
        gear(first, DeviceType.OnOff, 1, "Attic");
        gear(second, DeviceType.OnOff, 1, "Bath");
        gear(first, DeviceType.OnOff, 2, "Cellar");
        ListView rows = gearList(Robolectric.buildActivity(GearsListActivity.class).setup().get());
        // Five rows means two station headers plus three gears. Rows 0 to 2 are the first "House"
        // with Attic and Cellar, row 3 is the second "House" header and row 4 is Bath. Same-named
        // stations therefore are not merged.
        assertEquals(5, rows.getAdapter().getCount());
        assertEquals("House", ((TextView) rows.getAdapter().getView(3, null, rows)).getText().toString());
        assertEquals("Bath", ((PendingItem) rows.getAdapter().getItem(4)).name);
    }

    @Test
    public void gearEditorOffersFreeIdsAndIsReadOnlyInTheDemoProfile() {
        Plc house = userStation("House", 1);
        gear(house, DeviceType.OnOff, 1, "Switch one");
        Fragment add = details(new Intent(context(), GearDetailsActivity.class));
        chooseType(add, 2);
        // The existing switch holds id 1 on this station, so position 2 offers 19 ids, the first
        // of which is 2; id 1 is left out.
        String[] switchIds = offeredIds(add);
        assertEquals(19, switchIds.length);
        assertEquals("2", switchIds[0]);
        chooseType(add, 0);
        // No gear of the type at position 0 exists yet, so every id from 1 to 10 is offered, in
        // order.
        assertArrayEquals(new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"}, offeredIds(add));
        // With every id of the type taken there is nothing to pick: no picker opens.
        for (int id = 1; id <= 10; id++) {
            // Uses whatever type the editor now holds, so exactly the ten ids just offered get
            // taken.
            gear(house, ((GearDetailsFragment) add).mGearObject.type, id, "Taken " + id);
        }
        AlertDialog before = latestDialog();
        add.getView().findViewById(R.id.gear_id_picker).performClick();
        // No new dialog was shown: the latest dialog is still the same instance as before the
        // click.
        assertSame(before, latestDialog());
        // Touching the type spinner while no view has focus only lets it open.
        assertNull(add.getActivity().getCurrentFocus());
        // No view has focus, so this touch has nothing to move focus away from; it must simply go
        // through without failing.
        add.getView().findViewById(R.id.geartypespinner).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));

        useDemoProfile();
        gear(station("Demo", 1), DeviceType.OnOff, 1, "Demo lamp");
        Activity list = Robolectric.buildActivity(GearsListActivity.class).setup().get();
        // The options menu is created and prepared by hand on a RoboMenu, so the enabled state set
        // during preparation can be read.
        Menu menu = new RoboMenu(list);
        list.onCreateOptionsMenu(menu);
        list.onPrepareOptionsMenu(menu);
        assertFalse(menu.getItem(0).isEnabled());
        // Row 1 is the demo gear under the header for the station "Demo". In the demo profile the
        // tap starts nothing and shows the read-only toast instead.
        clickRow(gearList(list), 1);
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals(list.getString(R.string.demo_readonly_gear), ShadowToast.getTextOfLatestToast());
    }
}
