/*
 * Shows SensorsListFragment for two sensors on one station and checks each sensor's caption three
 * times. The first check follows the first read, and the other two follow refreshes from the menu,
 * with the controller's input words changed before each refresh.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestSupport.sensor;
import static unnamed.TestSupport.show;
import static unnamed.TestSupport.waitFor;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sensors list: each sensor shows the caption of the state the controller's input words hold. */
@RunWith(RobolectricTestRunner.class)
public class ControlSensorsListTest {
    @Rule
    public final TestSupport.StandInStation house = new TestSupport.StandInStation("House");

    /**
     * Builds a new row view for the position through the adapter, so the caption comes from the
     * adapter's current data rather than a view left on screen.
     */
    private static String caption(SensorsListFragment fragment, int position) {
        return ((TextView) fragment.sensorsAdapter.getView(position, null, null)
                .findViewById(R.id.buttonSensorOnOff)).getText().toString();
    }

    /**
     * A read counts as done only when the progress dialog is gone and both captions match the
     * expected ones.
     */
    private static void refreshed(SensorsListFragment fragment, String door, String rain) throws Exception {
        waitFor("the sensor states", fragment.getActivity(), () -> fragment.progressDialog == null
                && caption(fragment, 0).equals(door) && caption(fragment, 1).equals(rain));
    }

    @Test
    public void sensorsShowTheirStateCaptionAndRefreshAgain() throws Exception {
        sensor(house.station, 3, "Door", "closed", "open");     // input 3 = bit 2 of word 32
        sensor(house.station, 17, "Rain", "dry", "wet");        // input 17 = bit 0 of word 31
        house.controller.setWord(32, 0x0004);

        SensorsListFragment fragment = show(new SensorsListFragment());
        refreshed(fragment, "open", "dry");

        // This change flips both inputs, so the refresh must change both captions. The next change
        // clears word 31 only, so Rain returns to dry while Door stays closed.
        house.controller.setWord(32, 0);
        house.controller.setWord(31, 0x0001);
        shadowOf(fragment.getActivity()).clickMenuItem(R.id.refreshbtn);
        refreshed(fragment, "closed", "wet");

        house.controller.setWord(31, 0);
        shadowOf(fragment.getActivity()).clickMenuItem(R.id.refreshbtn);
        refreshed(fragment, "closed", "dry");
    }
}
