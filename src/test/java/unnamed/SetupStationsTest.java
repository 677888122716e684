/*
 * Drives the station setup screens under Robolectric: the details screen with its external and
 * internal address screens, the connection test, and the station list in edit mode. Results are
 * checked in the SPSStation table and in dialogs and toasts. Each test creates its own profile and
 * station through TestSupport, so the class holds no state. addressScreen swaps an address screen
 * into the details activity's fragment container, and its save must be followed by a back-stack
 * pop before the details fragment can be read again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestSupport.awaitOutcome;
import static unnamed.TestSupport.awaitRows;
import static unnamed.TestSupport.clickRow;
import static unnamed.TestSupport.confirm;
import static unnamed.TestSupport.context;
import static unnamed.TestSupport.count;
import static unnamed.TestSupport.fragmentOf;
import static unnamed.TestSupport.idleFor;
import static unnamed.TestSupport.latestDialog;
import static unnamed.TestSupport.menuOf;
import static unnamed.TestSupport.select;
import static unnamed.TestSupport.station;
import static unnamed.TestSupport.useDemoProfile;
import static unnamed.TestSupport.userStation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.solsara.iHomeControl.settings.plcsettings.PLCDetailsActivity;
import de.solsara.iHomeControl.settings.plcsettings.PLCStationListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import plcstub.PlcStandIn;

/** Job 1 of the setup screens: PLC stations with their address screens and the connection test. */
@RunWith(RobolectricTestRunner.class)
public class SetupStationsTest {

    /**
     * A stationId of 0 or less leaves out plcObjectId; the tests pass -1 to open an empty screen
     * for a new station.
     */
    private static Activity details(long stationId) {
        Intent intent = new Intent(context(), PLCDetailsActivity.class);
        if (stationId > 0) {
            intent.putExtra("plcObjectId", stationId);
        }
        return Robolectric.buildActivity(PLCDetailsActivity.class, intent).setup().get();
    }

    /** Opens the external or internal address screen of the details screen and returns its view. */
    private static View addressScreen(Activity details, int rowId) {
        // The click replaces the details fragment in the same container; 500 ms of looper time
        // lets that transaction run, so fragmentOf then returns the address screen.
        fragmentOf(details).getView().findViewById(rowId).performClick();
        idleFor(500);
        return fragmentOf(details).getView();
    }

    private static void type(View screen, int fieldId, String text) {
        ((EditText) screen.findViewById(fieldId)).setText(text);
    }

    @Test
    public void stationIsAddedRenamedAndDeletedThroughItsScreens() {
        // Called first so that the user profile is current; the new station is checked against
        // this profile id.
        Plc house = userStation("House", 1);
        long profile = house.profileId;

        Activity add = details(-1);
        type(fragmentOf(add).getView(), R.id.TextField_PLCName, "Garage");
        // The name is set but the address is not, so the save item stays disabled and select
        // returns false.
        assertFalse("no address yet", select(fragmentOf(add), R.id.menu_button_savePLC));
        View url = addressScreen(add, R.id.ExtURLRow);
        type(url, R.id.ipURLEditText, "192.0.2.7");
        type(url, R.id.ipPortEditText, "5020");
        url.findViewById(R.id.saveButton).performClick();
        // Save leaves through onBackPressed, which pops the address screen; Robolectric's
        // Activity.onBackPressed only finishes, so the pop is done here.
        add.getFragmentManager().popBackStackImmediate();
        // Lets the pop run before the details fragment is read back.
        idleFor(500);
        Fragment back = fragmentOf(add);
        assertTrue(back instanceof PlcDetailsFragment);
        // The details screen shows the address as host:port, and the name typed before the address
        // screen opened survives the round trip.
        assertEquals("192.0.2.7:5020",
                ((TextView) back.getView().findViewById(R.id.TextView_ExtURL)).getText().toString());
        assertEquals("Garage", ((TextView) back.getView().findViewById(R.id.TextField_PLCName)).getText().toString());
        assertTrue(select(back, R.id.menu_button_savePLC));
        // The port is stored as a number, and the station joins the profile that was current.
        assertEquals(1, count("SELECT _id FROM SPSStation WHERE name = ? AND url = ? AND port = ? AND profile_row_id = ?",
                "Garage", "192.0.2.7", 5020, profile));

        // Saving the address screen with the stored address as it is leaves the station unchanged.
        Activity rename = details(house.id);
        addressScreen(rename, R.id.ExtURLRow).findViewById(R.id.saveButton).performClick();
        rename.getFragmentManager().popBackStackImmediate();
        idleFor(500);
        // With nothing changed the save item is disabled.
        assertFalse("unchanged", select(fragmentOf(rename), R.id.menu_button_savePLC));
        type(fragmentOf(rename).getView(), R.id.TextField_PLCName, "Villa");
        assertTrue("a rename alone can be saved", select(fragmentOf(rename), R.id.menu_button_savePLC));
        // The host written by userStation is kept; only the name changes.
        assertEquals(1, count("SELECT _id FROM SPSStation WHERE _id = ? AND name = ? AND url = ?", house.id, "Villa", "127.0.0.1"));

        Activity delete = details(house.id);
        // Selected directly instead of through select, so it runs whether or not the item is
        // enabled.
        fragmentOf(delete).onOptionsItemSelected(menuOf(fragmentOf(delete)).findItem(R.id.menu_button_deletePLC));
        confirm(latestDialog());
        assertEquals(0, count("SELECT _id FROM SPSStation WHERE _id = ?", house.id));
        // After the confirmed deletion the details activity finishes.
        assertTrue(delete.isFinishing());
    }

    @Test
    public void connectionTestReachesTheStandInAndReportsARefusedPort() throws Exception {
        Plc house = userStation("House", 1);
        Activity activity = details(house.id);
        View url = addressScreen(activity, R.id.ExtURLRow);
        try (PlcStandIn standIn = new PlcStandIn(0)) {
            // Only the port changes; the station keeps the loopback host from userStation.
            type(url, R.id.ipPortEditText, String.valueOf(standIn.getPort()));
            // Clicking clearButton starts the connection test here.
            url.findViewById(R.id.clearButton).performClick();
            // The test runs off the UI thread: its progress dialog shows until the result comes.
            AlertDialog progress = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(progress instanceof ProgressDialog && progress.isShowing());
            // awaitOutcome runs the looper until a dialog other than the progress dialog is the
            // latest one; its message must be the success string.
            assertEquals(activity.getString(R.string.connection_test_ok),
                    shadowOf(awaitOutcome(progress)).getMessage().toString());
            // The progress dialog is dismissed once the result arrives.
            assertFalse(progress.isShowing());
        }
        // The stand-in is closed: nothing listens on its port any more.
        url.findViewById(R.id.clearButton).performClick();
        // The failure message is the failed string, then a space, then a detail whose text is not
        // checked.
        assertTrue(shadowOf(awaitOutcome(ShadowAlertDialog.getLatestAlertDialog())).getMessage().toString()
                .startsWith(activity.getString(R.string.connection_test_failed) + " "));
    }

    @Test
    public void stationEditorsKeepTheirRules() {
        Plc house = userStation("House", 1);
        // Edit mode is used for both the user and the demo profile below.
        Intent edit = new Intent(context(), PLCStationListActivity.class)
                .putExtra("PLCSelectionMode", PlcStationMode.kEditPLCStation.code);

        // Without a licence no station can be added; existing ones open for editing.
        Activity list = Robolectric.buildActivity(PLCStationListActivity.class, edit).setup().get();
        Fragment listFragment = list.getFragmentManager().findFragmentById(R.id.plc_station_container);
        assertFalse(menuOf(listFragment).getItem(0).isEnabled());
        ListView rows = (ListView) list.findViewById(R.id.plcList);
        awaitRows(rows, 1);
        clickRow(rows, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(PLCDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // A tap opens the details activity for the tapped station's id.
        assertEquals(house.id, opened.getLongExtra("plcObjectId", -1));

        // The address screen saves only a complete address.
        View url = addressScreen(details(house.id), R.id.IntURLRow);
        type(url, R.id.ipURLEditText, "192.168.1.9");
        type(url, R.id.ipSSIDEditText, "Home");
        type(url, R.id.ipPortEditText, "");
        // An empty port keeps save disabled even when the host and SSID are set.
        assertFalse(url.findViewById(R.id.saveButton).isEnabled());
        type(url, R.id.ipPortEditText, "502");
        assertTrue(url.findViewById(R.id.saveButton).isEnabled());

        // The demo profile's stations are read-only.
        useDemoProfile();
        station("Demo", 1);
        Activity demo = Robolectric.buildActivity(PLCStationListActivity.class, edit).setup().get();
        assertFalse(menuOf(demo.getFragmentManager().findFragmentById(R.id.plc_station_container)).getItem(0).isEnabled());
        ListView demoRows = (ListView) demo.findViewById(R.id.plcList);
        awaitRows(demoRows, 1);
        clickRow(demoRows, 0);
        // A tap on a demo station starts no activity and shows the read-only toast instead.
        assertNull(shadowOf(demo).getNextStartedActivity());
        assertEquals(demo.getString(R.string.demo_readonly), ShadowToast.getTextOfLatestToast());
    }
}
