/*
 * Implements CloudFileSource with the Dropbox client. Uploads build the remote path and go through
 * update, which sends a temporary copy. Downloads stream into a temporary file that is then
 * renamed into place. Metadata calls either list a folder as DropboxEntry values or describe one
 * path as a SyncRecord built from the entry's path, MIME type and modified time. login replaces
 * api with a client for a session from DropboxLogin.createSession.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.dropbox;

import cn.norvavio.moffice.documentmanager.storage.common.StreamUtil;
import cn.norvavio.moffice.documentmanager.storage.internal.dropbox.view.DropboxLogin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.DropboxAPI.DropboxInputStream;
import com.dropbox.client2.DropboxAPI.Entry;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxServerException;

import unnamed.CloudFileSource;
import unnamed.ErrorCode;
import unnamed.SyncRecord;
import unnamed.FileUtil;
import unnamed.HttpStatusException;
import unnamed.ProgressListener;
import unnamed.StorageException;

/**
 * Wraps a DropboxAPI and maps its entries onto SyncRecord and DropboxEntry values. api is null
 * until the one-argument constructor or login() sets it, so every other method needs one of those
 * first.
 */
public final class DropboxStorage implements CloudFileSource {
    private DropboxAPI<AndroidAuthSession> api;

    public DropboxStorage() {
        this.api = null;
    }

    public DropboxStorage(DropboxAPI<AndroidAuthSession> dropApi) {
        this.api = null;
        api = dropApi;
    }

    public final SyncRecord upload(File file, String path, ProgressListener listener) throws Exception {
        // Adds File.separator only when it is missing, then appends the file name: folder "/docs"
        // and file "a.txt" give "/docs/a.txt", and folder "/docs/" gives the same path.
        if (!path.endsWith(File.separator))
            path = (new StringBuilder(path)).append(File.separator).toString();
        path = (new StringBuilder(path)).append(file.getName()).toString();
        return update(file, path, listener);
    }

    public final String download(String remotePath, String localPath, ProgressListener progressListener) throws Exception {
        // The remote stream is opened before any local file is touched, so a failing getFileStream
        // leaves localPath and its temp path as they were.
        DropboxInputStream fileInfo = api.getFileStream(remotePath, null);
        // The download goes to "<localPath>.tmp" and is renamed onto localPath. The finally block
        // always deletes the temp path. localPath is returned only when the copy and the rename
        // succeeded.
        File localFile = new File((new StringBuilder(localPath)).append(".tmp").toString());
        try {
            if (!StreamUtil.writeToFile(localFile, fileInfo, progressListener) || !localFile.renameTo(new File(localPath)))
                throw new IOException("Could not save " + localPath);
        } finally {
            FileUtil.delete(localFile.getAbsolutePath());
        }
        return localPath;
    }

    public final DropboxEntry[] listFolder(Entry path) throws HttpStatusException, IOException, DropboxException {
        // Fetches the folder's metadata with its contents listed, then wraps every child in a
        // DropboxEntry, keeping the order the server returned.
        Entry dirInfo = api.metadata(path.path, 10000, null, true, null);
        DropboxEntry entries[] = new DropboxEntry[dirInfo.contents.size()];
        for (int i = 0; i < dirInfo.contents.size(); i++)
            entries[i] = new DropboxEntry(dirInfo.contents.get(i));

        return entries;
    }

    /**
     * Uploads a copy instead of sdFile itself. sdFile is copied to "<path>.tmp", and that copy is
     * streamed with sdFile's length. The finally block closes the stream and deletes the copy
     * whatever the outcome. A null Entry from putFile becomes a plain Exception; otherwise the
     * record holds the remote path, MIME type, 0 and the modified time in milliseconds.
     */
    public final SyncRecord update(File sdFile, String toPath, ProgressListener progressListener) throws Exception {
        File tempFile = new File((new StringBuilder(sdFile.getAbsolutePath())).append(".tmp").toString());
        FileInputStream tempFileStream = null;
        try {
            FileUtil.copyFile(sdFile.getAbsolutePath(), tempFile.getAbsolutePath());
            tempFileStream = new FileInputStream(tempFile);
            Entry file = api.putFile(toPath, tempFileStream, sdFile.length(), null, null);
            if (file != null) {
                SyncRecord fr = new SyncRecord(file.path, file.mimeType, 0, new Date(file.modified).getTime());
                return fr;
            } else {
                throw new Exception();
            }
        } finally {
            if (tempFileStream != null) {
                try {
                    tempFileStream.close();
                } catch (IOException closeException) {
                }
            }
            FileUtil.delete(tempFile.getAbsolutePath());
        }
    }

    public final DropboxInputStream openDownload(Entry entry) throws HttpStatusException, IOException, DropboxException {
        return api.getFileStream(entry.path, null);
    }

    /**
     * A deleted entry and a server 404 both end in StorageException with NOT_FOUND. Other server
     * errors and any other DropboxException are rethrown unchanged.
     */
    public final SyncRecord getFileInfo(String path) throws Exception {
        Entry info = null;
        try {
            Entry entry = api.metadata(path, 10000, null, true, null);
            info = entry;
            if (info.isDeleted)
                info = null;
        } catch (DropboxServerException serverException) {
            if (serverException.error != 404)
                throw serverException;
        } catch (DropboxException exception) {
            throw exception;
        }

        if (info == null)
            throw new StorageException(ErrorCode.NOT_FOUND);

        return new SyncRecord(info.path, info.mimeType, 0, new Date(info.modified).getTime());
    }

    public final SyncRecord getFolderInfo(String path) throws Exception {
        return null;
    }

    /**
     * Returns null when the account request fails with a DropboxException.
     */
    public final String getUserName() {
        String name = null;
        try {
            name = api.accountInfo().displayName;
        } catch (DropboxException exception) {
        }
        return name;
    }

    public final boolean rename(String pathFrom, String pathTo) throws Exception {
        // The new path is pathTo placed in pathFrom's folder, which is taken up to and including
        // its last "/". With File.separator being "/", renaming "/docs/a.txt" to "b.txt" moves it
        // to "/docs/b.txt".
        String targetFolder = pathFrom.substring(0, pathFrom.lastIndexOf("/") + 1);
        if (!targetFolder.endsWith(File.separator))
            targetFolder = (new StringBuilder()).append(targetFolder).append(targetFolder).toString();
        targetFolder = (new StringBuilder()).append(targetFolder).append(pathTo).toString();
        api.move(pathFrom, targetFolder);
        // True whenever move does not throw; failures reach the caller as exceptions.
        return true;
    }

    public final boolean login() {
        AndroidAuthSession session = DropboxLogin.createSession();
        api = new DropboxAPI<AndroidAuthSession>(session);
        // Reports the linked state of the fresh session. createSession attaches an access token
        // pair only when a stored key and secret are both non-empty.
        return api.getSession().isLinked();
    }

    public final Entry getRootFolder() throws DropboxException {
        // Returns the root Entry with its contents; listFolder accepts such an Entry and fetches
        // it again by its path.
        Entry rootFolder = api.metadata("/", 10000, null, true, null);
        return rootFolder;
    }
}
