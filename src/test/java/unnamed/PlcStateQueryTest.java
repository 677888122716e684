/*
 * Covers state queries against the StandInStation rule's controller and against stations that do
 * not answer: a local port with nothing listening, a socket that closes every connection, and one
 * that holds a connection open while the caller is interrupted. Each unanswered query must end
 * with an ERROR result instead of hanging. Further tests check that a PlcConnection passes each
 * reply to its callback through the handler, which address the resolver picks with no network, and
 * that the sensor list still loads when one station is unreachable.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestSupport.await;
import static unnamed.TestSupport.closedPort;
import static unnamed.TestSupport.sensor;
import static unnamed.TestSupport.show;
import static unnamed.TestSupport.station;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Gear states (GearsRefreshThread → GearStateRefresher) read from the controller's words, and a
 * station that does not answer in the gear-state and sensor queries.
 */
@RunWith(RobolectricTestRunner.class)
public class PlcStateQueryTest {

    @Rule
    public final TestSupport.StandInStation house = new TestSupport.StandInStation("House");

    @Test
    public void gearStatesComeFromWords24To32AndAnUnreachableStationGetsAnError() throws Exception {
        // Distinct values per word let each expected field be traced to the word it came from.
        house.controller.setWord(24, 0x0C03);
        house.controller.setWord(25, 0x0405);
        house.controller.setWord(26, 0x0001);
        house.controller.setWord(27, 0x0002);
        house.controller.setWord(28, 0x0004);
        house.controller.setWord(29, 0x0008);
        // closedPort() gives a port where nothing listens, so this station's connection is
        // refused.
        Plc offline = station("Offline", closedPort());
        ArrayList<Plc> stations = new ArrayList<Plc>();
        stations.add(house.station);
        stations.add(offline);

        // Called directly, so every station is queried before the result is returned.
        Result result = GearStateRefresher.queryAllStates(TestSupport.context(), stations);

        // Index 0 of the data holds the sensor values and index 1 the channel values, both keyed
        // by the station id cast to int.
        SensorData sensorData = (SensorData) ((SparseArray) ((ArrayList) result.data).get(0)).get((int) house.station.id);
        ChannelValues channels = (ChannelValues) ((SparseArray) ((ArrayList) result.data).get(1)).get((int) house.station.id);
        // A null response marks a station that answered.
        assertNull(channels.response);
        // The values are not whole words: 0x0405 in word 25 reads back as 5.
        assertEquals(5, channels.gearStates1To10);
        assertEquals(1, channels.gearStates11To20);
        assertEquals(2, channels.dimmerStates);
        assertEquals(4, channels.shutterLowBits);
        assertEquals(8, channels.shutterHighBits);
        assertEquals(3, sensorData.autoShutter);
        assertEquals(1, sensorData.windShutter);
        ChannelValues offlineChannels = (ChannelValues) ((SparseArray) ((ArrayList) result.data).get(1)).get((int) offline.id);
        // The unreachable station still gets an entry, with its error in the response.
        assertEquals(ResultStatus.ERROR, offlineChannels.response.status);
    }

    @Test
    public void aStationThatClosesWithoutAReplyGivesAnErrorResult() throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // Accepts and closes each connection at once, so every query sees its connection
            // closed without a reply; closing the server socket ends the loop through the
            // exception.
            new Thread(() -> {
                try {
                    while (true) {
                        silent.accept().close();
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            }).start();
            Plc station = station("Silent", silent.getLocalPort());
            ExtendedOptionsStateQueryThread functions = new ExtendedOptionsStateQueryThread(TestSupport.context(), station);
            // run() on the test thread, so the result is ready when it returns.
            functions.run();
            assertEquals(ResultStatus.ERROR, functions.result.status);
            PlcMemoryQueryThread values = new PlcMemoryQueryThread(TestSupport.context(), station);
            values.run();
            assertEquals(ResultStatus.ERROR, values.result.status);
            // The message names the station, here "Silent".
            assertEquals("No answer from Silent", values.result.message);
        }
    }

    @Test
    public void anInterruptedSensorQueryGivesAnErrorResult() throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            ArrayList<Plc> stations = new ArrayList<Plc>();
            stations.add(station("Silent", silent.getLocalPort()));
            Thread caller = Thread.currentThread();
            CountDownLatch over = new CountDownLatch(1);
            new Thread(() -> {
                try (Socket held = silent.accept()) {
                    // Interrupts the test thread while fetchStates is blocked waiting for the
                    // reply.
                    caller.interrupt(); // while the query waits for a reply
                    // Holds the connection open until the latch is released after fetchStates
                    // returns.
                    over.await(); // never answers, so the query is still running
                } catch (IOException | InterruptedException closed) {
                    // the test is over
                }
            }).start();
            Result result = GearStateFetcher.fetchStates(TestSupport.context(), stations);
            // Releases the helper thread so it closes its socket.
            over.countDown();
            // The interrupt flag is still set after the fetch, and Thread.interrupted() clears it
            // so it cannot reach later tests.
            assertTrue(Thread.interrupted());
            assertEquals(ResultStatus.ERROR, result.status);
        }
    }

    @Test
    public void aConnectionHandsOnEachReplyWithTheBytesRead() throws Exception {
        try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = peer.accept()) {
                    socket.getOutputStream().write("0102\r\n".getBytes(StandardCharsets.US_ASCII));
                    // Blocks until the app closes its side, keeping the connection open while the
                    // reply is read.
                    socket.getInputStream().read(); // open until the app closes
                } catch (IOException closed) {
                    // the test is over
                }
            }).start();
            PlcConnection connection = new PlcConnection(TestSupport.context(), "127.0.0.1", peer.getLocalPort());
            List<byte[]> replies = new ArrayList<byte[]>();
            connection.handler = new Handler(Looper.getMainLooper());
            // Each reply is passed through the handler with the bytes read, here collected in
            // order.
            connection.callback = (data, status) -> replies.add(data);
            assertTrue(connection.connect());
            assertTrue(await(() -> !replies.isEmpty(), 5000));
            // The bytes arrive unchanged, including the CRLF.
            assertEquals("0102\r\n", new String(replies.get(0), StandardCharsets.US_ASCII));
            connection.close();
        }
    }

    @Test
    public void aDeviceWithoutMobileRadioAndNoConnectionGetsTheExternalAddress() {
        ConnectivityManager manager = (ConnectivityManager) TestSupport.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is Wi-Fi and disconnected.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // No mobile network info models a device without a mobile radio.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals("127.0.0.1", new ConnectionParamsResolver(TestSupport.context(), house.station).resolveParams().get("url"));
    }

    @Test
    public void anUnreachableStationLeavesTheSensorListWorking() throws Exception {
        Plc offline = station("Offline", closedPort());
        sensor(house.station, 3, "Online", "off", "on");
        sensor(offline, 3, "Unreachable", "off", "on");
        // 0x0004 sets bit 2, the bit of sensor 3 on the station that answers.
        house.controller.setWord(32, 0x0004);

        SensorsListFragment fragment = show(new SensorsListFragment());
        // The fragment drops its progress dialog when loading is done, so waiting for null waits
        // for both station queries.
        assertTrue(await(() -> fragment.progressDialog == null, 15000));

        assertTrue(((ValueHolder) fragment.sensorObjects.get(0)).enabled);
        // Sensors keep the order of their stations: the answering one enabled, the unreachable one
        // disabled.
        assertFalse(((ValueHolder) fragment.sensorObjects.get(1)).enabled);
    }
}
