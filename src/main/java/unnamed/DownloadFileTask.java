/*
 * Refreshes a file's thumbnail. A config file next to it remembers which server thumbnail id is
 * cached. When the server reports the same id, the cached file is returned. Otherwise a fresh copy
 * is fetched into a temporary "dl" path and renamed into place. Failure paths still offer the old
 * file if it exists.
 */
package unnamed;

import java.io.File;

/**
 * 文件下载任务
 * 
 */
public final class DownloadFileTask extends FileSequentialTask {
	/**
	 * 创建一个文件下载任务
	 * 
	 * @param fileKey
	 *            文件key
	 */
	public DownloadFileTask(String fileKey) {
		setFileKey(fileKey);
	}

	/**
	 * Succeeds only when the file exists; otherwise the result is null and the task is left
	 * unmarked.
	 */
	private void deliverFile(File file) {
		if (file.exists()) {
			setResult(file);
			markSuccess();
		} else {
			setResult(null);
		}
	}

	@Override
	public final int getSequentialState() {
		return 0;
	}

	@Override
	protected final int getTaskType() {
		return 1;
	}

	@Override
	protected final void doExecute(String appId, Session session) throws SdkException {
		File file = FilePaths.getThumbnailDir(appId, session, this.fileKey);
		ThumbnailConfigFile mm = new ThumbnailConfigFile(file);
		mm.load();
		ThumbnailConfigItem item = mm.getItem();
		String fileKey = this.fileKey;
		String fileRoamingId = RoamingRecords.findRoamingId(appId, session.getUser().userid, fileKey);
		if (fileRoamingId != null) {
			Response resp = RoamingApi.getFileRoamingInfo(appId, session, fileRoamingId);
			if (resp.isOk()) {
				RoamingRecord2 roamingInfo = (RoamingRecord2) resp.data;
				// 缓存比较
				if ((item != null) && roamingInfo.thumbnail.equals(item.fileId)) {
					deliverFile(file);
				} else {
					fileKey = this.fileKey;
					File tempDir = new File(FilePaths.getUserDir(appId, session.getUser().userid, "t", fileKey), "dl");

					try {
						new StorageDispatcher(session).verifyFile(appId, session, roamingInfo.roamingId, tempDir, null);
					} catch (SdkException e) {
						// The old file, if present, is still set as the result before the error is
						// rethrown.
						deliverFile(file);
						throw e;
					}

					// A failed rename leaves the config unchanged and the task unmarked, offering
					// the old file if one exists.
					if (!tempDir.renameTo(file)) {
						setResult(file.exists() ? file : null);
						return;
					}

					setResult(file);
					// The new file's timestamp and thumbnail id are saved, so a later run with the
					// same server id skips the download.
					mm.setItem(new ThumbnailConfigItem(file.lastModified(), roamingInfo.thumbnail));
					mm.save();

					markSuccess();
				}
			} else {
				deliverFile(file);
				throw new ApiException(resp.result, resp.msg);
			}
		} else {
			deliverFile(file);
		}
	}
}
