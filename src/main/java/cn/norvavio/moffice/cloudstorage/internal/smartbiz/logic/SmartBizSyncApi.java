/*
 * Adapts a CloudDriveClient to the StorageProvider interface for one account. isAvailable builds
 * the client and authenticates it with the account's decoded credentials. The other methods then
 * call that client and turn the CloudFileData it returns into SyncRecord entries. The client field
 * is assigned only in isAvailable, so it must have run before any other method here.
 */
package cn.norvavio.moffice.cloudstorage.internal.smartbiz.logic;

import android.content.Context;

import java.io.File;

import unnamed.CloudDriveClient;
import unnamed.CloudErrorCode;
import unnamed.CloudException;
import unnamed.CloudFileData;
import unnamed.FileUtils;
import unnamed.LoginErrors;
import unnamed.Listener;
import unnamed.StorageItem;
import unnamed.StorageProvider;
import unnamed.SyncRecord;

public class SmartBizSyncApi implements StorageProvider {
    /**
     * Credential string handed to authenticate: the decoded user name with every '+' turned into
     * ':', then ':' and the decoded password.
     */
    private String accountKey;
    private CloudDriveClient smartBizClient;
    
    protected StorageItem account;
    protected Context context;

    public SmartBizSyncApi(Context context, StorageItem account) {
        this.context = context;
        this.account = account;
    }

    /**
     * Passes the remote id and local path to the client's updateFile and returns its boolean
     * unchanged.
     */
    public final boolean canOverwrite(String fileId, String filePath) throws Exception {
        return smartBizClient.updateFile(fileId, filePath);
    }

    public final SyncRecord uploadFile(File file, String path, Listener listener) throws Exception {
        // Strips at most one trailing slash so the join below does not double it: "/docs/" and
        // "a.txt" give "/docs/a.txt".
        String parentPath = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        String fullPath = parentPath + File.separator + file.getName();

        SyncRecord result = null;
        // The record is built only on success; a false result returns null instead of throwing.
        boolean isSuccessed = smartBizClient.uploadFile(fullPath, file.getAbsolutePath(), true);
        if (isSuccessed) {
            // Metadata is read back after the transfer so the record carries the server's id and
            // modification time, with the slash-trimmed folder as parent.
            CloudFileData fileData = smartBizClient.getFileInfo(fullPath);
            result = new SyncRecord(fileData.fileId, parentPath, 0, fileData.modifiedTime.getTime());
        }
        return result;
    }

    public final String uploadText(String localFilePath, String videoPreFilePrefix, Listener listener) throws Exception {
        // The client writes into the prefix plus ".tmp"; a null result or a cancelled listener
        // becomes an offline error, and cancellation is checked only after the call returns.
        String downloadFile = smartBizClient.downloadSync(localFilePath, videoPreFilePrefix + ".tmp");
        if (downloadFile == null || listener.isCancelled()) {
            throw new CloudException(CloudErrorCode.FSE_OFFLINE);
        }

        // Moves the temporary file to its final name, then deletes the temporary path, which
        // removes something only if the rename left it in place.
        new File(downloadFile).renameTo(new File(videoPreFilePrefix));
        FileUtils.deleteFile(downloadFile);
        return videoPreFilePrefix;
    }

    public final SyncRecord downloadFile(File localFile, String remoteFilePath, Listener listener) throws Exception {
        // Same client call as uploadFile, with the remote path first and false as the flag; the
        // record's parent is the remote path's parent directory, e.g. "/a/b.doc" gives "/a".
        boolean success = smartBizClient.uploadFile(remoteFilePath, localFile.getAbsolutePath(), false);

        File remoteFile = new File(remoteFilePath);
        String path = remoteFile.getParent();
        SyncRecord result = null;
        if (success) {
            CloudFileData fileData = smartBizClient.getFileInfo(remoteFilePath);
            result = new SyncRecord(fileData.fileId, path, 0, fileData.modifiedTime.getTime());
        }
        return result;
    }

    public final SyncRecord getFileRoot(String userDir) throws Exception {
        // Unlike the transfer methods, the record's path comes from the server-reported path, not
        // from the argument.
        CloudFileData dirInfo = smartBizClient.getFileInfo(userDir);
        return new SyncRecord(dirInfo.fileId, dirInfo.path, 0, dirInfo.modifiedTime.getTime());
    }
    
    public final SyncRecord getFileEntry(String thumbnailUrl) throws Exception {
        return null;
    }

    @Override
    public final boolean isAvailable() throws CloudException {
        // Only an exact empty string stops the login here.
        if ("".equals(account.userName) || "".equals(account.password)) {
            throw new CloudException(CloudErrorCode.FSE_NOTLOGIN);
        }
        boolean result = false;
        try {
            // A new client is created on every call and replaces the earlier one. Service and
            // login-failure exceptions are printed and give false; any other exception leaves the
            // method.
            smartBizClient = new CloudDriveClient(context);
            accountKey = account.decodeUserName().replace('+', ':') + ":" + account.decodePassword();
            smartBizClient.authenticate(accountKey);
            result = true;
        } catch (LoginErrors.ServiceException e) {
            e.printStackTrace();
        } catch (LoginErrors.LoginFailedException e) {
            e.printStackTrace();
        }
        return result;
    }
}
