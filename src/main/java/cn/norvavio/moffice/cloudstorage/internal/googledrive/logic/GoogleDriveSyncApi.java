/*
 * Wraps a DriveClient as a StorageProvider for one Drive account. isAvailable builds and
 * authenticates the client from the account's stored token pair, and the other methods then call
 * that client to look up, upload, update and fetch files. Their results come back as SyncRecords
 * holding the remote id, the parent folder id and the modification time in milliseconds. The
 * client field is assigned only inside isAvailable, so it must be called before any other method.
 */
package cn.norvavio.moffice.cloudstorage.internal.googledrive.logic;

import android.content.Context;

import java.io.File;

import unnamed.CloudException;
import unnamed.CloudErrorCode;
import unnamed.CloudFileData;
import unnamed.DriveClient;
import unnamed.FileDownloader;
import unnamed.Listener;
import unnamed.StorageItem;
import unnamed.StorageProvider;
import unnamed.SyncRecord;

public class GoogleDriveSyncApi implements StorageProvider {
    private DriveClient client;
    protected Context context;
    protected StorageItem account;

    public GoogleDriveSyncApi(Context context, StorageItem account) {
        this.context = context;
        this.account = account;
    }

    /**
     * True when findFile locates a file with this name in the given folder.
     */
    public final boolean canOverwrite(String fileName, String folderId) throws Exception {
        return this.client.findFile(fileName, folderId) != null;
    }

    public final SyncRecord uploadFile(File file, String parentId, Listener listener) throws Exception {
        // Uploads the local file into parentId; the size field of the returned record is left at
        // 0.
        CloudFileData data = this.client.upload(parentId, file.getAbsolutePath());
        return new SyncRecord(data.fileId, parentId, 0, data.modifiedTime.getTime());
    }

    /**
     * Despite the name, this reads the file's metadata and downloads its content to localPath,
     * reporting progress to listener. A missing file cancels the listener instead, and localPath
     * is returned in both cases.
     */
    public final String uploadText(String fileId, String localPath, Listener listener) throws Exception {
        CloudFileData data = this.client.getFileInfo(fileId);
        if (data != null) {
            FileDownloader.download(localPath, this.client.getDownloadUrl(data), data.size, listener);
        } else {
            listener.onCancel();
        }

        return localPath;
    }

    /**
     * Despite the name, this replaces the content of the existing remote file fileId with the
     * local file.
     */
    public final SyncRecord downloadFile(File file, String fileId, Listener listener) throws Exception {
        CloudFileData data = this.client.update(fileId, file.getAbsolutePath());
        // Only the first parent is kept as the record's folder.
        return new SyncRecord(data.fileId, data.parents.get(0), 0, data.modifiedTime.getTime());
    }

    public final SyncRecord getFileRoot(String fileId) throws Exception {
        CloudFileData data = this.client.getFileInfo(fileId);
        // A missing file becomes a CloudException with FSE_FILENOTFOUND rather than a null return.
        if (data == null) {
            throw new CloudException(CloudErrorCode.FSE_FILENOTFOUND);
        } else {
            return new SyncRecord(data.fileId, data.parents.get(0), 0, data.modifiedTime.getTime());
        }
    }

    public final SyncRecord getFileEntry(String fileId) throws Exception {
        return null;
    }

    @Override
    public final boolean isAvailable() throws CloudException {
        boolean available = false;
        // An empty user name or password means no login was stored, which is reported as
        // FSE_NOTLOGIN.
        if ("".equals(this.account.userName) || "".equals(this.account.password)) {
            throw new CloudException(CloudErrorCode.FSE_NOTLOGIN);
        }
        // the stored credentials hold both tokens separated by "@_@"
        String tokens = this.account.decodePassword();
        // The access token comes first and the refresh token second; a string without the
        // separator creates no client and returns false.
        if (tokens.length() > 0 && tokens.contains("@_@")) {
            String accessToken = tokens.split("@_@", -1)[0];
            String refreshToken = tokens.split("@_@", -1)[1];
            this.client = new DriveClient(this.context);
            available = this.client.authenticate(accessToken, refreshToken);
        }
        return available;
    }
}
