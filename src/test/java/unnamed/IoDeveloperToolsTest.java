/*
 * Runs the developer tools' FTP upload, fetch and import against a MockFtpServer bound to loopback
 * on a free port, which setUp starts and stores as host and port in the app preferences. The main
 * test uploads from the screen, reads the file back from the fake file system, fetches it again
 * through ResultLoader and finally starts the import, which is refused without a licence. A second
 * test checks only that FtpClient opens a socket to the port it is given.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestSupport.awaitOutcome;
import static unnamed.TestSupport.confirm;
import static unnamed.TestSupport.latestDialog;
import static unnamed.TestSupport.userStation;
import static unnamed.TestSupport.waitFor;

import android.app.AlertDialog;
import android.content.Context;

import de.solsara.iHomeControl.tools.DeveloperToolsActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Developer tools: upload to and fetch from an FTP server (MockFtpServer on 127.0.0.1), then the import. */
@RunWith(RobolectricTestRunner.class)
public class IoDeveloperToolsTest {
    private FakeFtpServer ftpServer;
    private UnixFakeFileSystem files;

    @Before
    public void setUp() throws Exception {
        // The instance initializer replaces the server socket factory so the fake server listens
        // on the loopback address only.
        ftpServer = new FakeFtpServer() {
            {
                serverSocketFactory = port -> new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
            }
        };
        // Port 0 asks the system for a free port; getServerControlPort() later returns the one
        // actually bound.
        ftpServer.setServerControlPort(0);
        // The account uses the same credentials as RemoteDbFetcher, with "/" as its home
        // directory.
        ftpServer.addUserAccount(new UserAccount(RemoteDbFetcher.FTP_USER, RemoteDbFetcher.FTP_PASSWORD, "/"));
        files = new UnixFakeFileSystem();
        // The upload writes into /Public, so the directory must exist before the server starts.
        files.add(new DirectoryEntry("/Public"));
        ftpServer.setFileSystem(files);
        ftpServer.start();
        // start() returns before the server is listening, so this waits up to five seconds for it
        // to be ready; otherwise the port read below could still be 0.
        for (long end = System.currentTimeMillis() + 5000; !ftpServer.isStarted() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        // Points the developer tools at the fake server; commit() makes the values visible before
        // the test runs.
        TestSupport.context().getSharedPreferences("iHCPreferences", Context.MODE_PRIVATE).edit()
                .putString("DeveloperFtpHost", "127.0.0.1").putInt("DeveloperFtpPort", ftpServer.getServerControlPort()).commit();
    }

    @After
    public void tearDown() {
        ftpServer.stop();
    }

    @Test
    public void uploadThenFetchReturnsTheSameDataWhoseImportNeedsALicence() throws Exception {
        Context ctx = TestSupport.context();
        HomeControlDatabase db = new HomeControlDatabase(ctx);
        Plc plc = userStation("House", 5000);
        DeveloperToolsActivity activity = Robolectric.buildActivity(DeveloperToolsActivity.class).setup().get();

        activity.findViewById(R.id.databaseExportView).performClick();
        String uploadDone = ctx.getString(R.string.io_developer_upload_done);
        // The upload runs off the UI thread, so the test polls until its completion toast appears.
        waitFor("the upload", () -> uploadDone.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(uploadDone, ShadowToast.getTextOfLatestToast());
        // Read straight from the fake file system, independent of the app's fetch code.
        String uploaded = read(((FileEntry) files.getEntry("/Public/data-2sps.ihc")).createInputStream());
        assertTrue(uploaded, uploaded.contains("\"House\""));

        ResultLoader loader = new ResultLoader(activity, activity);
        // run() is called directly, so the fetch completes on the test thread before its result is
        // compared.
        loader.run();
        assertEquals(uploaded, loader.result);

        // Renamed after the upload, so an import that went through would bring back "House".
        plc.setName("Old house");
        db.saveStation(plc);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(R.id.databaseImportView).performClick();
        // The download runs off the UI thread; its dialog comes once it has finished.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        waitFor("the import dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog dialog = latestDialog();
        assertEquals(ctx.getString(R.string.text_title_databaseImport), shadowOf(dialog).getTitle().toString());
        confirm(dialog);
        // Confirming starts the import; the refusal dialog about the missing licence follows it.
        AlertDialog outcome = awaitOutcome(dialog);
        assertEquals(ctx.getString(R.string.data_mgmt_network_profile_not_crunched_enough), shadowOf(outcome).getMessage().toString());
        List<String> names = new ArrayList<String>();
        for (Object station : db.queryStations("profile_row_id = " + db.getUserProfile().id)) {
            names.add(((Plc) station).name);
        }
        // The old name remaining shows that the refused import kept the current data.
        assertEquals("[Old house]", names.toString());
    }

    @Test
    public void socketClientConnectsToTheGivenPort() throws Exception {
        // Backlog 1 is enough for a single connect, which completes before accept() is called.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // An anonymous subclass, because only the socket connect of the base type is being
            // tested.
            FtpClient client = new FtpClient() { };
            client.connect("127.0.0.1", server.getLocalPort());
            // Accepting shows that the connection reached this port; closing it at once ends the
            // exchange before disconnect.
            server.accept().close();
            client.disconnect();
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns no more data.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
