/*
 * Holds a group's basic information as read from the server. fromJson maps each snake_case key to
 * a field with opt calls, and fromJsonArray applies it to every element of an array in order.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组基本信息数据类
 */
public final class GroupInfo extends SerializableModel {
	private static final long serialVersionUID = -3742660125491913315L;
	/**
	 * All fields keep the server values unchanged; string fields are empty strings and numeric
	 * fields 0 when fromJson finds no key.
	 */
	public final String status;
	public final String groupId;
	public final String name;
	public final String creator;
	public final long ctime;
	public final long mtime;
	public final long price;
	/**
	 * Read from "group_type"; JSON keys also differ from field names for groupId, creatorNickname,
	 * memberCount, fileCount, noteCount, warningMsg and helpLink.
	 */
	public final String groupType;
	public final String creatorNickname;
	public final long utime;
	public final long memberCount;
	public final long fileCount;
	public final long noteCount;
	public final long leftday;
	public final String warningMsg;
	public final String helpLink;
	
	public GroupInfo(
			String status, String groupId, String name, String creator
			, long ctime, long mtime, long price, String groupType
			, String creatorNickname, long utime, long memberCount
			, long fileCount, long noteCount, long leftday
			, String warningMsg, String helpLink) {
		this.status = status;
		this.groupId = groupId;
		this.name = name;
		this.creator = creator;
		this.ctime = ctime; 
		this.mtime = mtime;
		this.price = price;
		this.groupType = groupType;
		this.creatorNickname = creatorNickname;
		this.utime = utime;
		this.memberCount = memberCount;
		this.fileCount = fileCount;
		this.noteCount = noteCount;
		this.leftday = leftday;
		this.warningMsg = warningMsg;
		this.helpLink = helpLink;
	}
	
	/**
	 * Throws JSONException only when an element is not a JSON object; an empty array gives an
	 * empty list.
	 */
	public static ArrayList<GroupInfo> fromJsonArray(JSONArray a) 
			throws JSONException {
		ArrayList<GroupInfo> infolist = new ArrayList<>(a.length());
		for (int i = 0; i < a.length(); i++)
			infolist.add(GroupInfo.fromJson(a.getJSONObject(i)));
		return infolist;
	}
	
	/**
	 * No key is required, so even {} yields a GroupInfo of empty strings and zeros; a non-numeric
	 * value under a long key also reads as 0.
	 */
	public static GroupInfo fromJson(JSONObject obj) throws JSONException {
		return new GroupInfo(
			obj.optString("status")
			, obj.optString("groupid")
			, obj.optString("name")
			, obj.optString("creator")
			, obj.optLong("ctime")
			, obj.optLong("mtime")
			, obj.optLong("price")
			, obj.optString("group_type")
			, obj.optString("creator_nickname")
			, obj.optLong("utime")
			, obj.optLong("member_count")
			, obj.optLong("file_count")
			, obj.optLong("note_count")
			, obj.optLong("leftday")
			, obj.optString("warning_msg")
			, obj.optString("help_link")
		);
	}
}
