/*
 * Adapts a Kuaipan client to the StorageProvider interface for files addressed by server id. The
 * single KuaipanClient holds the session that isAvailable opens with the account's decoded
 * credentials, and every later call uses it. The other methods rename, upload or download through
 * it, and each upload or lookup ends in toRecord, which turns the server's file data into a
 * SyncRecord.
 */
package cn.norvavio.moffice.cloudstorage.internal.kuaipan.logic;

import android.content.Context;

import java.io.File;

import unnamed.CloudErrorCode;
import unnamed.CloudException;
import unnamed.CloudFileData;
import unnamed.DownloadListener;
import unnamed.KuaipanClient;
import unnamed.Listener;
import unnamed.StorageItem;
import unnamed.StorageProvider;
import unnamed.SyncRecord;

/**
 * Sync of a Kuaipan account's files, named by their ids. A file's version is its modification
 * time in seconds, so every write gives a newer one. isAvailable signs in and must run first.
 */
public class KuaipanSyncApi implements StorageProvider {
    private Context context;
    private StorageItem account;
    private final KuaipanClient client = new KuaipanClient();

    public KuaipanSyncApi(Context context, StorageItem account) {
        this.context = context;
        this.account = account;
    }

    @Override
    public final boolean isAvailable() throws CloudException {
        // Empty stored credentials throw FSE_NOTLOGIN, while a failed login returns false, so
        // callers can tell an unconfigured account from a rejected one.
        if ("".equals(this.account.userName) || "".equals(this.account.password)) {
            throw new CloudException(CloudErrorCode.FSE_NOTLOGIN);
        }
        try {
            this.client.login(this.account.decodeUserName(), this.account.decodePassword());
        } catch (CloudException e) {
            return false;
        }
        return true;
    }

    /** Keeps the server's copy of fileId under conflictName. */
    public final boolean canOverwrite(String fileId, String conflictName) throws Exception {
        return this.client.rename(fileId, conflictName);
    }

    public final SyncRecord uploadFile(File file, String folderId, Listener listener) throws Exception {
        // The file goes into folderId under its own local name, and the record is built from the
        // server's reply, not from the local file.
        return toRecord(this.client.upload(file, folderId, file.getName()));
    }

    /** Reads the file fileId into localPath. */
    public final String uploadText(String fileId, String localPath, final Listener listener) throws Exception {
        CloudFileData data = this.client.getFileInfo(fileId);
        // An unknown id reports a cancel and returns the path without writing anything.
        if (data == null) {
            listener.onCancel();
            return localPath;
        }
        listener.onStart();
        this.client.downloadById(data, new File(localPath), new DownloadListener() {
            @Override
            public boolean onProgress(int downloaded, int total) {
                // The percentage is computed in long so 100 * downloaded cannot overflow int; 50
                // of 200 bytes gives 25, and a zero total reports 100.
                listener.onProgress(total == 0 ? 100 : (int) (100L * downloaded / total));
                return !listener.isCancelled();
            }
        });
        // After a cancel the partial local file is deleted and onCancel replaces onFinish.
        if (listener.isCancelled()) {
            new File(localPath).delete();
            listener.onCancel();
        } else {
            listener.onFinish();
        }
        return localPath;
    }

    /** Writes file over the file fileId. */
    public final SyncRecord downloadFile(File file, String fileId, Listener listener) throws Exception {
        // getData throws if fileId is missing, so the upload reuses the first parent and name of a
        // file that exists.
        CloudFileData data = getData(fileId);
        return toRecord(this.client.upload(file, data.getParentId(0), data.name));
    }

    public final SyncRecord getFileRoot(String fileId) throws Exception {
        return toRecord(getData(fileId));
    }

    public final SyncRecord getFileEntry(String fileId) throws Exception {
        return getFileRoot(fileId);
    }

    private CloudFileData getData(String fileId) throws CloudException {
        CloudFileData data = this.client.getFileInfo(fileId);
        if (data == null) {
            throw new CloudException(CloudErrorCode.FSE_FILENOTFOUND);
        }
        return data;
    }

    private static SyncRecord toRecord(CloudFileData data) {
        long modified = data.modifiedTime.getTime();
        // The version is whole seconds; 1,500,000,000,123 ms gives 1,500,000,000, and the
        // millisecond value is kept beside it.
        return new SyncRecord(data.fileId, data.getParentId(0), (int) (modified / 1000), modified);
    }
}
