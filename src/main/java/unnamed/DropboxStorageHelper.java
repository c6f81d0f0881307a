package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.norvavio.moffice.documentmanager.storage.StorageExceptions;
import cn.norvavio.moffice.documentmanager.storage.common.StorageFileHelper;
import cn.norvavio.moffice.documentmanager.storage.dropbox.DropboxFile;
import cn.norvavio.moffice.documentmanager.storage.dropbox.DropboxUploadCache;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.ProgressListener;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The signed-in Dropbox account of the storage screen: its folders' listings, and the local
 * folder (cacheDir) that mirrors the account's paths. A download goes through "<name>.tmp" and
 * stops when canceled is set.
 */
public final class DropboxStorageHelper {
    /** The uploads done, by folder and local path: the local file's length and time then. */
    private static final Map<String, String> uploaded = new HashMap<String, String>();

    public volatile boolean canceled;
    private final String cacheDir;
    private DropboxAPI<AndroidAuthSession> api;
    private DropboxFile rootFolder;
    private final Map<DropboxFile, DropboxFile[]> listings = new HashMap<DropboxFile, DropboxFile[]>();

    public DropboxStorageHelper(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    /** Takes the account of a linked session and reads its top folder. */
    public void init(DropboxAPI<AndroidAuthSession> api) throws StorageExceptions.LoginFailedException,
            StorageExceptions.StorageAuthException, DropboxException {
        if (!api.getSession().isLinked()) {
            throw new StorageExceptions.LoginFailedException("not signed in");
        }
        try {
            rootFolder = new DropboxFile(api.metadata("/", 0, null, false, null), api);
        } catch (DropboxException e) {
            throw new StorageExceptions.StorageAuthException(String.valueOf(e.getMessage()));
        }
        this.api = api;
        synchronized (listings) {
            listings.clear();
        }
    }

    public void logout() {
        api = null;
        rootFolder = null;
        synchronized (listings) {
            listings.clear();
        }
    }

    public DropboxFile getRootFolder() {
        return rootFolder;
    }

    /** Lists the folder from the account again. */
    public DropboxFile[] listChildren(DropboxFile folder) throws StorageExceptions.AuthException {
        if (api == null) {
            throw new StorageExceptions.AuthException("not signed in");
        }
        try {
            List<DropboxAPI.Entry> contents = api.metadata(folder.entry.path, 10000, null, true, null).contents;
            DropboxFile[] files = new DropboxFile[contents.size()];
            for (int i = 0; i < files.length; i++) {
                files[i] = new DropboxFile(contents.get(i), api);
            }
            synchronized (listings) {
                listings.put(folder, files);
            }
            return files;
        } catch (DropboxException e) {
            throw new StorageExceptions.AuthException(String.valueOf(e.getMessage()));
        }
    }

    /** The folder's files, from its last listing when it has one. */
    public DropboxFile[] loadChildren(DropboxFile folder) throws StorageExceptions.AuthException {
        DropboxFile[] files;
        synchronized (listings) {
            files = listings.get(folder);
        }
        return files != null ? files : listChildren(folder);
    }

    /** Where the file's copy lives: "/docs/a.doc" of the account is cacheDir + "/docs/a.doc". */
    public String getLocalPath(DropboxFile file) throws DropboxException {
        if (cacheDir == null) {
            throw new DropboxException("no local folder for Dropbox");
        }
        return cacheDir + file.entry.path;
    }

    /** The local copy is the account's (same size and time), or it is being uploaded. */
    public boolean isCached(DropboxFile file) throws StorageExceptions.AuthException, DropboxException {
        if (api == null) {
            throw new StorageExceptions.AuthException("not signed in");
        }
        File local = new File(getLocalPath(file));
        return DropboxUploadCache.isPending(local.getPath()) || (local.exists() && local.length() == file.entry.bytes
                && local.lastModified() == modifiedTime(file));
    }

    /** The time of the file's last change, 0 when the account gives none. */
    public static long modifiedTime(DropboxFile file) {
        if (file.entry.modified == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(file.entry.modified).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Fetches the file into its local path, telling handler a ProgressInfo of size 0 at the start,
     * then each block's size, or the error. Returns the local path, "" when it failed or was
     * canceled.
     */
    public String download(DropboxFile file, Handler handler) {
        File tmp = null;
        try {
            String target = getLocalPath(file);
            tmp = new File(target + ".tmp");
            tmp.getParentFile().mkdirs();
            send(handler, new ProgressInfo(0, null));
            InputStream in = file.api.getFileStream(file.entry.path, null);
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
                while (!canceled && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    send(handler, new ProgressInfo(read, null));
                }
            } finally {
                out.close();
                in.close();
            }
            if (canceled) {
                tmp.delete();
                return "";
            }
            File local = new File(target);
            local.delete();
            if (!tmp.renameTo(local)) {
                throw new IOException("can not write " + target);
            }
            local.setLastModified(modifiedTime(file));
            return target;
        } catch (Exception e) {
            if (tmp != null) {
                tmp.delete();
            }
            send(handler, new ProgressInfo(0, e));
            return "";
        }
    }

    /** The local file, as it is now, was already sent to this folder. */
    public static boolean isUploaded(DropboxFile folder, String localPath) {
        File local = new File(localPath);
        synchronized (uploaded) {
            return (local.length() + ":" + local.lastModified()).equals(uploaded.get(folder.entry.path + "|" + localPath));
        }
    }

    /**
     * Puts the local file into folder under its own name, replacing what is there, telling handler
     * the bytes sent so far. Returns 1 once the account holds it.
     */
    public int upload(DropboxFile folder, String localPath, final Handler handler) throws Exception {
        final File local = new File(localPath);
        String folderPath = folder.entry.path;
        InputStream in = new FileInputStream(local);
        try {
            folder.api.putFileOverwrite((folderPath.endsWith("/") ? folderPath : folderPath + "/") + local.getName(),
                    in, local.length(), new ProgressListener() {
                        @Override
                        public void onProgress(long bytes, long total) {
                            postMessage(handler, new UploadMessage(UploadMessage.UploadState.running, (int) bytes, null, local));
                        }
                    });
        } finally {
            in.close();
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
     * Gives up an upload: a write that failed left nothing under the name, so only the mark goes.
     * The local copy stays whether the original was kept or not, as it holds the file sent.
     */
    public void cleanup(DropboxFile folder, String localPath, boolean keepOriginal) {
        DropboxUploadCache.markDone(localPath);
    }

    /** Puts source at target (the account's local folder); without keepOriginal source moves. */
    public static boolean copyFile(File target, File source, boolean keepOriginal) {
        return StorageFileHelper.copyFile(source, target, keepOriginal);
    }

    public static void postMessage(Handler handler, UploadMessage message) {
        send(handler, message);
    }

    private static void send(Handler handler, Object what) {
        if (handler != null) {
            Message message = Message.obtain();
            message.obj = what;
            handler.sendMessage(message);
        }
    }

    /** A step of a download: size 0 starts it, another size is a block's, error ends it. */
    public static final class ProgressInfo {
        public final int size;
        public final Exception error;

        public ProgressInfo(int size, Exception error) {
            this.size = size;
            this.error = error;
        }
    }

    /** A step of an upload: its state, the bytes sent so far and the file. */
    public static final class UploadMessage {
        public enum UploadState {
            start, running, finish, error
        }

        public final UploadState state;
        public final int progress;
        public final Exception error;
        public final File file;

        public UploadMessage(UploadState state, int progress, Exception error, File file) {
            this.state = state;
            this.progress = progress;
            this.error = error;
            this.file = file;
        }
    }
}
