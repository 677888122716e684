package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import plcstub.PlcStandIn;

/**
 * The connection test of the station address screen (ConnectionTestThread → PlcRequest).
 */
@RunWith(RobolectricTestRunner.class)
public class PlcConnectionTest {

    @Test
    public void connectionTestReachesTheControllerAndReportsAClosedPort() throws Exception {
        PlcStandIn plcDevice = new PlcStandIn(0);
        try {
            Plc station = PlcTestSupport.station(plcDevice.getPort());
            ConnectionTestThread external = new ConnectionTestThread(null, PlcTestSupport.context(), station, true);
            external.start();
            external.join(10000);
            assertEquals(ResultStatus.STATUS_OK, external.result.status);
            assertEquals(0, plcDevice.getWrites().size());

            ServerSocket closed = new ServerSocket(0);
            station.slot = closed.getLocalPort();
            closed.close();
            ConnectionTestThread internal = new ConnectionTestThread(null, PlcTestSupport.context(), station, false);
            internal.start();
            internal.join(10000);
            assertEquals(ResultStatus.ERROR, internal.result.status);
            assertNotNull(internal.result.message);
        } finally {
            plcDevice.close();
        }
    }
}
