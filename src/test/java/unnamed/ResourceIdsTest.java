/*
 * Checks under Robolectric that three DeviceType constants get their display labels through the
 * application context. Shutter and Dimmer come back under their own names, while OnOff comes back
 * as "Switch".
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void gearTypeLabelsComeFromThePinnedStringIds() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Shutter", DeviceType.Shutter.getLabel(context));
        assertEquals("Dimmer", DeviceType.Dimmer.getLabel(context));
        assertEquals("Switch", DeviceType.OnOff.getLabel(context));
    }
}
