/*
 * Represents one roaming record tying a file to the devices it was opened on, with timestamps,
 * status, path, size and flags. fromJsonArray parses each array element through fromJson, which
 * reads most keys strictly and turns the numeric is_tmp and deleted flags into booleans. The
 * "external" text is handed to JsonWrapper.tryParse.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于表示一个漫游记录的数据类。
 */
public final class RoamingRecord2 extends SerializableModel {
	private static final long serialVersionUID = -4597674850454186272L;
	public final String roamingId;
	public final String fileId;
	public final String appType;
	public final String operation;
	public final String name;
	public final String originalDeviceId;
	public final String originalDeviceName;
	public final String originalDeviceType;
	public final String currentDeviceId;
	public final String currentDeviceName;
	public final String currentDeviceType;
	public final long ctime;
	public final long collectionTime;
	public final long fileCtime;
	public final String status;
	public final String path;
	public final long size;
	public final String userid;
	/**
	 * True only when "is_tmp" is exactly 1.
	 */
	public final boolean isTmp;
	public final String fileSrc;
	public final String thumbnail;
	public final String movedToGroup;
	public final JsonWrapper external;
	/**
	 * True only when "deleted" is exactly 1; absent means false.
	 */
	public final boolean deleted;
	public final long mtime;
	
	/**
	 * Parameter order differs from field order: currentDeviceType comes before currentDeviceName,
	 * and fromJson passes "current_device_type" then "current_device_name" to match, so any new
	 * caller must keep that order.
	 */
	public RoamingRecord2(String roamingId, String fileId, String appType
			, String operation, String name, String originalDeviceId
			, String originalDeviceName, String originalDeviceType
			, String currentDeviceId, String currentDeviceType
			, String currentDeviceName, long ctime, long collectionTime
			, long fileCtime, String status, String path, long size
			, String userid, boolean isTmp, String fileSrc, String thumbnail
			, String movedToGroup, JsonWrapper external, boolean deleted
			, long mtime) {
		this.roamingId = roamingId;
		this.fileId = fileId;
		this.appType = appType;
		this.operation = operation;
		this.name = name; 
		this.originalDeviceId = originalDeviceId;
		this.originalDeviceName = originalDeviceName;
		this.originalDeviceType = originalDeviceType;
		this.currentDeviceId = currentDeviceId;
		this.currentDeviceType = currentDeviceType;
		this.currentDeviceName = currentDeviceName;
		this.ctime = ctime;
		this.collectionTime = collectionTime;
		this.fileCtime = fileCtime;
		this.status = status;
		this.path = path; 
		this.size = size; 
		this.userid = userid;
		this.isTmp = isTmp;
		this.fileSrc = fileSrc;
		this.thumbnail = thumbnail; 
		this.movedToGroup = movedToGroup;
		this.external = external;
		this.deleted = deleted;
		this.mtime = mtime;
	}
	
	/**
	 * Keeps array order; an empty array gives an empty list.
	 */
	public static ArrayList<RoamingRecord2> fromJsonArray(JSONArray a) 
			throws JSONException {
		ArrayList<RoamingRecord2> records = new ArrayList<>(a.length());
		for (int i = 0; i < a.length(); i++)
			records.add(fromJson(a.getJSONObject(i)));
		return records;
	}

	/**
	 * Every key through "file_src" is required and throws JSONException when missing. A null or
	 * absent "thumbnail" becomes an empty string; "is_tmp" must be numeric and only 1 gives true,
	 * so 2 reads as false; a missing "external" is passed to tryParse as an empty string; a
	 * missing "deleted" or "mtime" gives false or 0.
	 */
	public static RoamingRecord2 fromJson(JSONObject obj) throws JSONException {
		return new RoamingRecord2(obj.getString("roamingid"), 
				obj.getString("fileid"), obj.getString("app_type"), 
				obj.getString("operation"), obj.getString("name"), 
				obj.getString("original_device_id"), 
				obj.getString("original_device_name"), 
				obj.getString("original_device_type"), 
				obj.getString("current_device_id"), 
				obj.getString("current_device_type"),
				obj.getString("current_device_name"), 
				obj.getLong("ctime"), obj.getLong("collection_time"), 
				obj.getLong("file_ctime"), obj.getString("status"), 
				obj.getString("path"), obj.getLong("size"), 
				obj.getString("userid"), obj.getLong("is_tmp") == 1, 
				obj.getString("file_src"), 
				obj.isNull("thumbnail") ? "" : obj.getString("thumbnail"), 
				obj.optString("moved_to_group"), 
				JsonWrapper.tryParse(obj.optString("external", "")), 
				obj.optInt("deleted") == 1, obj.optLong("mtime"));
	}
}
