package unnamed;

import org.apache.commons.net.ftp.FTPClient;

/**
 * The FTP client of the developer tools: Apache Commons Net's FTPClient (connect, login,
 * setFileType, changeWorkingDirectory, retrieveFile, storeFile, logout, disconnect).
 */
public class FtpClient2 extends FTPClient {
}
