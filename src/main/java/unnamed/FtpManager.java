package unnamed;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.storage.internal.ftp.FtpEntry;
import cn.norvavio.moffice.documentmanager.storage.internal.ftp.FtpFileItem;

import java.io.File;
import java.io.IOException;

/**
 * One FTP account's session: its client, the folder being browsed, and the local folder that
 * keeps the copies of the account's files.
 */
public final class FtpManager {
    private final Account account;
    private FtpClient client;
    private final FtpEntry rootFolder = new FtpEntry("/", null);
    private FtpEntry currentFolder = rootFolder;
    private FtpEntry[] currentChildren = new FtpEntry[0];
    /** The top folder was listed at sign-in, off the UI thread, and not yet shown. */
    private boolean rootListed;

    public FtpManager(Account account) {
        this.account = account;
    }

    /** Connects to the account's server (port 21 unless the account names one) and signs in. */
    public void login(String user, String password) throws IOException {
        int port = account.port == null || account.port.trim().length() == 0 ? 21 : Integer.parseInt(account.port.trim());
        FtpClient ftp = FtpSource.openClient(account.url, port, user, password);
        client = ftp;
        rootListed = false;
        rootListed = toItem(rootFolder) != null;
    }

    public void logout() {
        FtpClient ftp = client;
        client = null;
        currentFolder = rootFolder;
        if (ftp != null) {
            try {
                ftp.disconnect(true);
            } catch (IOException e) {
                // the session is dropped either way
            }
        }
    }

    public boolean isConnected() {
        return client != null;
    }

    public FtpClient getClient() {
        return client;
    }

    public FtpEntry getRootFolder() {
        return rootFolder;
    }

    public FtpEntry getCurrentFolder() {
        return currentFolder;
    }

    /** The folder above the current one; the top folder is its own parent. */
    public FtpEntry getParentFolder() {
        String path = currentFolder.getPath();
        if (path.equals("/")) {
            return rootFolder;
        }
        int slash = path.lastIndexOf('/');
        if (slash <= 0) {
            return rootFolder;
        }
        String parent = path.substring(0, slash);
        FtpFileEntry line = new FtpFileEntry();
        line.name = parent.substring(parent.lastIndexOf('/') + 1);
        line.type = FtpFileEntry.TYPE_DIRECTORY;
        line.lastModified = new java.util.Date(0);
        return new FtpEntry(parent, line);
    }

    /** Lists folder on the server and makes it the current folder. */
    public FtpFileItem toItem(FtpEntry folder) {
        if (rootListed && folder == rootFolder) {
            rootListed = false;
            return new FtpFileItem(rootFolder, currentChildren);
        }
        FtpFileEntry[] lines;
        try {
            lines = client.list(folder.getPath());
        } catch (IOException e) {
            return null;
        }
        String base = folder.getPath().endsWith("/") ? folder.getPath() : folder.getPath() + "/";
        FtpEntry[] children = new FtpEntry[lines.length];
        for (int i = 0; i < lines.length; i++) {
            children[i] = new FtpEntry(base + lines[i].name, lines[i]);
        }
        currentFolder = folder == rootFolder || folder.getPath().equals("/") ? rootFolder : folder;
        currentChildren = children;
        return new FtpFileItem(currentFolder, children);
    }

    /** The current folder, listed again. */
    public FtpFileItem getCurrentItem() {
        return toItem(currentFolder);
    }

    /** Goes up one folder and lists it: the list's way back. */
    public FtpFileItem getRootItem() {
        return toItem(getParentFolder());
    }

    /** The entry named name in the current folder as last listed, or null. */
    public FtpEntry findEntry(String name) {
        for (FtpEntry entry : currentChildren) {
            if (entry.getName().equals(name)) {
                return entry;
            }
        }
        return null;
    }

    /** Where the local copy of entry is kept: the account's folder under the cloud folder. */
    public String getLocalPath(FtpEntry entry) {
        return OfficeApp.getInstance().cloudDir + File.separator + account.getLocalFolderName() + entry.getPath();
    }
}
