/*
 * Drives MainActivity in Robolectric over the demo house that demoHouse imports into a reset
 * ProfileManager before each test. One test starts the activity twice and checks that the welcome
 * dialog's demo switch shows the stored choice and changes the current profile at once, with OK
 * keeping it. The other turns the welcome dialog off by preference, opens two drawer entries and
 * checks the fragment each one shows. Both tests read the imported rows, so demoHouse must run
 * first.
 */
package de.solsara.iHomeControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.support.v4.widget.DrawerLayout;
import android.widget.ExpandableListView;
import android.widget.Switch;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import de.solsara.iHomeControl.settings.plcsettings.PLCListFragment;

import unnamed.DemoProfileImporter;
import unnamed.HomeControlDatabase;
import unnamed.PlcStationMode;
import unnamed.ProfileManager;
import unnamed.RoomsListFragment;
import unnamed.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class StartMainTest {
    private Application app;
    private HomeControlDatabase db;

    /**
     * The order matters: the ProfileManager is reset before the import, and db is opened after it,
     * so the profile lookups in the tests find the imported demo rows.
     */
    @Before
    public void demoHouse() {
        TestSupport.resetProfileManager();
        app = TestSupport.context();
        new DemoProfileImporter(app).importDemoProfile();
        db = new HomeControlDatabase(app);
    }

    /**
     * The two calls depend on each other. The first start must find the switch on, and turning it
     * off must select the user profile. The second start must then find it off, which is the
     * choice the first call stored, and turning it on must select the demo profile.
     */
    @Test
    public void welcomeDialogDemoSwitchSelectsDemoOrUserProfile() {
        assertEquals(db.getUserProfile().id, chooseInWelcomeDialog(true, false));
        assertEquals(db.getDemoProfile().id, chooseInWelcomeDialog(false, true));
    }

    /** Starts MainActivity, checks the demo switch shows the stored choice, flips it (applied at once), presses OK. */
    private long chooseInWelcomeDialog(boolean shown, boolean demo) {
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = null; // the welcome dialog (the gears list may show a progress dialog after it)
        // getShownDialogs keeps every dialog shown in this test, so on the second call it still
        // holds the first start's dialog. The loop keeps the last dialog with a demo switch, which
        // is the one from this start. If none matched, dialog stays null and the next line fails
        // the test.
        for (Dialog shownDialog : ShadowDialog.getShownDialogs()) {
            if (shownDialog.findViewById(R.id.switch_demo_mode) != null) {
                dialog = (AlertDialog) shownDialog;
            }
        }
        Switch demoSwitch = (Switch) dialog.findViewById(R.id.switch_demo_mode);
        assertEquals(shown, demoSwitch.isChecked());
        demoSwitch.setChecked(demo);
        // The id is read after the switch changes and before OK, so it shows that the switch alone
        // selects the profile. The assertion after confirm checks that OK leaves the choice
        // unchanged.
        long chosen = ProfileManager.getInstance(app).getCurrentProfileId();
        TestSupport.confirm(dialog);
        assertEquals(chosen, ProfileManager.getInstance(app).getCurrentProfileId());
        return chosen;
    }

    @Test
    public void drawerEntryOpensItsScreenAndRoomOpensItsGears() {
        // The preference is stored before the activity starts, so no welcome dialog is shown. The
        // latest dialog, which the wait below watches, is then the gears list's refresh dialog.
        app.getSharedPreferences("DemoPreferences", 0).edit().putBoolean("showWelcome", false).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.layout_master_detail);
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.fragment_selection_list);
        // the gears list's refresh dialog is modal: the drawer is reachable once it has closed
        TestSupport.waitFor("gear states read", () -> !ShadowDialog.getLatestDialog().isShowing());

        drawer.openDrawer(menu);
        menu.performItemClick(null, 4, 0); // "PLC functions"
        // Idling the main looper for 300 ms lets the fragment transaction and the drawer close run
        // before the fragment is looked up by its tag.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        PLCListFragment plcList = (PLCListFragment) main.getFragmentManager().findFragmentByTag("PLCListFragment");
        assertEquals(PlcStationMode.kSelectPLCStationForPLCFunctions, plcList.selectionMode);
        assertFalse(drawer.isDrawerOpen(menu));

        drawer.openDrawer(menu); // the rooms of the demo house under "Gears", sorted: Kitchen, Living room
        // With group 0 expanded, flat position 0 is the "Gears" group, 1 is Kitchen and 2 is
        // Living room, so the click at 2 opens the second room.
        menu.expandGroup(0);
        menu.performItemClick(null, 2, 0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        RoomsListFragment room = (RoomsListFragment) main.getFragmentManager().findFragmentByTag("RoomsListFragment");
        assertEquals("Living room", room.room.name);
        // Two of the demo house's gears are in the living room. isAdded shows the fragment is
        // still attached after the transaction.
        assertEquals(2, room.gears.size());
        assertTrue(room.isAdded());
    }
}
