package cn.norvavio.moffice.documentmanager.storage.ftp;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import unnamed.FtpClient;
import unnamed.FtpException;
import unnamed.LoginErrors;

/**
 * One signed-in connection to an FTP server, binary transfers and UTF-8 names. It also keeps
 * which local copies are being uploaded, so they are not replaced by the server's older copy.
 */
public final class FTPConnector {
    private static final Set<String> uploading = Collections.synchronizedSet(new HashSet<String>());

    private final FtpClient ftp;
    private final int port;
    private final String username;
    private final String password;
    private String currentDirectory = "/";
    private volatile InputStream transfer;

    private FTPConnector(FtpClient ftp, int port, String username, String password) {
        this.ftp = ftp;
        this.port = port;
        this.username = username;
        this.password = password;
    }

    /**
     * Signs in to the server at url ("ftp://host" or "host"); returns its current folder. A
     * refused user or password throws LoginFailedException, an unreachable server IOException.
     */
    public static RemoteFile connect(String url, int port, String user, String password)
            throws IOException, LoginErrors.LoginException {
        String host = url.trim().replaceFirst("(?i)^ftps?://", "");
        if (host.indexOf('/') >= 0) {
            host = host.substring(0, host.indexOf('/'));
        }
        FtpClient ftp = new FtpClient();
        ftp.setTimeout(10000L);
        ftp.connect(host, port);
        try {
            ftp.login(user, password);
        } catch (FtpException e) {
            ftp.disconnect(false);
            throw new LoginErrors.LoginFailedException(user, password);
        }
        ftp.setCharset("utf8");
        ftp.setType(FtpClient.TYPE_BINARY);
        return new RemoteFile(new FTPConnector(ftp, port, user, password), null, null);
    }

    public FtpClient getFtp() {
        return ftp;
    }

    public int getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getCurrentDirectory() {
        return currentDirectory;
    }

    public void changeDirectory(String folder) throws IOException {
        ftp.changeDirectory(folder);
        currentDirectory = folder;
    }

    /** Reads the file at path from offset on; abortCurrentDataTransfer cuts the read short. */
    public InputStream openTransfer(String path, long offset) throws IOException {
        transfer = offset > 0 ? ftp.download(path, offset) : ftp.download(path);
        return transfer;
    }

    /** Closes the running download's stream; closeConnection signs this connection out too. */
    public void abortCurrentDataTransfer(boolean closeConnection) throws IOException {
        InputStream running = transfer;
        transfer = null;
        try {
            if (running != null) {
                running.close();
            }
        } finally {
            if (closeConnection) {
                ftp.disconnect(false);
            }
        }
    }

    public void disconnect() {
        try {
            ftp.disconnect(true);
        } catch (IOException e) {
            // the connection is dropped either way
        }
    }

    public static void markUploadStarted(String localPath) {
        uploading.add(localPath);
    }

    public static void markUploadFinished(String localPath) {
        uploading.remove(localPath);
    }

    public static boolean isUploading(String localPath) {
        return uploading.contains(localPath);
    }
}
