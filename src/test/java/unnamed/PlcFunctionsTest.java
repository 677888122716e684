package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import plcstub.PlcStandIn;

/**
 * The PLC functions of a station: system values (PollValueThread → PlcMemoryQueryThread, RefreshThread
 * → SystemValueSender), custom functions (FunctionStatusThread → ExtendedOptionsStateQueryThread,
 * SendCommandTask) and time-switch programs (TimeSwitchClient, TimeSwitchProgramCollector).
 */
@RunWith(RobolectricTestRunner.class)
public class PlcFunctionsTest {

    private PlcStandIn plcDevice;
    private Plc station;

    @Before
    public void setUp() throws Exception {
        plcDevice = new PlcStandIn(0);
        station = PlcTestSupport.station(plcDevice.getPort());
    }

    @After
    public void tearDown() {
        plcDevice.close();
    }

    @Test
    public void systemValueWrittenAtOffsetOneIsPolledBack() throws Exception {
        plcDevice.setWord(47, 777);
        SystemValueSender sender = new SystemValueSender(PlcTestSupport.context());
        sender.handler = PlcTestSupport.mainHandler();
        PlcTestSupport.Outcome outcome = new PlcTestSupport.Outcome();
        sender.resultRunnable = outcome;
        FormattedValue value = new FormattedValue();
        value.offset = 1;
        value.raw = 1234;
        sender.valueObject = value;
        sender.serverConfig = station;
        sender.start();
        assertTrue(PlcTestSupport.await(outcome.isDone(), 10000));
        assertEquals(ResultStatus.STATUS_OK, outcome.result.status);
        assertArrayEquals(new int[] { 0, 1234 }, plcDevice.getWrites().get(0));

        PlcMemoryQueryThread poll = new PlcMemoryQueryThread(PlcTestSupport.context(), station);
        poll.start();
        poll.join(10000);

        assertEquals(ResultStatus.STATUS_OK, poll.result.status);
        assertEquals(1234, poll.buffer.get(0));
        assertEquals(777, poll.buffer.get(47));
    }

    @Test
    public void customFunctionStateIsReadAndItsBitToggled() throws Exception {
        plcDevice.setWord(14, 0x0001);
        plcDevice.setWord(15, 0x8000);
        ExtendedOptionsStateQueryThread status = new ExtendedOptionsStateQueryThread(PlcTestSupport.context(), station);
        status.start();
        status.join(10000);
        assertEquals(1, status.programmableFunctionStatus1);
        assertEquals((short) 0x8000, status.programmableFunctionStatus2);

        Result result = new SendCommandTask(PlcTestSupport.context(), null)
                .compute(new FetchParams("127.0.0.1", plcDevice.getPort(), 2, station));

        assertEquals(ResultStatus.STATUS_OK, result.status);
        assertTrue(PlcTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return plcDevice.getWrites().size() == 1;
            }
        }, 5000));
        assertArrayEquals(new int[] { 14, 0x0003 }, plcDevice.getWrites().get(0));
    }

    @Test
    public void programSentIsStoredAndReadBackInTheWeek() throws Exception {
        TimeSwitchDetailsFragment details = new TimeSwitchDetailsFragment();
        details.plcStation = station;
        details.clockIndex = 2;
        details.program = new TimeSwitchProgram();
        details.program.index = 7;
        details.program.hour = 6;
        details.program.minute = 30;
        details.program.state = (short) TimeSwitchState.CommandOn.value;
        TimeSwitchClient client = new TimeSwitchClient(details, PlcTestSupport.context());
        client.handler = PlcTestSupport.mainHandler();
        PlcTestSupport.Outcome sent = new PlcTestSupport.Outcome();
        client.resultRunnable = sent;
        client.start();
        assertTrue(PlcTestSupport.await(sent.isDone(), 10000));
        assertEquals(ResultStatus.STATUS_OK, sent.result.status);
        assertEquals(6 * 60 + 30, plcDevice.getProgramWord(1, 7, 0));
        assertEquals(1, plcDevice.getProgramWord(1, 7, 1));

        TimeSwitchProgramCollector collector = new TimeSwitchProgramCollector(PlcTestSupport.context(), station, 1);
        collector.progressDialog = new ProgressDialog(PlcTestSupport.context());
        collector.handler = PlcTestSupport.mainHandler();
        PlcTestSupport.Outcome week = new PlcTestSupport.Outcome();
        collector.resultRunnable = week;
        collector.start();
        assertTrue(PlcTestSupport.await(week.isDone(), 20000));

        ArrayList days = (ArrayList) week.result.data;
        assertEquals(7, days.size());
        TimeSwitchProgram program = (TimeSwitchProgram) ((ArrayList) days.get(1)).get(1);
        assertEquals(7, program.index);
        assertEquals(6, program.hour);
        assertEquals(30, program.minute);
        assertEquals(TimeSwitchState.CommandOn.value, program.state);
        assertEquals(6, ((ArrayList) days.get(6)).size());
    }
}
