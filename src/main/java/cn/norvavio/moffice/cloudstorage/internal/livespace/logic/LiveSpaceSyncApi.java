/*
 * Syncs local files with a cloud folder service through a CloudFileClient that isAvailable creates
 * after checking the session token and matching the user name, so isAvailable must run before any
 * method that uses liveSpaceClient. Uploads copy the local file to a sibling ".tmp" file, stream
 * that copy through the multipart wrapper in uploadBody, then re-read the remote file info to
 * build a SyncRecord. uploadFile writes into a same-named file in the folder or creates one, while
 * downloadFile uploads only when the local SHA-1 differs from the remote revision. Each returned
 * SyncRecord carries the remote id, lastSize cast to int, and the modification time in
 * milliseconds.
 */
package cn.norvavio.moffice.cloudstorage.internal.livespace.logic;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.SyncRecord;
import unnamed.ClientConfig;
import unnamed.CloudErrorCode;
import unnamed.CloudException;
import unnamed.CloudFileClient;
import unnamed.CloudFileData;
import unnamed.FileDownloader;
import unnamed.FileUtil;
import unnamed.IoUtils;
import unnamed.Listener;
import unnamed.StorageItem;
import unnamed.SessionState;
import unnamed.Sha1Utils;
import unnamed.StorageProvider;

public class LiveSpaceSyncApi
  implements StorageProvider
{
  protected Context context;
  /**
   * The constructor leaves this null; isAvailable assigns a fresh client on every call.
   */
  protected CloudFileClient liveSpaceClient;
  // Wraps the uploaded file content in a single multipart/form-data part
  protected CloudFileClient.MultipartSource uploadBody = new CloudFileClient.MultipartSource()
  {
    @Override
    public final void addHeaders(HashMap<String, String> headers)
    {
      // The boundary named here must agree with the delimiter lines written by getPrefix and
      // getSuffix, or the server cannot find the part.
      headers.put("content-type", "multipart/form-data; boundary=----------------xLivE_boUndarY_$");
    }
    
    @Override
    public final byte[] getPrefix()
    {
      // Opens the single part with a delimiter line, the form field "FileCont" with the fixed
      // filename "name" whatever the local file is called, a binary content type, and the blank
      // line that ends the part headers; the file bytes follow directly.
      return "------------------xLivE_boUndarY_$\r\nContent-Disposition: form-data; name=\"FileCont\"; filename=\"name\"\r\nContent-Type: application/octet-stream\r\n\r\n".getBytes();
    }
    
    @Override
    public final byte[] getSuffix()
    {
      // The leading CRLF ends the file bytes, and the delimiter with a trailing "--" closes the
      // whole body.
      return "\r\n------------------xLivE_boUndarY_$--".getBytes();
    }
  };
  
  public LiveSpaceSyncApi(Context context, StorageItem profileInfo)
  {
    this.context = context;
  }
  
  /**
   * Linear scan that returns the first entry whose name equals name exactly (case-sensitive), or
   * null when none matches; name must not be null because equals is called on it.
   */
  private static CloudFileData findFileByName(List<CloudFileData> files, String name)
  {
    Iterator<CloudFileData> iterator = files.iterator();
    CloudFileData fileData;
    while (iterator.hasNext())
    {
      fileData = iterator.next();
      if (name.equals(fileData.name)) {
        return fileData;
      }
    }
    return null;
  }
  
  /**
   * Pass-through to the client; callers hand in the remote file's current lastSize, and the body
   * is framed by the given multipart source.
   */
  private void uploadStream(String fileId, int lastSize, long length, String sha1, InputStream stream, CloudFileClient.MultipartCallback callback)
    throws CloudException
  {
    this.liveSpaceClient.uploadFile(fileId, lastSize, length, sha1, stream, callback);
  }
  
  public final boolean canOverwrite(String fileId, String name)
    throws CloudException
  {
    // Returns whatever the client's rename reports for giving fileId the new name.
    return this.liveSpaceClient.rename(fileId, name);
  }
  
  public final SyncRecord uploadFile(File file, String folderId, Listener listener)
    throws CloudException, FileNotFoundException
  {
    // The upload reads from a temporary copy that is removed afterwards
    String tmpPath = file.getAbsolutePath() + ".tmp";
    FileInputStream stream = null;
    try
    {
      FileUtil.copyFile(file.getAbsolutePath(), tmpPath);
      File tmpFile = new File(tmpPath);
      stream = new FileInputStream(tmpFile);
      // Matching is by exact file name within folderId, so if the folder already holds "a.doc",
      // uploading a local "a.doc" replaces that entry's content instead of adding a second file.
      CloudFileData existing = findFileByName(this.liveSpaceClient.listDirectory(folderId), file.getName());
      // The hash and length come from the original file, while the bytes are read from the temp
      // copy taken just before.
      String sha1 = Sha1Utils.getFileSha1(file.getAbsolutePath());
      CloudFileData uploaded;
      if (existing != null)
      {
        uploadStream(existing.fileId, (int)existing.lastSize, file.length(), sha1, stream, this.uploadBody);
        // Re-read after the upload so the record holds the server's new size and time.
        uploaded = this.liveSpaceClient.getFileInfo(existing.fileId);
      }
      else
      {
        String name = file.getName();
        long length = file.length();
        CloudFileClient.MultipartSource source = this.uploadBody;
        CloudFileData created = this.liveSpaceClient.newFile(folderId, name);
        this.liveSpaceClient.uploadFile(created.fileId, (int)created.lastSize, length, sha1, stream, source);
        uploaded = this.liveSpaceClient.getFileInfo(created.fileId);
      }
      // A file that cannot be found after the upload becomes a general error instead of a null
      // record.
      if (uploaded == null) {
        throw new CloudException(CloudErrorCode.FSE_GENERAL_ERROR);
      }
      return new SyncRecord(uploaded.fileId, folderId, (int)uploaded.lastSize, uploaded.modifiedTime.getTime());
    }
    finally
    {
      // Runs on success and failure alike; the stream is closed before the temp copy is deleted.
      IoUtils.closeQuietly(stream);
      FileUtil.deleteFile(tmpPath);
    }
  }
  
  /**
   * Downloads the remote file to localPath and passes fileData.size to FileDownloader as the
   * expected length for the listener. When the file info is null, it calls listener.onCancel and
   * downloads nothing. In both cases it returns localPath unchanged.
   */
  public final String uploadText(String fileId, String localPath, Listener listener)
    throws Exception
  {
    CloudFileData fileData = this.liveSpaceClient.getFileInfo(fileId);
    if (fileData == null) {
      listener.onCancel();
    } else {
      FileDownloader.saveToFile(localPath, this.liveSpaceClient.download(fileId), fileData.size, listener);
    }
    return localPath;
  }
  
  public final SyncRecord downloadFile(File file, String fileId, Listener listener)
    throws CloudException, FileNotFoundException
  {
    String tmpPath = file.getAbsolutePath() + ".tmp";
    FileInputStream stream = null;
    try
    {
      FileUtil.copyFile(file.getAbsolutePath(), tmpPath);
      File tmpFile = new File(tmpPath);
      stream = new FileInputStream(tmpFile);
      // A missing remote file fails here, before any hashing or upload.
      CloudFileData fileData = this.liveSpaceClient.getFileInfo(fileId);
      if (fileData == null) {
        throw new CloudException(CloudErrorCode.FSE_GENERAL_ERROR);
      }
      String sha1 = Sha1Utils.getFileSha1(file.getPath());
      // Only upload when the local content differs from the remote revision
      if (!sha1.equals(fileData.revision))
      {
        uploadStream(fileData.fileId, (int)fileData.lastSize, file.length(), sha1, stream, this.uploadBody);
        // Fetched again so the record reflects the upload; the check below covers this second
        // lookup returning null. When the hashes match, the first lookup is reused and nothing is
        // sent.
        fileData = this.liveSpaceClient.getFileInfo(fileId);
      }
      if (fileData == null) {
        throw new CloudException(CloudErrorCode.FSE_GENERAL_ERROR);
      }
      // No folder id is known here, so the record's folder is null.
      return new SyncRecord(fileData.fileId, null, (int)fileData.lastSize, fileData.modifiedTime.getTime());
    }
    finally
    {
      IoUtils.closeQuietly(stream);
      FileUtil.deleteFile(tmpPath);
    }
  }
  
  /**
   * Returns null instead of throwing when the file info is missing.
   */
  public final SyncRecord getFileRoot(String fileId)
    throws CloudException
  {
    CloudFileData fileData = this.liveSpaceClient.getFileInfo(fileId);
    return fileData != null ? new SyncRecord(fileData.fileId, null, (int)fileData.lastSize, fileData.modifiedTime.getTime()) : null;
  }
  
  /**
   * Same lookup and record as getFileRoot, but declared to throw Exception.
   */
  public final SyncRecord getFileEntry(String fileId)
    throws Exception
  {
    CloudFileData fileData = this.liveSpaceClient.getFileInfo(fileId);
    return fileData != null ? new SyncRecord(fileData.fileId, null, (int)fileData.lastSize, fileData.modifiedTime.getTime()) : null;
  }
  
  @Override
  public final boolean isAvailable()
    throws CloudException
  {
    SessionState sessionState = new SessionState(this.context);
    sessionState.refresh();
    String token = sessionState.token;
    // A null or empty token throws FSE_NOTLOGIN instead of returning false, so callers can tell a
    // logged-out state apart from a failed check.
    if ((token == null) || ("".equals(token))) {
      throw new CloudException(CloudErrorCode.FSE_NOTLOGIN);
    }
    ClientConfig clientConfig = new ClientConfig();
    clientConfig.loadResources(this.context);
    // The client field is replaced here even when the user check below then fails.
    this.liveSpaceClient = new CloudFileClient(clientConfig);
    boolean available = false;
    try
    {
      String userName = this.liveSpaceClient.loadUserInfo(token);
      // Available only when the server's user name exactly equals the stored account's decoded
      // user name. A CloudException from the lookup leaves the result false.
      available = sessionState.account.decodeUserName().equals(userName);
    }
    catch (CloudException e)
    {
      // a failed lookup counts as not available
    }
    return available;
  }
}
