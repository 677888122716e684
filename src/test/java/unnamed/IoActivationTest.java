package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestSupport.idle;
import static unnamed.TestSupport.latestDialog;
import static unnamed.TestSupport.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import de.solsara.iHomeControl.generic.License.ActivationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Licence activation against the activation service stand-in (which always refuses). No licence
 * key is made or stored: the refusal test starts behind the key check, with the request the
 * activation screen sends.
 */
@RunWith(RobolectricTestRunner.class)
public class IoActivationTest {
    /**
     * Built anew for each test and stopped in tearDown, so request counts never carry over between
     * tests.
     */
    private ActivationServerStandIn server;
    private Activity activity;
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        server = new ActivationServerStandIn(0);
        // The activity is set up before the service URL is written, so the test expects the URL to
        // be read when a request is made, not when the screen is created.
        activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        preferences = activity.getSharedPreferences("iHCPreferences", Context.MODE_PRIVATE);
        preferences.edit().putString("ActivationServiceUrl", server.getUrl()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refusalByTheServiceShowsTheErrorAndStoresNoKey() throws Exception {
        // Starts behind the key check: the DeviceInfo goes straight to the task, so the malformed
        // key text never passes through the screen's validation.
        new LicenseActivatorTask(activity).execute(new DeviceInfo("NOT-A-LICENCE-KEY", (byte) 1, (byte) 1, false, 42, 7, null));
        // The task answers on another thread, so the test polls until a dialog exists rather than
        // reading it at once.
        waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = latestDialog();
        assertEquals(activity.getString(R.string.activation_error_invalid_input) + " " + activity.getString(R.string.activation_error_unknown_device),
                shadowOf(dialog).getMessage().toString());
        // Exactly one request shows that the refusal did not cause a retry.
        assertEquals(1, server.getRequestCount());
        assertFalse(preferences.contains("LicenseKey"));
    }

    @Test
    public void invalidKeysAreRejectedBeforeAnyRequest() {
        // The key field the screen validates when its OK menu item is clicked.
        EditText keyField = (EditText) activity.findViewById(R.id.licenseEditText);
        // too short, not Base64, and twelve bytes without the key's marker bits
        for (String key : new String[] {"ABCD", "A=BC", "AAAA-AAAA-AAAA-AAAA"}) {
            keyField.setText(key);
            // Clicking the OK item runs the key check synchronously, so the error dialog exists as
            // soon as the click returns.
            shadowOf(activity).clickMenuItem(R.id.action_activation_ok);
            AlertDialog dialog = latestDialog();
            // The key is the assertion's message, so a failure names the case that slipped
            // through.
            assertEquals(key, activity.getString(R.string.error_activation_dialog_invalidactivationkey), shadowOf(dialog).getMessage().toString());
            // Dismissed so the next iteration's click opens a fresh dialog.
            dialog.dismiss();
        }
        idle();
        // After idle(), a count of zero shows that all three keys were refused before any request
        // was sent.
        assertEquals(0, server.getRequestCount());
        assertFalse(preferences.contains("LicenseKey"));
    }
}
