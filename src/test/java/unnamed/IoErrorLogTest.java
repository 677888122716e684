/*
 * Checks the error log screen end to end under Robolectric. A PlcConnection to a closed local port
 * fails and logs its exception; the list activity then shows that entry, an item click opens the
 * details screen through the intent it starts, and the clear menu item empties the list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestSupport.awaitRows;
import static unnamed.TestSupport.closedPort;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import de.solsara.iHomeControl.errorlog.ErrorDetailsActivity;
import de.solsara.iHomeControl.errorlog.ErrorItemView;
import de.solsara.iHomeControl.errorlog.ErrorLogListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The error log: the error of a failed station connection is listed, shown in detail and cleared. */
@RunWith(RobolectricTestRunner.class)
public class IoErrorLogTest {

    @Test
    public void loggedErrorIsListedShownAndClearedFromTheMenu() throws Exception {
        // connect() returns false instead of throwing, and the refused connection is what puts the
        // entry into the log.
        assertFalse(new PlcConnection(TestSupport.context(), "127.0.0.1", closedPort()).connect());

        Activity activity = Robolectric.buildActivity(ErrorLogListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // The list fills asynchronously, so the test waits for the single row before reading it.
        awaitRows(list, 1);
        // The row view is built directly from the adapter, so its text views can be read without
        // laying out the list.
        ErrorItemView row = (ErrorItemView) list.getAdapter().getView(0, null, list);
        assertEquals("ConnectException", row.titleView.getText().toString());
        assertEquals("Connection refused", row.descriptionView.getText().toString());

        shadowOf(list).performItemClick(0);
        // The click only records the started intent; the details screen is built from it by hand
        // below.
        Intent details = shadowOf(activity).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(ErrorDetailsActivity.class, details).setup().get();
        assertEquals("ConnectException", ((TextView) detail.findViewById(R.id.errorDetailTitle)).getText().toString());
        assertEquals("Error", ((TextView) detail.findViewById(R.id.errorDetailLevel)).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.action_clear_log);
        // Clearing also runs asynchronously, so the test waits for the list to reach zero rows.
        awaitRows(list, 0);
    }
}
