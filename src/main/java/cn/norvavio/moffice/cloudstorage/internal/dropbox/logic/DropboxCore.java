package cn.norvavio.moffice.cloudstorage.internal.dropbox.logic;

import android.content.Context;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.norvavio.moffice_eng.R;
import unnamed.CloudErrorCode;
import unnamed.CloudException;
import unnamed.CloudFileData;
import unnamed.FileDownloader;
import unnamed.Listener;
import unnamed.StorageItem;
import unnamed.StorageProvider;
import unnamed.SyncRecord;

/**
 * The Dropbox account of a storage entry, through the Dropbox client library. A file's fileId is
 * its Dropbox path. The access token is kept (encoded) as the entry's password, as "key|secret"
 * (getAccessToken); an entry that has one starts signed in. It is also the entry's sync API, which
 * SyncManager opens to send edited files back.
 */
public final class DropboxCore implements StorageProvider {
    /** How long login waits for the sign-in screen to hand over a token pair. */
    private static final long LOGIN_WAIT_MILLIS = 30000;

    private final Context context;
    private final AppKeyPair appKeys;
    private DropboxAPI<AndroidAuthSession> api;

    public DropboxCore(Context context, StorageItem storageInfo) {
        this.context = context;
        this.appKeys = new AppKeyPair(context.getString(R.string.dropbox_app_key),
                context.getString(R.string.dropbox_app_secret));
        String token = storageInfo == null ? null : storageInfo.decodePassword();
        if (token != null && token.indexOf('|') > 0) {
            authorize(token);
        } else {
            api = new DropboxAPI<AndroidAuthSession>(new AndroidAuthSession(appKeys, Session.AccessType.DROPBOX));
        }
    }

    /** Signs in with a token made by getAccessToken. */
    public final void authorize(String token) {
        int bar = token.indexOf('|');
        AccessTokenPair pair = new AccessTokenPair(token.substring(0, bar), token.substring(bar + 1));
        api = new DropboxAPI<AndroidAuthSession>(new AndroidAuthSession(appKeys, Session.AccessType.DROPBOX, pair));
    }

    /**
     * Signs in through the library's sign-in screen, waiting for it on this (background) thread.
     * The account on this machine asks for no password, so user and password are not sent.
     */
    public final void login(String user, String password) {
        AndroidAuthSession session = api.getSession();
        session.startAuthentication(context);
        // Waited in wall-clock time, which passes while the user is on the sign-in screen.
        long end = System.currentTimeMillis() + LOGIN_WAIT_MILLIS;
        while (!session.authenticationSuccessful() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                break;
            }
        }
        if (session.authenticationSuccessful()) {
            session.finishAuthentication();
        }
    }

    /** Signs out: the session forgets its token pair, so the next open asks to sign in. */
    public final void logout() {
        api.getSession().unlink();
    }

    public final boolean isLoggedIn() {
        return api.getSession().isLinked();
    }

    /** "key|secret" of the access token, or null when signed out. */
    public final String getAccessToken() {
        AccessTokenPair pair = api.getSession().getAccessTokenPair();
        return pair == null ? null : pair.key + "|" + pair.secret;
    }

    /** The account's display name; null when signed out or unreachable. */
    public final String getUserName() {
        if (!isLoggedIn()) {
            return null;
        }
        try {
            return api.accountInfo().displayName;
        } catch (DropboxException e) {
            return null;
        }
    }

    /** The top folder of the account; null when it can't be read. */
    public final CloudFileData getRoot() {
        try {
            return toCloudFile(api.metadata("/", 0, null, false, null));
        } catch (DropboxException e) {
            return null;
        }
    }

    /** The details of one file; null when it is no longer there. */
    public final CloudFileData getMetadata(String fileId) throws CloudException {
        try {
            DropboxAPI.Entry entry = api.metadata(fileId, 0, null, false, null);
            return entry.isDeleted ? null : toCloudFile(entry);
        } catch (DropboxServerException e) {
            if (e.error == DropboxServerException.NOT_FOUND) {
                return null;
            }
            throw new CloudException(CloudErrorCode.FSE_SERVERERROR, e.getMessage());
        } catch (DropboxException e) {
            throw new CloudException(CloudErrorCode.FSE_NETWORK_ERROR, e.getMessage());
        }
    }

    /** The children of a folder. */
    public final List<CloudFileData> listFiles(String fileId) throws IOException, CloudException {
        DropboxAPI.Entry folder;
        try {
            folder = api.metadata(fileId, 10000, null, true, null);
        } catch (DropboxServerException e) {
            throw new CloudException(e.error == DropboxServerException.NOT_FOUND
                    ? CloudErrorCode.FSE_FILENOTFOUND : CloudErrorCode.FSE_SERVERERROR, e.getMessage());
        } catch (DropboxException e) {
            throw new IOException(e.getMessage(), e);
        }
        List<CloudFileData> files = new ArrayList<CloudFileData>();
        if (folder.contents != null) {
            for (DropboxAPI.Entry child : folder.contents) {
                if (!child.isDeleted) {
                    CloudFileData file = toCloudFile(child);
                    file.addParent(folder.path);
                    files.add(file);
                }
            }
        }
        return files;
    }

    /** The content of a file; the caller closes it. */
    public final InputStream download(String fileId) throws IOException {
        try {
            return api.getFileStream(fileId, null);
        } catch (DropboxException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public final boolean isAvailable() {
        return isLoggedIn();
    }

    /** Keeps the account's copy of path under conflictName, in the same folder. */
    public final boolean canOverwrite(String path, String conflictName) throws CloudException {
        try {
            api.move(path, parentOf(path) + conflictName);
        } catch (DropboxException e) {
            throw new CloudException(CloudErrorCode.FSE_SERVERERROR, e.getMessage());
        }
        return true;
    }

    /** Puts file into folder, under its own name. */
    public final SyncRecord uploadFile(File file, String folder, Listener listener) throws Exception {
        return store(file, (folder.endsWith("/") ? folder : folder + "/") + file.getName());
    }

    /** Writes file over the account's file at path. */
    public final SyncRecord downloadFile(File file, String path, Listener listener) throws Exception {
        return store(file, path);
    }

    /** Reads the file at path into localPath. */
    public final String uploadText(String path, String localPath, Listener listener) throws Exception {
        CloudFileData file = getMetadata(path);
        if (file == null) {
            throw new CloudException(CloudErrorCode.FSE_FILENOTFOUND);
        }
        InputStream in = download(path);
        try {
            FileDownloader.download(localPath, in, file.size, listener);
        } finally {
            in.close();
        }
        return localPath;
    }

    /** The file at path; a new file's empty path names the top folder, which is no file. */
    public final SyncRecord getFileRoot(String path) throws CloudException {
        CloudFileData file = getMetadata(path);
        if (file == null || file.isFolder) {
            throw new CloudException(CloudErrorCode.FSE_FILENOTFOUND);
        }
        return new SyncRecord(file.fileId, parentOf(file.fileId), 0, file.modifiedTime.getTime());
    }

    public final SyncRecord getFileEntry(String path) throws CloudException {
        return getFileRoot(path);
    }

    private SyncRecord store(File file, String path) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            DropboxAPI.Entry entry = api.putFileOverwrite(path, in, file.length(), null);
            return new SyncRecord(entry.path, parentOf(entry.path), 0, parseDate(entry.modified).getTime());
        } catch (DropboxException e) {
            throw new CloudException(CloudErrorCode.FSE_SERVERERROR, e.getMessage());
        } finally {
            in.close();
        }
    }

    /** "/docs/a.doc" gives "/docs/". */
    private static String parentOf(String path) {
        return path.substring(0, path.lastIndexOf('/') + 1);
    }

    private static CloudFileData toCloudFile(DropboxAPI.Entry entry) {
        CloudFileData file = new CloudFileData();
        file.fileId = entry.path;
        file.path = entry.path;
        file.name = "/".equals(entry.path) ? "/" : entry.fileName();
        file.isFolder = entry.isDir;
        file.size = entry.bytes;
        file.revision = entry.rev;
        file.mimeType = entry.mimeType;
        file.modifiedTime = parseDate(entry.modified);
        file.lastAccessTime = new Date();
        return file;
    }

    private static Date parseDate(String modified) {
        if (modified == null) {
            return new Date(0);
        }
        try {
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(modified);
        } catch (ParseException e) {
            return new Date(0);
        }
    }
}
