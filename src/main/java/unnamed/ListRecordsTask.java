/*
 * Reads up to limit records from local storage through FileRecordManager and returns them as
 * FileItems, with no server call.
 */
package unnamed;

/**
 * 获取指定数量的记录并更新到指定记录的任务
 *
 */
public final class ListRecordsTask extends NetworkTask {
	private long cursorTime;
	private int limit;

	/**
	 * 创建一个获取指定数量的记录并更新到指定记录的任务
	 * 
	 * @param cursorTime
	 *            指定记录的key
	 * @param limit
	 *            数量
	 */
	public ListRecordsTask(long cursorTime, int limit) {
		this.cursorTime = cursorTime;
		this.limit = limit;
	}

	@Override
	protected final int getTaskType() {
		return 1;
	}

	@Override
	protected final void doExecute(String appId, Session session) {
		// A cursorTime of 0 uses listRecordsSince; any other value is passed to listRecords as the
		// position to list from.
		setResult(0L == cursorTime ? FileItem.fromRecordList(FileRecordManager.listRecordsSince(appId, session.getUser().userid, limit)) : FileItem.fromRecordList(FileRecordManager.listRecords(appId, session.getUser().userid, cursorTime, limit)));
		markSuccess();
	}
}
