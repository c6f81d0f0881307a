/*
 * Parses the outcome of a batch file operation: fromJson turns the "faillist" array into
 * FailedFile entries and the optional "successlist" array of numbers into SuccessFileId entries,
 * then wraps both lists in an immutable result. The nested classes are plain value holders that
 * fromJson fills.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量处理记录返回结果数据类
 */
public final class BatchResult extends SerializableModel {
	private static final long serialVersionUID = -6236844660408821891L;
	/**
	 * 批量操作失败的文件ID列表及其对应的回传状态码和错误信息
	 */
	public final ArrayList<FailedFile> failList;
	/**
	 * 批量操作成功的文件ID列表
	 */
	public final ArrayList<SuccessFileId> successList;
	
	public BatchResult(ArrayList<FailedFile> failList
			, ArrayList<SuccessFileId> successList) {
		this.failList = failList;
		this.successList = successList;
	}

	/**
	 * The fail list is required, so a missing "faillist" throws JSONException; each entry must
	 * carry "fileid", "result" and "msg", while a missing "fname" becomes an empty string.
	 */
	public static BatchResult fromJson(JSONObject obj) throws JSONException {
		JSONArray a = obj.getJSONArray("faillist");
		ArrayList<FailedFile> failList = new ArrayList<>(a.length());
		for (int i = 0, j = a.length(); i < j; i++) {
			JSONObject o = a.getJSONObject(i);
			failList.add(new FailedFile(o.getString("fileid")
					, o.getString("result")
					, o.optString("fname")
					, o.getString("msg")));
		}
		// successList stays null when "successlist" is absent, so callers must treat null apart
		// from empty; for example {"faillist":[]} yields an empty failList and a null successList.
		ArrayList<SuccessFileId> successList = null;
		a = obj.optJSONArray("successlist");
		if (a != null) {
			successList = new ArrayList<>(a.length());
			for (int i = 0, j = a.length(); i < j; i++)
				successList.add(new SuccessFileId(a.getLong(i)));
		}
		return new BatchResult(failList, successList);
	}
	
	/**
	 * 批量操作失败的文件ID列表及其对应的回传状态码和错误信息
	 */
	public static final  class FailedFile {
		/**
		 * 文件记录标识
		 */
		public final String fileId;
		/**
		 * 操作结果
		 */
		public final String result;
		/**
		 * 文件名称
		 */
		public final String fileName;
		/**
		 * 操作结果描述
		 */
		public final String msg;
		
		public FailedFile(String fileId, String result, String fileName
				, String msg) {
			this.fileId = fileId;
			this.result = result;
			this.fileName = fileName;
			this.msg = msg;
		}
	}
	
	/**
	 * 批量操作成功的文件ID列表
	 */
	public static final  class SuccessFileId {
		/**
		 * 文件记录标识
		 */
		public final Long fileId;
		
		public SuccessFileId(Long fileId) {
			this.fileId = fileId;
		}
	}
}
