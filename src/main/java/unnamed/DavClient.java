package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.norvavio.moffice.documentmanager.storage.common.CloudErrors;
import cn.norvavio.moffice.documentmanager.storage.common.StorageFileHelper;
import cn.norvavio.moffice.documentmanager.storage.internal.webdav.WebdavEntry;
import cn.norvavio.moffice.documentmanager.storage.webdav.Webdav;
import cn.norvavio.moffice.documentmanager.storage.webdav.WebdavUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * One WebDAV account's session for the storage screens: the server's top folder once signed in,
 * the listings of its folders, and the local folder that mirrors the server's paths below the top
 * folder. A download goes through "<name>.tmp" and stops when cancelled is set.
 */
public final class DavClient {
    /** The uploads done, by folder and local path: the local file's length and time then. */
    private static final Map<String, String> uploaded = new HashMap<String, String>();

    public volatile boolean cancelled;
    private final String localPath;
    private WebdavEntry session;
    private final Map<WebdavEntry, WebdavEntry[]> listings = new HashMap<WebdavEntry, WebdavEntry[]>();

    /** localPath is the account's local folder (webdav's own). */
    public DavClient(String localPath, Webdav webdav) {
        this.localPath = localPath;
    }

    /** The top folder of the signed-in server; null before login and after logout. */
    public WebdavEntry getSession() {
        return session;
    }

    public WebdavEntry getRoot() {
        return session;
    }

    /** A refused user or password throws LoginFailedException, any other failure ServiceException. */
    public void login(String url, String username, String password) throws LoginErrors.LoginException {
        WebdavEntry root;
        try {
            root = WebdavConnector.connectWebdav(url, username, password);
        } catch (CloudErrors.AuthException e) {
            throw new LoginErrors.LoginFailedException(username, password);
        } catch (CloudErrors.CloudException e) {
            throw new LoginErrors.ServiceException(e.getMessage());
        }
        if (!root.getResource().exists()) {
            throw new LoginErrors.ServiceException("no such folder: " + url);
        }
        synchronized (listings) {
            listings.clear();
        }
        session = root;
    }

    public void logout() {
        session = null;
        synchronized (listings) {
            listings.clear();
        }
    }

    /** Lists the folder from the server again; before the first folder has loaded there is none. */
    public WebdavEntry[] refreshFiles(WebdavEntry folder) throws LoginErrors.LoginException {
        if (folder == null) {
            throw new LoginErrors.ServiceException("no folder is open yet");
        }
        WebdavEntry[] files;
        try {
            files = WebdavConnector.listRemote(folder);
        } catch (CloudErrors.CloudException e) {
            throw new LoginErrors.ServiceException(e.getMessage());
        }
        synchronized (listings) {
            listings.put(folder, files);
        }
        return files;
    }

    /** The folder's files, from its last listing when it has one. */
    public WebdavEntry[] listFiles(WebdavEntry folder) throws LoginErrors.LoginException {
        WebdavEntry[] files;
        synchronized (listings) {
            files = listings.get(folder);
        }
        return files != null ? files : refreshFiles(folder);
    }

    /** Where the file's copy lives: its path below the top folder, under the local folder. */
    public String getLocalPath(WebdavEntry file) {
        String path = file.getPath();
        String top = session != null ? session.getPath() : "";
        if (top.length() > 1 && path.startsWith(top)) {
            path = path.substring(top.endsWith("/") ? top.length() - 1 : top.length());
        }
        return localPath + (path.startsWith("/") ? path : "/" + path);
    }

    /** Puts source at target (the account's local folder); without keepOriginal source moves. */
    public void copyFile(File target, File source, boolean keepOriginal) {
        StorageFileHelper.copyFile(source, target, keepOriginal);
    }

    /** The local copy is the server's (same size and time), or it is being uploaded. */
    public boolean isCached(WebdavEntry file) {
        File local = new File(getLocalPath(file));
        return WebdavUtil.isUploading(local.getPath()) || (local.exists() && local.length() == file.getSize()
                && local.lastModified() == file.getLastModified().getTime());
    }

    /**
     * Fetches the file into its local path, telling handler each block's size as a LoadProgress.
     * Returns the local path; null when cancelled; a failure is thrown.
     */
    public String download(WebdavEntry file, Handler handler) throws IOException {
        String target = getLocalPath(file);
        File tmp = new File(target + ".tmp");
        tmp.getParentFile().mkdirs();
        InputStream in = file.getData();
        OutputStream out;
        try {
            out = new FileOutputStream(tmp);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (cancelled) {
                    break;
                }
                out.write(buffer, 0, read);
                send(handler, new LoadProgress(null, read, false));
            }
        } finally {
            out.close();
            in.close();
        }
        if (cancelled) {
            tmp.delete();
            return null;
        }
        File local = new File(target);
        local.delete();
        if (!tmp.renameTo(local)) {
            throw new IOException("can not write " + target);
        }
        local.setLastModified(file.getLastModified().getTime());
        return target;
    }

    /** The local file, as it is now, was already sent to this folder, and the server still has it. */
    public boolean hasFile(WebdavEntry folder, String localPath) {
        File local = new File(localPath);
        synchronized (uploaded) {
            if (!(local.length() + ":" + local.lastModified()).equals(uploaded.get(folder.getPath() + "|" + localPath))) {
                return false;
            }
        }
        try {
            for (WebdavEntry file : refreshFiles(folder)) {
                if (file.getName().equals(local.getName())) {
                    return file.getSize() == local.length();
                }
            }
        } catch (LoginErrors.LoginException e) {
            // not known to be there: sent again
        }
        return false;
    }

    /**
     * Puts the local file into folder under its own name, replacing what is there. Returns 1 once
     * the server holds it; a refused login or a failed request throws. boxnet (the folder is on
     * Box's server) asks nothing else of the transfer here.
     */
    public int upload(WebdavEntry folder, String localPath, boolean boxnet) throws LoginErrors.LoginException {
        File local = new File(localPath);
        String folderPath = folder.getPath();
        try {
            folder.getResource().upload((folderPath.endsWith("/") ? folderPath : folderPath + "/") + local.getName(), local);
        } catch (HttpStatusException e) {
            if (e.getStatusCode() == 401) {
                throw new LoginErrors.LoginFailedException();
            }
            throw new LoginErrors.ServiceException(e.getMessage());
        } catch (IOException e) {
            throw new LoginErrors.ServiceException(e.getMessage());
        }
        synchronized (listings) {
            listings.remove(folder);
        }
        synchronized (uploaded) {
            uploaded.put(folderPath + "|" + localPath, local.length() + ":" + local.lastModified());
        }
        return 1;
    }

    /**
     * Gives up an upload: a PUT that failed left nothing under the name, so only the mark goes. The
     * local copy stays whether the original was kept or not, as it holds the file the user sent.
     */
    public void rollbackUpload(WebdavEntry folder, String localPath, boolean keepOriginal) {
        WebdavUtil.unmarkUploading(localPath);
    }

    public static void postUploadStatus(Handler handler, UploadStatus status) {
        send(handler, status);
    }

    /** Tells handler of a failed download; size carries the caller's code for the failure. */
    public static void postError(Handler handler, Exception error, int size) {
        send(handler, new LoadProgress(error, size, false));
    }

    private static void send(Handler handler, Object what) {
        if (handler != null) {
            Message message = Message.obtain();
            message.obj = what;
            handler.sendMessage(message);
        }
    }

    /** A step of a download: size 0 starts it (showDialog: show the progress), error ends it. */
    public static final class LoadProgress {
        public final Exception error;
        public final int size;
        public final boolean showDialog;

        public LoadProgress(Exception error, int size, boolean showDialog) {
            this.error = error;
            this.size = size;
            this.showDialog = showDialog;
        }
    }

    /** A step of an upload: its state, the bytes of this step and the file. */
    public static final class UploadStatus {
        public enum UploadState {
            start, running, finish, error
        }

        public final UploadState state;
        public final int transferred;
        public final Exception error;
        public final File file;

        public UploadStatus(UploadState state, int transferred, Exception error, File file) {
            this.state = state;
            this.transferred = transferred;
            this.error = error;
            this.file = file;
        }
    }
}
