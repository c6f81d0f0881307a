/*
 * Wraps a request-based cloud drive service for login, logout, folder listing, file lookup,
 * upload, update and download. Each operation builds a CloudRequest with RequestFactory and hands
 * it to the single shared CloudService. A result code of 1 means success; any other code becomes
 * null, false, an empty list or an exception, depending on the method. Entries are addressed by
 * slash-separated paths: toCloudFile forms each id by appending the entry name to the parent
 * folder's id, and resolveRemoteEntry finds one file by listing its parent folder. login stores
 * the token that isLoggedIn checks, and logout clears it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CloudDriveClient
{
    private static final String TAG = CloudDriveClient.class.getName();
    /**
     * Set by login to the encoded credential string returned by authenticate and reset to null by
     * logout; isLoggedIn only checks that it is non-empty.
     */
    private String sessionToken = null;
    /**
     * The one CloudService every request of this client goes through, built once in the
     * constructor from the CloudConfig singleton.
     */
    private CloudService connection;

    public CloudDriveClient(Context context)
    {
        CloudConfig config = CloudConfig.getInstance();
        connection = new CloudService(context, config);
    }

    /**
     * Converts one listing entry into CloudFileData whose fileId and path are the parent's fileId
     * plus the entry name, with a trailing separator for folders. For example, parent "/docs/" and
     * folder "img" give "/docs/img/", while a null parent gives "/img/". A null remoteItem yields
     * a CloudFileData with no fields set.
     */
    private static CloudFileData toCloudFile(CloudItem remoteItem, CloudFileData parentCloudFolderInfo)
    {
        CloudFileData item = new CloudFileData();
        if (remoteItem != null)
        {
            String fileName = remoteItem.getName();
            // Times are expected in an RFC 1123 style such as "Tue, 03 Jun ... GMT"; the English
            // locale keeps day and month names parseable whatever the device language is.
            SimpleDateFormat format = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date modified = new Date(0);
            try
            {
                modified = format.parse(remoteItem.getModifyTime());
            }
            catch (ParseException e)
            {
                // Fall back to a numeric millisecond timestamp
                modified = new Date(0);
                // Only an all-digit string is accepted as epoch milliseconds, so "12345" becomes
                // 12345 ms after the epoch, and anything else leaves the time at the epoch.
                String timestampText = remoteItem.getModifyTime();
                if (timestampText != null && timestampText.length() > 0 && timestampText.matches("[0-9]+"))
                {
                    modified = new Date(Long.parseLong(timestampText));
                }
            }
            Date created = new Date(0);
            boolean isFolder;
            // Unlike the modify time, a create time that fails to parse for any reason stays at
            // the epoch, with no numeric fallback.
            try
            {
                created = format.parse(remoteItem.getCreateTime());
            }
            catch (Exception e)
            {
            }
            isFolder = remoteItem.isDirectory();
            long size = remoteItem.getSize();
            // Folder ids produced by this method end with a separator, so appending the name
            // directly gives the child path.
            String path = (parentCloudFolderInfo == null) ? "/" : parentCloudFolderInfo.fileId;
            String filePath = path + fileName;
            filePath += isFolder ? File.separator : "";
            item.fileId = filePath;
            item.name = fileName;
            item.modifiedTime = modified;
            item.isFolder = isFolder;
            item.size = size;
            item.createdTime = created;
            // Marks the entry as just fetched; callers compare this against the current time to
            // judge whether a cached listing is stale.
            item.lastAccessTime = new Date();
            item.path = filePath;
            if (parentCloudFolderInfo != null)
            {
                item.addParent(parentCloudFolderInfo.fileId);
            }
        }
        return item;
    }

    /**
     * Finds the entry for a full file path by listing its parent folder and returning the first
     * plain file whose name matches exactly. It throws FSE_FILENOTFOUND when the listing succeeds
     * without a match, rethrows connection failures, and returns null when the listing ends with a
     * code other than 1.
     */
    private CloudItem resolveRemoteEntry(String filePath)
            throws CloudException
    {
        CloudItem remoteEntry = null;
        File file = new File(filePath);
        String folderPath = file.getParent();
        String fileName = file.getName();
        // Paths under the share prefix are mapped onto SmartBizFileBrowser.shareRootId, so
        // "/SHAREFOLDER/team/a.doc" lists shareRootId + "team/". A file directly in "/SHAREFOLDER"
        // has the parent "/SHAREFOLDER" without the slash, so that parent is not remapped.
        if (folderPath.startsWith("/SHAREFOLDER/"))
        {
            folderPath = folderPath.replace("/SHAREFOLDER/", SmartBizFileBrowser.shareRootId);
        }
        // File.getParent drops the trailing slash, but folder ids end with one, so the slash is
        // restored before the listing request.
        if (!folderPath.endsWith("/"))
        {
            folderPath = folderPath + "/";
        }
        CloudRequest request;
        // The file is looked up in the listing of its parent folder
        request = RequestFactory.createListFolderRequest(folderPath);
        CloudException connectionException;
        try
        {
            connection.handleRequest(request);
        }
        catch (CloudException e)
        {
            connectionException = e;
            String TAG = CloudDriveClient.TAG;
            (new StringBuilder()).append(connectionException.getMessage()).append("\n").append(request.getMessage()).toString();
            throw connectionException;
        }
        if (request.getResultCode() == 1)
        {
            List<CloudItem> remoteEntryList = request.getResult().getItems();

            int i = 0;
            while (i < remoteEntryList.size())
            {
                CloudItem entry = remoteEntryList.get(i);
                // isFile excludes folders, so a folder with the same name as the file is never
                // returned.
                if (entry.isFile() && entry.getName().equals(fileName))
                {
                    return remoteEntryList.get(i);
                }
                i = i + 1;
            }
            throw new CloudException(CloudErrorCode.FSE_FILENOTFOUND);
        }
        else
        {
            String TAG = CloudDriveClient.TAG;
            request.getMessage();
            remoteEntry = null;
        }
        return remoteEntry;
    }

    /**
     * Reads a whole local file into memory in 4096-byte chunks. It returns null for a null file or
     * when opening or reading fails, so the upload request may receive a null payload.
     */
    private static byte[] readFileBytes(File file)
    {
        byte[] bytes = null;
        int bytesRead;
        try
        {
            if (file == null)
            {
                String TAG = CloudDriveClient.TAG;
            }
            else
            {
                FileInputStream fileInputStream = new FileInputStream(file);
                ByteArrayOutputStream bytesOutputStream = new ByteArrayOutputStream(4096);
                byte[] buffer = new byte[4096];
                while ((bytesRead = fileInputStream.read(buffer)) != -1)
                {
                    bytesOutputStream.write(buffer, 0, bytesRead);
                }
                fileInputStream.close();
                bytesOutputStream.close();
                bytes = bytesOutputStream.toByteArray();
            }
        }
        catch (IOException ioe)
        {
            String TAG = CloudDriveClient.TAG;
            ioe.printStackTrace();
        }
        return bytes;
    }

    /**
     * 更新文件。
     *
     * @param remoteFilepath 远程文件路径。
     * @param filepath       文件路径。
     */
    public final boolean updateFile(String remoteFilepath, String filepath)
            throws CloudException
    {
        // The current remote entry is looked up first. Not-found and connection errors from that
        // lookup propagate as CloudException, while a failure of the update request itself only
        // returns false.
        CloudItem remoteEntry = resolveRemoteEntry(remoteFilepath);
        // 创建更新请求
        CloudRequest request = RequestFactory.createUpdateRequest(remoteEntry, filepath);
        CloudException ex;
        // 执行请求
        try
        {
            connection.handleRequest(request);
        }
        catch (CloudException e)
        {
            ex = e;
            String TAG = CloudDriveClient.TAG;
            (new StringBuilder()).append(ex.getMessage()).append("\n").append(request.getMessage()).toString();
            return false;
        }
        // 返回结果，如果返回结果是正常，那么即为操作成功
        boolean result = request.getResultCode() == 1;
        return result;
    }

    /**
     * 登录，成功时返回加密后的登录凭据字符串，失败时抛出异常。
     *
     * @param username
     * @param password
     */
    public final String login(String username, String password)
            throws LoginErrors.ServiceException, LoginErrors.LoginFailedException
    {
        // Credentials are joined as "user:pw". authenticate throws on any failure, so sessionToken
        // is only overwritten after a successful login.
        sessionToken = authenticate(String.format("%s:%s", username, password));
        return sessionToken;
    }

    /**
     * Download the selected file synchronously
     *
     * @param filePath Full path of the file to be download
     * @return The local path if the download completed successfully, otherwise null
     * @throws CloudException Signals that an error has occurred while
     * trying to download the file
     */
    public final String downloadSync(String filePath, String localPath)
            throws CloudException
    {
        String result = null;
        CloudRequest downloadRequest = RequestFactory.createDownloadRequest(localPath, filePath);
        // 3145728 bytes is 3 × 1024 × 1024, the size cap passed to the download request.
        long MAX_SIZE = 3145728;//3mb
        downloadRequest.setMaxSize(MAX_SIZE);
        try
        {
            // In synchronous mode the result code is final once submitRequest returns. Any
            // CloudException is replaced by FSE_OFFLINE, so callers see the same error whatever
            // went wrong.
            connection.submitRequest(CloudService.TransferType.SYNCHRONOUSTYPE, downloadRequest);
            if (downloadRequest.getResultCode() != 1)
            {
                result = null;
            }
            else
            {
                result = localPath;
            }

        }
        catch (CloudException e)
        {
            String TAG = CloudDriveClient.TAG;
            (new StringBuilder()).append(e.getMessage()).append("\n").append(downloadRequest.getMessage()).toString();
            throw new CloudException(CloudErrorCode.FSE_OFFLINE);
        }
        return result;
    }

    /**
     * Starts the same 3 MB-capped download asynchronously and returns localPath at once, before
     * the file has arrived. It returns null only when the submission itself throws.
     */
    public final String syncAsync(String filePath, String localPath, CloudService.ProgressListener listener)
    {
        String result = localPath;
        CloudRequest downloadRequest = RequestFactory.createDownloadRequest(localPath, filePath);
        long MAX_SIZE = 3145728;//3mb
        downloadRequest.setMaxSize(MAX_SIZE);
        try
        {
            connection.submitRequest(CloudService.TransferType.ASYNCHRONOUSTYPE, downloadRequest);
        }
        catch (CloudException connectionexception)
        {
            String TAG = CloudDriveClient.TAG;
            (new StringBuilder()).append(connectionexception.getMessage()).append("\n").append(downloadRequest.getMessage()).toString();
            return null;
        }
        CloudService connectionmanager = connection;
        // The progress listener is set through a static method on CloudService, after the request
        // has already been submitted.
        CloudService.setListener(listener);
        return result;
    }

    /**
     * 上传文件。
     *
     * @param remoteFilepath 远程文件路径。
     * @param filepath       本地文件路径。
     * @param doOverwrite    在重名的情况下，是否覆盖。
     */
    public final boolean uploadFile(String remoteFilepath, String filepath, boolean doOverwrite)
    {
        // Loads the entire local file into memory, then sends it synchronously in blocks of 1024 ×
        // 100 = 102400 bytes; doOverwrite decides whether a remote file with the same name is
        // replaced.
        File file = new File(filepath);
        byte[] fileBytes = readFileBytes(file);
        // 创建上传请求
        CloudRequest uploadRequest = RequestFactory.createUploadRequest(filepath, remoteFilepath, fileBytes);
        Log.e(TAG, "2remoteFilePath:" + remoteFilepath);
        Log.e(TAG, "2localFilePath:" + filepath);
        uploadRequest.setOverwrite(doOverwrite);
        uploadRequest.setBlockSize(1024 * 100);
        // 执行网络请求
        CloudException ex;
        // A thrown CloudException is swallowed, and success is judged only from the request's
        // result code afterwards.
        try
        {
            connection.submitRequest(CloudService.TransferType.SYNCHRONOUSTYPE, uploadRequest);
        }
        catch (CloudException e)
        {
            ex = e;
            String TAG = CloudDriveClient.TAG;
            (new StringBuilder()).append(ex.getMessage()).append("\n").append(uploadRequest.getMessage()).toString();
        }
        // 取得请求结果的状态
        boolean result = uploadRequest.getResultCode() == 1;
        return result;
    }

    /**
     * Performs a two-step handshake: a connect request must return code 1 before the login request
     * carrying the credential string is sent. Connect failures raise ServiceException and login
     * failures raise LoginFailedException. On success, the credential string is returned encoded
     * with CipherUtil.
     */
    public final String authenticate(String accessToken)
            throws LoginErrors.ServiceException, LoginErrors.LoginFailedException
    {
        CloudRequest connectRequest = RequestFactory.createConnectRequest();
        CloudException ex;

        try
        {
            connection.handleRequest(connectRequest);
        }
        catch (CloudException e)
        {
            ex = e;
            String TAG = CloudDriveClient.TAG;
            (new StringBuilder()).append(ex.getMessage()).append("\n").append(connectRequest.getMessage()).toString();
            throw new LoginErrors.ServiceException(ex.getMessage());
        }
        if (connectRequest.getResultCode() != 1)
        {
            String TAG = CloudDriveClient.TAG;
            (new StringBuilder()).append("connecting fail!").append(connectRequest.getResultCode()).append("\n").append(connectRequest.getMessage()).toString();
            // The message is the result code directly followed by the request message, so code 5
            // with "busy" gives "5busy".
            throw new LoginErrors.ServiceException((new StringBuilder()).append(connectRequest.getResultCode()).append(connectRequest.getMessage()).toString());
        }
        CloudRequest loginRequest = RequestFactory.createLoginRequest(accessToken);
        try
        {
            connection.handleRequest(loginRequest);
        }
        catch (CloudException e)
        {
            ex = e;
            String TAG = CloudDriveClient.TAG;
            (new StringBuilder()).append(ex.getMessage()).append("\n").append(loginRequest.getMessage()).toString();
            throw new LoginErrors.LoginFailedException(accessToken, null);

        }
        if (loginRequest.getResultCode() != 1)
        {
            String TAG = CloudDriveClient.TAG;
            (new StringBuilder()).append("login fail!").append(loginRequest.getResultCode()).append("\n").append(loginRequest.getMessage()).toString();


            throw new LoginErrors.LoginFailedException(accessToken, null);
        }

        String str = CipherUtil.encode(accessToken, "ENCODE_KEY_PLACEHOLDER");
        return str;
    }

    /**
     * The entry is converted with a null parent, so the lookup of "/docs/a.txt" yields fileId and
     * path "/a.txt", not the full path that was looked up.
     */
    public final CloudFileData getFileInfo(String filePath)
            throws CloudException
    {
        CloudFileData fileData = null;
        CloudItem remoteEntry = resolveRemoteEntry(filePath);
        if (remoteEntry != null)
        {
            fileData = toCloudFile(remoteEntry, null);
        }
        return fileData;
    }

    public final void logout()
    {
        // The local token is cleared before the request is sent, so isLoggedIn is false even when
        // the logout request fails; such failures are swallowed.
        sessionToken = null;
        CloudRequest logoutRequest = RequestFactory.createLogoutRequest();
        try
        {
            connection.handleRequest(logoutRequest);
        }
        catch (CloudException e)
        {
            String TAG = CloudDriveClient.TAG;
            (new StringBuilder()).append(e.getMessage()).append("\n").append(logoutRequest.getMessage()).toString();
        }
    }

    /**
     * Returns an empty list, never null, for a null folder or a result code other than 1.
     * Connection errors are swallowed, and the result code alone decides whether entries are read.
     * Children get paths built from the folder's fileId.
     */
    public final List<CloudFileData> listFolder(CloudFileData parentCloudFolderInfo)
    {
        List<CloudFileData> result = new ArrayList<CloudFileData>();
        if (parentCloudFolderInfo != null)
        {
            CloudRequest folderRequest = RequestFactory.createListFolderRequest(parentCloudFolderInfo.fileId);
            try
            {
                connection.handleRequest(folderRequest);
            }
            catch (CloudException e)
            {
                String TAG = CloudDriveClient.TAG;
                (new StringBuilder()).append(e.getMessage()).append("\n").append(folderRequest.getMessage()).toString();
            }
            if (folderRequest.getResultCode() == 1)
            {
                List<CloudItem> entryList = folderRequest.getResult().getItems();
                for (int i = 0; i < entryList.size(); i++)
                {
                    CloudItem remoteEntry = entryList.get(i);
                    CloudFileData cloudItem = toCloudFile(remoteEntry, parentCloudFolderInfo);
                    result.add(cloudItem);
                }
            }
        }
        return result;
    }

    public final boolean isLoggedIn()
    {
        return !TextUtils.isEmpty(sessionToken);
    }
}
