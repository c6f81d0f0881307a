package cn.norvavio.moffice.cloudstorage.internal.ftp.logic;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import unnamed.CloudErrorCode;
import unnamed.CloudException;
import unnamed.FileDownloader;
import unnamed.FtpBrowser;
import unnamed.FtpClient;
import unnamed.FtpFileEntry;
import unnamed.Listener;
import unnamed.LoginErrors;
import unnamed.StorageItem;
import unnamed.StorageProvider;
import unnamed.SyncRecord;

/**
 * Sync of an FTP account's files. A file is named by its path on the server, the id the storage
 * view records for it, and a folder by its path with a trailing "/". The first call connects
 * (isAvailable), since SyncManager calls the others at once.
 */
public class FtpSyncApi implements StorageProvider {
    private Context context;
    private StorageItem account;
    private FtpClient client;

    public FtpSyncApi(Context context, StorageItem account) {
        this.context = context;
        this.account = account;
    }

    @Override
    public final boolean isAvailable() throws CloudException {
        if ("".equals(this.account.userName) || "".equals(this.account.password)) {
            throw new CloudException(CloudErrorCode.FSE_NOTLOGIN);
        }
        int port = 21;
        try {
            port = Integer.parseInt(this.account.port);
        } catch (NumberFormatException e) {
        }
        // The stored password is "<password>@_@<auto login tag>", as the login view saves it.
        String password = this.account.decodePassword().split("@_@", 2)[0];
        try {
            this.client = FtpBrowser.connect(this.account.url, port, this.account.decodeUserName(), password);
        } catch (LoginErrors.LoginException e) {
            return false;
        }
        return true;
    }

    /** Keeps the server's copy of path under conflictName, in the same folder. */
    public final boolean canOverwrite(String path, String conflictName) throws Exception {
        findEntry(path);
        signedIn().rename(path, parentOf(path) + conflictName);
        return true;
    }

    /** Puts file into folder, under its own name. */
    public final SyncRecord uploadFile(File file, String folder, Listener listener) throws Exception {
        String path = (folder.endsWith("/") ? folder : folder + "/") + file.getName();
        return store(file, path);
    }

    /** Reads the file at path into localPath. */
    public final String uploadText(String path, String localPath, Listener listener) throws Exception {
        FtpFileEntry entry = findEntry(path);
        InputStream in = signedIn().download(path);
        try {
            FileDownloader.download(localPath, in, entry.size, listener);
        } finally {
            in.close();
        }
        return localPath;
    }

    /** Writes file over the server's file at path. */
    public final SyncRecord downloadFile(File file, String path, Listener listener) throws Exception {
        return store(file, path);
    }

    public final SyncRecord getFileRoot(String path) throws Exception {
        return new SyncRecord(path, parentOf(path), 0, findEntry(path).lastModified.getTime());
    }

    public final SyncRecord getFileEntry(String path) throws Exception {
        return getFileRoot(path);
    }

    private SyncRecord store(File file, String path) throws Exception {
        signedIn().upload(path, file, file.length(), null);
        return getFileRoot(path);
    }

    /** The listing entry of the file at path, read from its folder. */
    private FtpFileEntry findEntry(String path) throws IOException, CloudException {
        String name = path.substring(parentOf(path).length());
        for (FtpFileEntry entry : signedIn().list(parentOf(path))) {
            if (entry.name.equals(name)) {
                return entry;
            }
        }
        throw new CloudException(CloudErrorCode.FSE_FILENOTFOUND);
    }

    private FtpClient signedIn() throws CloudException {
        if (this.client == null && !isAvailable()) {
            throw new CloudException(CloudErrorCode.FSE_NOTLOGIN);
        }
        return this.client;
    }

    /** "/docs/a.doc" gives "/docs/". */
    private static String parentOf(String path) {
        return path.substring(0, path.lastIndexOf('/') + 1);
    }
}
