package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;

import org.apache.commons.net.ftp.FTPClient;

public final class RemoteDbFetcher
{

    public Context context;

    /** Login, directory and file on the developer FTP server; DatabaseFtpUploader stores there. */
    static final String FTP_USER = "ftp";
    static final String FTP_PASSWORD = "FTP_PASSWORD_PLACEHOLDER";
    static final String FTP_DIRECTORY = "Public";
    static final String FTP_FILE = "data-2sps.ihc";

    /**
     * The FTP server's host and port are settings in iHCPreferences ("DeveloperFtpHost",
     * "DeveloperFtpPort"), defaulting to the developer server.
     */
    static String getHost(Context context)
    {
        return context.getSharedPreferences("iHCPreferences", Context.MODE_PRIVATE).getString("DeveloperFtpHost", "203.0.113.10");
    }

    static int getPort(Context context)
    {
        return context.getSharedPreferences("iHCPreferences", Context.MODE_PRIVATE).getInt("DeveloperFtpPort", 21);
    }

    public RemoteDbFetcher(Context context)
    {
        this.context = context;
    }

    /**
     * Returns the file text, or null when the download reports failure or any step throws.
     * Exceptions are only logged.
     */
    public String fetchDataFile()
    {
        FTPClient ftpClient = new FTPClient();

        String fileContent = null;

        try
        {
            ftpClient.connect(getHost(context), getPort(context));
            ftpClient.login(FTP_USER, FTP_PASSWORD);
            ftpClient.setFileType(2);
            ftpClient.changeWorkingDirectory(FTP_DIRECTORY);

            // download the file into memory
            final ByteArrayOutputStream os = new ByteArrayOutputStream();
            // The whole file is held in memory. On success it is decoded with the platform default
            // charset.
            final boolean downloaded = ftpClient.retrieveFile(FTP_FILE, os);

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
