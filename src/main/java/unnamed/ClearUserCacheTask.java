/*
 * Wipes one user's local state: the user database unless it is skipped, the local-id and
 * file-cache rows, then the user's folder under the app root directory. A failing database or
 * folder step throws SdkException before markSuccess.
 */
package unnamed;

import java.io.File;

/**
 * 清除指定用户缓存的任务
 *
 */
public final class ClearUserCacheTask extends NetworkTask {
	private final boolean skipUserDb;

	/**
	 * 创建一个清除指定用户缓存的任务
	 * 
	 * @param skipUserDb
	 *            跳过清除用户数据库
	 */
	public ClearUserCacheTask(boolean skipUserDb) {
		this.skipUserDb = skipUserDb;
	}

	@Override
	protected final int getTaskType() {
		return 1;
	}

	@Override
	protected final void doExecute(String appId, Session session) throws SdkException {
		if (!skipUserDb) {
			if (!DbManager.clearUserData(QingSdk.getAppContext(), appId, session.getUser().userid)) {
				throw new SdkException("clear user db fail.");
			}
		}

		// These two deletions report no failure, so the directory removal runs after them whatever
		// they did.
		new LocalIdTable(QingSdk.getAppContext()).deleteByUser(appId, session.getUser().userid);
		new FileCacheDao(QingSdk.getAppContext()).deleteByUser(appId, session.getUser().userid);

		// The user folder is the userid directory directly under the app root returned by
		// FilePaths.
		if (!FileUtils2
				.deleteRecursively(new File(FilePaths.getRootDir(appId).getAbsolutePath(), session.getUser().userid))) {
			throw new SdkException("clear user file cache fail.");
		}
		markSuccess();
	}
}
