/*
 * Implements CloudFileSource over a WebdavResource client that login opens. login must succeed
 * before upload, download, rename or getFileInfo, because they all use that client. Uploads first
 * copy the local file to a .tmp sibling and send the copy. Downloads write to a .tmp file and then
 * rename it onto the destination. The spacedNames flag puts a space before target names and adds a
 * pause after uploading.
 */
package unnamed;

import android.os.SystemClock;

import cn.norvavio.moffice.documentmanager.storage.common.CloudErrors;
import cn.norvavio.moffice.documentmanager.storage.common.StreamUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * webdav协议访问的Webdav存储空间实现
 * 使用WebdavClient实现
 * 
 */
public final class WebdavStorage implements CloudFileSource {
	
	/** WebdavResource 实例对象 */
	private WebdavResource client = null;
	/**
	 * When true, uploaded files and created directories get a leading space, and directory
	 * creation errors are ignored.
	 */
	private boolean spacedNames;
	
	public WebdavStorage(boolean isSpacesInName) {
		spacedNames = isSpacesInName;
	}

	/**
	 * With to /docs and file report.doc, the target is /docs/report.doc, or /docs/ report.doc when
	 * spacedNames is set. The info is read back from the name without the space. The temp copy is
	 * deleted even when the upload or the lookup throws.
	 */
	public final SyncRecord upload(File file, String to, ProgressListener progressListener) throws Exception {
		 String tempFileName = file.getAbsolutePath() + ".tmp";
		 try {
			 /** 1. 拷贝到临时文件 */
			 FileUtil.copyFile(file.getAbsolutePath(), tempFileName);
			 File tempFile = new File(tempFileName);
			 
			 /** 2. 制定上传路径 */
			 if (!to.endsWith(File.separator)) {
				 to += File.separator;
			 }
			 String target = spacedNames ? to + " " + file.getName() : to + file.getName();
	
			 /** 3. 避免被锁 */
			 try {
				 // Failures while checking or releasing the lock are ignored, so the upload is
				 // still attempted.
				 if (this.client.isLocked()) {
					 this.client.unlock();
				 }
			 } catch (Exception e) {}
			 
			 /** 4. 上传到指定目录 */
			 this.client.upload(target, tempFile);
			 
			 if (spacedNames) {
				 SystemClock.sleep(3000);
			 }
			 
			 return getFileInfo(to + file.getName());
		 }
		 finally {
			 /** 7. 删除临时文件 */
			 FileUtil.deleteFile(tempFileName);
		 }
	}

	public final String download(String from, String to, ProgressListener progressListener) throws Exception {
		/** 1. 打开远程文件的输入流 */
		this.client.setPath(from);
		InputStream inputStream = this.client.openInputStream();
		
		/** 2. 下载并写到本地临时文件后再更名 */
		File tempFile = new File(to + ".tmp");
		try {
			// Throws unless the temp file was written whole and renamed onto to. The finally delete
			// then removes any temp file that is still there.
			if (!StreamUtil.writeToFile(tempFile, inputStream, progressListener) || !tempFile.renameTo(new File(to))) {
				throw new IOException("Could not save " + to);
			}
		}
		finally {
			FileUtil.deleteFile(tempFile.getAbsolutePath());
		}
		return to;
	}

	public final SyncRecord update(File file, String target, ProgressListener progressListener) throws Exception {
		// The remote name comes from the local file, not from target; only target's parent folder
		// is used.
		return upload(file, new File(target).getParent(), progressListener);
	}
	
	/**
	 * Creates a directory named dir next to parentDirectory. parent keeps everything up to and
	 * including the last '/', so /a/b and new give /a/new. A createDirectory failure is rethrown
	 * only when spacedNames is false; otherwise the result is true.
	 */
	public final boolean rename(String parentDirectory, String dir) throws Exception {
		this.client.setPath(parentDirectory);
		String parent = parentDirectory.substring(0, parentDirectory.lastIndexOf("/") + 1);
		if (!parent.endsWith(File.separator)) {
			parent += File.separator;
		}
		
		String target = spacedNames ? parent + " " + dir : parent + dir;
		try {
			this.client.createDirectory(target);
		}
		catch (Exception e) {
			if (!spacedNames) {
				throw e;
			}
		}
		
		return true;
	}

    /**
     * On connector failure this returns false, and client keeps its previous value.
     */
    public final boolean login(String url, String user, String password)
    {
        try {
        	client = WebdavConnector.openWebdavClient(url, user, password);
			return true;
		} catch (CloudErrors.CloudException e) {
			return false;
		}
    }

	public final SyncRecord getFolderInfo(String path) throws Exception {
		return null;
	}

	/**
	 * Moves the client to path and records the client's path, the parent of path, 0 and the remote
	 * size. A 404 becomes StorageException(NOT_FOUND), and other HTTP and I/O errors are rethrown.
	 */
	public final SyncRecord getFileInfo(String path) throws Exception {
		try {
			client.setPath(path);
		} catch (HttpStatusException e) {
			if (e.getStatusCode() == 404) {
				throw new StorageException(ErrorCode.NOT_FOUND);
			}
			
			throw e;
		} catch (IOException e) {
			throw e;
		}
		
		File file = new File(path);
		return new SyncRecord(client.getPath(), file.getParent(), 0, client.getSize());
	}
}
