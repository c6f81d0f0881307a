/*
 * Returns the records between two keys as FileItems sorted by FileComparator. They come either
 * from the local roaming table alone or from the server. Server records are saved locally as they
 * are read, so later local queries see them. A failed request records the error and falls back to
 * the same local query.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 获取一段范围内的记录的任务
 *
 */
public final class FetchRangeTask extends NetworkTask {
	/**
	 * startTime2 and endTime bound both the local listBetween query and the server request; fromId
	 * and appType are sent only to the server.
	 */
	private long startTime2;
	private long endTime;
	private String appType;
	private long fromId;
	private boolean useLocal;

	/**
	 * 创建一个获取一段范围内的记录的任务
	 * 
	 * @param useLocal
	 *            是否仅使用本地数据
	 * @param fromId
	 *            最小边界值
	 * @param startTime2
	 *            起始key
	 * @param endTime
	 *            结束key
	 * @param appType
	 *            应用的类型
	 */
	public FetchRangeTask(boolean useLocal, long fromId, long startTime2, long endTime, String appType) {
		this.useLocal = useLocal;
		this.startTime2 = startTime2;
		this.endTime = endTime;
		this.appType = appType;
		this.fromId = fromId;
	}

	private ArrayList<FileItem> queryLocal(String appId, Session session) {
		return FileItem.fromRecordList(new RoamingDao(QingSdk.getAppContext()).listBetween(appId, session.getUser().userid, startTime2, endTime));
	}

	@Override
	protected final int getTaskType() {
		return 1;
	}

	@Override
	protected final void doExecute(String appId, Session session) throws SdkException {
		ArrayList<FileItem> retval = new ArrayList<FileItem>();
		if (useLocal) {
			retval.addAll(queryLocal(appId, session));
		} else {
			Response response = RoamingApi.getRoamingInfos(appId, session, fromId, startTime2, endTime, appType);
			if (response.isOk()) {
				// Each server record is stored before conversion, and records that
				// FileItem.fromRecord turns into null are left out of the result.
				for (RoamingRecord2 record : (ArrayList<RoamingRecord2>) response.data) {
					RoamingListRecord item = new RoamingListRecord(record, appId);
					FileRecordManager.saveRecord(appId, session, item);
					FileItem fileItem = FileItem.fromRecord(item);
					if (fileItem != null) {
						retval.add(fileItem);
					}
				}
			} else {
				// 请求失败时退回本地缓存
				fail(new ApiException(response.result, response.msg));
				// The error goes to fail before the local rows are read with the same query the
				// useLocal case uses.
				retval.addAll(queryLocal(appId, session));
			}
		}

		// Both sources are sorted the same way, so callers get one ordering whichever path ran.
		Collections.sort(retval, new FileRecordManager.FileComparator());
		setResult(retval);
		markSuccess();
	}
}
