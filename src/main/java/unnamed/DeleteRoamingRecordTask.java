/*
 * Deletes one "recently used" record and, where it can, the cached file behind it. Local ids are
 * removed only from the local file records. Server ids are deleted through the API first, then
 * removed from the roaming table, and the removed row's conflict key is handed to the following
 * row. In both cases the file id found beforehand is used to drop the local-id mapping and the
 * cached file directory.
 */
package unnamed;

import java.io.File;

/**
 * 删除指定id的“最近使用”记录的任务
 *
 */
public final class DeleteRoamingRecordTask extends NetworkTask {
	private String roamingId;

	/**
	 * 创建一个删除指定id的“最近使用”记录的任务
	 * 
	 * @param roamingId
	 *            id
	 */
	public DeleteRoamingRecordTask(String roamingId) {
		this.roamingId = roamingId;
	}

	@Override
	protected final int getTaskType() {
		return 1;
	}

	@Override
	protected final void doExecute(String appId, Session session) throws SdkException {
		String fileId = null;
		// A local id has no server counterpart, so no API call is made for it.
		if (SdkUtils.isLocalId(roamingId)) {
			LocalRoamingRecord item = FileRecords.findByRoamingId(appId, session, roamingId);
			if (item != null) {
				fileId = item.fileId;
			}
			FileRecords.removeByRoamingId(appId, session, roamingId);
		} else {
			String userId = session.getUser().userid;
			// The file id is read before the server delete, because the row is removed afterwards.
			RoamingListRecord record = new RoamingDao(QingSdk.getAppContext()).findByRoamingId(appId, userId, roamingId);
			if (record != null) {
				fileId = record.fileId;
			}
			Response response = RoamingApi.deleteRoamingInfo(appId, session, roamingId);
			// On server failure nothing local is changed and the exception aborts the task.
			if (!response.isOk()) {
				throw new ApiException(response.result, response.msg);
			}
			String userId1 = session.getUser().userid;
			RoamingDao dao = new RoamingDao(QingSdk.getAppContext());
			RoamingListRecord removed = dao.findByRoamingId(appId, userId1, roamingId);
			if (removed != null) {
				// 将被删除记录的续取位置转交给后一条记录
				if (!removed.isConflictFree()) {
					RoamingListRecord following = dao.findAfter(appId, userId1, removed.modifiedMillis);
					if (following != null && following.isConflictFree()) {
						following.conflictKey = removed.conflictKey;
						dao.update2(following);
					}
				}
				dao.deleteByUserAndColumn(appId, userId1, "roamingid", roamingId);
				FileRecordManager.refreshRecord(appId, userId1, removed.fileId);
			}
		}

		if (fileId != null) {
			// A server file id is first mapped back through RoamingRecords; a null result skips
			// cache cleanup.
			if (!SdkUtils.isLocalId(fileId)) {
				fileId = RoamingRecords.findFileId(appId, session.getUser().userid, fileId);
			}

			if (fileId != null) {
				SessionRecord l = LocalIdRecords.findLocalId(appId, session, fileId);
				if (l != null) {
					// The local-id row's label is used as the guid key into the cached file
					// records.
					String guid = l.label;
					RemoteFile f = GuidRecords.findGuid(appId, session, guid);
					// 如果文件还在缓存中，就一并删掉
					if (f != null) {
						LocalIdRecords.removeLocalId(appId, session, fileId);
						GuidRecords.removeGuid(appId, session, guid);
						try {
							File dir = FilePaths.getFileDir(appId, session, f);
							// The parent of the file's directory is removed, so the whole per-file
							// cache folder goes with it.
							dir = dir.getParentFile();
							FileUtils2.deleteRecursively(dir);
						} catch (CancelException e) {
							// A cancellation while resolving the path is only logged; the records
							// are already removed and the task still succeeds.
							SdkLogger.debug("delete file = %s cache fail!", f.fileName);
						}
					} else {
						LocalIdRecords.removeLocalId(appId, session, fileId);
					}
				}
			}
		}

		// Posted on every path that reaches here, whether or not a cached file was found.
		EventPoster.post();

		markSuccess();
	}
}
