/*
 * Records a file in the "recently used" list in two persisted phases. State 6 saves a local record
 * with a generated local id and posts an event. State 4 submits the record to the server, replaces
 * the local entry with the server's roaming record and succeeds. FACTORY and setResponse read and
 * write the same JSON keys, so TaskRegistry can store the task and rebuild it at its saved state.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建“最近使用”记录的任务
 *
 */
public class CreateRoamingRecordTask extends NetworkTask {
	/**
	 * Rebuilds a task from the keys written by setResponse; a missing "external" object becomes a
	 * null externalInfo.
	 */
	public static final TaskFactory FACTORY = new TaskFactory() {
		@Override
		public final NetworkTask createTask(JsonPayload payload) {
			JsonWrapper external;
			JSONObject e = payload.json.optJSONObject("external");
			if (e != null) {
				external = new JsonWrapper(e);
			} else {
				external = null;
			}

			return new CreateRoamingRecordTask(payload.getString("fname"), payload.getLong("fsize"), payload.getString("fpath"), payload.getString("op"), external, payload.getString("apptype"));
		}
	};

	private String fileName;
	private long fileSize;
	private String filePath;
	private String operation;
	private String appType;
	private JsonWrapper externalInfo;

	/**
	 * Cleared once the server rejects the submission, so shouldRetry stops further attempts;
	 * exceptions thrown by the request itself leave it true.
	 */
	private boolean retryable = true;

	/**
	 * 创建一个创建“最近使用”记录的任务
	 * 
	 * @param fileName
	 *            文件名
	 * @param fileSize
	 *            文件大小
	 * @param filePath
	 *            文件路径
	 * @param operation
	 *            操作名
	 * @param externalInfo
	 *            附加信息
	 * @param appType
	 *            应用的类型
	 */
	public CreateRoamingRecordTask(String fileName, long fileSize, String filePath, String operation, JsonWrapper externalInfo, String appType) {
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.filePath = filePath;
		this.operation = operation;
		this.externalInfo = externalInfo;
		this.appType = appType;
	}

	@Override
	public final void setResponse(JsonPayload payload) {
		payload.put("fname", fileName);
		payload.put("fsize", fileSize);
		payload.put("fpath", filePath);
		payload.put("op", operation);
		// "external" is written only when extra info exists, which matches the null handling in
		// FACTORY; a JSONException from put is ignored.
		if (externalInfo != null) {
			JSONObject json;
			JsonWrapper w = externalInfo;
			try {
				json = w != null ? w.json : null;
				payload.json.put("external", json);
			} catch (JSONException e) {
			}

		}
		payload.put("apptype", appType);
	}

	@Override
	protected final int getTaskType() {
		// The type depends on the phase: 268435457 while in state 4, and 1 otherwise.
		return getState() == 4 ? 268435457 : 1;
	}

	@Override
	public final boolean shouldRetry() {
		return this.retryable;
	}

	@Override
	protected final void doExecute(String appId, Session session) throws SdkException {
		// A fresh task (state 0) starts at the local phase; a restored task may already be in
		// state 4 and skip it.
		if (getState() == 0) {
			setState(6);
		}

		switch (getState()) {
		case 6: {
			// The record gets a new local id from createLocalId and a time from newRecordTime; the
			// saved item's parentKey becomes the task result.
			LocalRoamingRecord item = new LocalRoamingRecord(appId, session.getUser().userid, SdkUtils.createLocalId(), fileName, fileSize, SdkUtils.newRecordTime(), 0L, null, appType, "ok", null, false, filePath, externalInfo);
			FileRecords.saveFileByPath(appId, session, item);
			EventPoster.post();
			setResult(item.parentKey);
			notifyStatusChanged();
			// This call ends after the local phase; the server step runs only when doExecute is
			// next called in state 4.
			setState(4);
			break;
		}

		case 4: {
			Response response = UploadRequests.submitRequestFull(appId, session, null, fileName, appType, operation, fileSize, "ok", filePath, true, externalInfo, null);
			if (response.isOk()) {
				// The local entry keyed by filePath is removed before the server record is saved,
				// so the file is not listed twice.
				FileRecords.removeByPath(appId, session, filePath);
				FileRecordManager.saveRecord(appId, session, new RoamingListRecord((RoamingRecord2) response.data, appId));
				EventPoster.post();
				notifyStatusChanged();
				markSuccess();
			} else {
				// A server rejection is final and is never retried.
				retryable = false;
				throw new ApiException(response.result, response.msg);
			}
			break;
		}

		default:
			break;
		}
	}
}
