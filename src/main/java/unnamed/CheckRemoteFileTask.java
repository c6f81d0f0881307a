/*
 * Decides whether the file behind a key needs uploading. It looks up the file's roaming id and, if
 * there is one, fetches the server metadata and compares it with the local cache. The boolean
 * answer becomes the task result.
 */
package unnamed;

/**
 * 检查远程文件并确定其需要上传的任务
 *
 */
public final class CheckRemoteFileTask extends FileSequentialTask {
	/**
	 * 创建一个检查远程文件的任务
	 * 
	 * @param fileKey
	 *            文件key
	 */
	public CheckRemoteFileTask(String fileKey) {
		setFileKey(fileKey);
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
		boolean shouldUpload = false;
		String fileKey = this.fileKey;
		// No roaming id means the file has no remote record, so the result stays false and no
		// network call is made.
		String roamingId = RoamingRecords.findRoamingId(appId, session.getUser().userid, fileKey);

		if (roamingId != null) {
			Response resp = RoamingApi.getFileMetadata(appId, session, roamingId);
			if (resp.isOk()) {
				CloudFileInfo lastUploaded = (CloudFileInfo) resp.data;
				shouldUpload = FileCacheHelper.shouldUpload(appId, session, fileKey, lastUploaded);
			} else if (!"fileNotExists".equalsIgnoreCase(resp.result)) {
				// A "fileNotExists" reply, compared case-insensitively, is not an error: the
				// result stays false and the task still reaches markSuccess.
				throw new ApiException(resp.result, resp.msg);
			}
		}

		setResult(shouldUpload);
		markSuccess();
	}
}
