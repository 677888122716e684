/*
 * Exercises the app settings screen and the about page under Robolectric. The first test sets the
 * network timeout through the settings dialog's number picker and reads the result back through
 * AppUtils, then checks that the developer mode item opens the developer tools. The second
 * switches the default locale and checks which product page URL the about screen loads into its
 * WebView.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestSupport.confirm;
import static unnamed.TestSupport.latestDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.NumberPicker;

import de.solsara.iHomeControl.generic.ProductInfoActivity;
import de.solsara.iHomeControl.settings.AppSettingsActivity;
import de.solsara.iHomeControl.tools.DeveloperToolsActivity;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** App settings (network timeout, developer tools link) and the about page. */
@RunWith(RobolectricTestRunner.class)
public class IoSettingsTest {

    @Test
    public void timeoutChosenInSettingsIsReadByThePlcLayerAndDeveloperToolsOpen() {
        Activity activity = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();

        activity.findViewById(R.id.network_timeout).performClick();
        AlertDialog dialog = latestDialog();
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.networktimeout);
        picker.setValue(5); // the user turns the picker to "10"
        // setValue() on a NumberPicker does not notify its listener, so the change from 4 to 5 is
        // delivered by hand, as a turn by the user would.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 4, 5);
        confirm(dialog);
        // The picker's "10" comes back from the PLC layer as 10000 milliseconds, showing that the
        // confirmed choice was saved where that layer reads it.
        assertEquals(10000, AppUtils.getNetworkTimeout(activity));

        activity.findViewById(R.id.developer_mode).performClick();
        // Only the started intent is recorded; its target class is compared by name.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeveloperToolsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aboutPageLoadsTheProductPageOfTheLocale() {
        Locale saved = Locale.getDefault();
        try {
            // The locale is read when the activity is built, so each loadedAboutUrl call sees the
            // locale set just before it.
            Locale.setDefault(Locale.GERMANY);
            assertEquals("http://www.product-info.example/produktinfo/de/", loadedAboutUrl());
            Locale.setDefault(Locale.FRANCE);
            // France gets the "en" page, not a page of its own.
            assertEquals("http://www.product-info.example/produktinfo/en/", loadedAboutUrl());
        } finally {
            // Restored in finally, because the default locale is global to the JVM and would
            // otherwise leak into other tests.
            Locale.setDefault(saved);
        }
    }

    private static String loadedAboutUrl() {
        Activity activity = Robolectric.buildActivity(ProductInfoActivity.class).setup().get();
        // Returns the last URL the WebView was asked to load, without any network access.
        return shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl();
    }
}
