/*
 * Wraps a OneDrive client behind the StorageProvider operations, keeping the Android context and
 * stored login record alongside it. Each method makes one or two client calls and turns the
 * returned file metadata into a SyncRecord made of the file id, its first parent id, zero and the
 * modified time in milliseconds.
 */
package cn.norvavio.moffice.cloudstorage.internal.skydrive.logic;

import android.content.Context;

import java.io.File;

import unnamed.CloudErrorCode;
import unnamed.CloudException;
import unnamed.CloudFileData;
import unnamed.FileDownloader;
import unnamed.Listener;
import unnamed.OneDriveClient;
import unnamed.StorageItem;
import unnamed.StorageProvider;
import unnamed.SyncRecord;

public class SkyDriveSyncApi implements StorageProvider {
    protected Context context;
    protected StorageItem loginInfo;
    protected OneDriveClient apiClient;

    public SkyDriveSyncApi(Context context, StorageItem loginInfo) {
        super();
        this.context = context;
        this.loginInfo = loginInfo;
        this.apiClient = new OneDriveClient(context);
    }

    /**
     * Returns the client's rename result for src to dst, so true means the remote rename call
     * reported success.
     */
    public final boolean canOverwrite(String src, String dst) throws Exception {
        return apiClient.rename(src, dst);
    }

    public final SyncRecord uploadFile(File file, String id, Listener callback) throws Exception {
        CloudFileData resultList = apiClient.uploadToPath(id, file);
        return new SyncRecord(resultList.fileId, resultList.getParentId(0), 0, resultList.modifiedTime.getTime());
    }

    /**
     * Looks up the remote file's metadata by id and streams its content to the local path,
     * reporting progress through the callback; when no file is found, the callback is cancelled
     * instead. The path is returned in both cases.
     */
    public final String uploadText(String id, String path, Listener callback) throws Exception {
        CloudFileData node = apiClient.getFile(id);
        if (node == null) {
            callback.onCancel();
        } else {
            FileDownloader.download(path, apiClient.openFileStream(node), node.size, callback);
        }
        return path;
    }

    /**
     * Resolves the remote file's first parent id and passes the local file to uploadFile with that
     * parent, without a listener.
     */
    public final SyncRecord downloadFile(File file, String id, Listener callback) throws Exception {
        CloudFileData node = apiClient.getFile(id);
        return uploadFile(file, node.getParentId(0), null);
    }

    public final SyncRecord getFileRoot(String id) throws Exception {
        CloudFileData resultList = apiClient.getFile(id);
        return new SyncRecord(resultList.fileId, resultList.getParentId(0), 0, resultList.modifiedTime.getTime());
    }

    public final SyncRecord getFileEntry(String id) throws Exception {
        return null;
    }

    /**
     * An empty user name or password fails at once with a not-logged-in error; otherwise
     * availability is whatever restoring the client session with the decoded stored password
     * reports.
     */
    @Override
    public final boolean isAvailable() throws CloudException {
        if ("".equals(loginInfo.userName) || "".equals(loginInfo.password)) {
            throw new CloudException(CloudErrorCode.FSE_NOTLOGIN);
        }
        return apiClient.restoreSession(loginInfo.decodePassword());
    }

}
