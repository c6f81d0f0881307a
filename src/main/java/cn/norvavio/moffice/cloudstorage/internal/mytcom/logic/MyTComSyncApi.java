/*
 * Wraps a CloudSession as a StorageProvider for one saved account. isAvailable builds the session
 * from the account's decoded password and checks it by loading user info. The transfer and lookup
 * methods then call through that session, so isAvailable must run first because client stays null
 * until then. Results come back as SyncRecord values built from the remote path, a parent or
 * server path, 0 and the remote modify time in milliseconds.
 */
package cn.norvavio.moffice.cloudstorage.internal.mytcom.logic;

import android.content.Context;

import java.io.File;

import unnamed.ApiIOException;
import unnamed.SyncRecord;
import unnamed.CloudErrorCode;
import unnamed.CloudException;
import unnamed.CloudSession;
import unnamed.FileDownloader;
import unnamed.Listener;
import unnamed.MyTComFileData;
import unnamed.StorageItem;
import unnamed.StorageProvider;

public class MyTComSyncApi implements StorageProvider {
	
	private static final String TAG = MyTComSyncApi.class.getName();
	private CloudSession client;
	private Context context;
	private StorageItem account;

	
	public MyTComSyncApi(Context context, StorageItem account){
		this.context = context;
		this.account = account;
	}
	
	public final boolean canOverwrite(String serverPath, String localPath) throws Exception {
		// Returns true when the session's fetchOrDownload gives a non-null result for this pair of
		// paths.
		return this.client.fetchOrDownload(serverPath, localPath) != null;
	}
	
	@Override
	public final boolean isAvailable() throws CloudException {
		// An empty user name or password means no saved login, so this fails before any session is
		// built.
		if ("".equals(this.account.userName) || "".equals(this.account.password)) {
			throw new CloudException(CloudErrorCode.FSE_NOTLOGIN);
		}
		String[] asTokens = this.account.decodePassword().split("@@@");
		this.client = new CloudSession(this.context);
		boolean result = false;
		// The decoded password must split into exactly three parts on "@@@"; any other count
		// leaves result false without contacting the server.
		if(asTokens.length == 3){
			this.client.setCredentials(asTokens[0], asTokens[1], asTokens[2]);
			try {
				result = this.client.loadUserInfo();
			} catch (ApiIOException e) {
				String tag = TAG;
			}
		}
		return result;
	}

	public final SyncRecord uploadFile(File localFile, String serverPath, Listener listener) throws Exception {
		MyTComFileData data = client.uploadFile(serverPath, localFile.getAbsolutePath());
		return new SyncRecord(data.path, serverPath, 0, data.modifyTime.getTime());
	}
	
	public final String uploadText(String serverPath, String localPath, Listener listener) throws Exception {
		MyTComFileData file = client.getFileInfo(serverPath);
		if (file == null) {
			listener.onCancel();
		} else {
			FileDownloader.download(localPath, client.openStream(file), file.getFileSize(), listener);
		}
		return localPath;
	}

	public final SyncRecord downloadFile(File localFile, String serverPath, Listener listener) throws Exception {
		MyTComFileData file = client.uploadToFolder(serverPath, localFile.getAbsolutePath());
		return new SyncRecord(file.path, file.parentPath, 0, file.modifyTime.getTime());
	}

	public final SyncRecord getFileRoot(String serverPath) throws Exception {
		MyTComFileData file = client.getFileInfo(serverPath);
		if (file == null) {
			throw new CloudException(CloudErrorCode.FSE_FILENOTFOUND);
		}
		return new SyncRecord(file.path, file.parentPath, 0, file.modifyTime.getTime());
	}

	public final SyncRecord getFileEntry(String serverPath) throws Exception {
		return null;
	}

}
