package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public final class RemoteDbFetcher
{

    public Context context;

    public RemoteDbFetcher(Context context)
    {
        this.context = context;
    }

    /**
     * Returns the file text, or null when the download reports failure or any step throws.
     * Exceptions are only logged.
     */
    public static String fetchDataFile()
    {
        FtpClient2 ftpClient = new FtpClient2();

        String fileContent = null;

        try
        {
            ftpClient.connect("ftp://203.0.113.10", 21);
            ftpClient.login("ftp", "FTP_PASSWORD_PLACEHOLDER");
            ftpClient.setFileType(2);
            ftpClient.changeWorkingDirectory("Public");

            // download the file into memory
            final ByteArrayOutputStream os = new ByteArrayOutputStream();
            // The whole file is held in memory. On success it is decoded with the platform default
            // charset.
            final boolean downloaded = ftpClient.retrieveFile("data-2sps.ihc", os);

            // save content if downloaded
            if (downloaded) fileContent = os.toString();

            os.close();

            // end the session and disconnect
            ftpClient.logout();
            ftpClient.disconnect();
        }
        catch (Exception ex)
        {
            Log.d("DBFileCopier", "Exception: " + ex);
        }

        return fileContent;
    }
}
