/*
 * Represents a file or directory entry returned by the server, with identity, ownership, naming,
 * size and timestamp fields. fromJsonArray is the only parser here and reads every key with opt
 * calls, so a sparse JSON entry still produces an object filled with defaults rather than an
 * exception.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件/目录数据类
 */
public final class CloudFile extends SerializableModel {
	private static final long serialVersionUID = 8408497114436639516L;
	/**
	 * 父目录记录标识FILEID
	 */
	public final String parent;
	/**
	 * 页面访问URL
	 */
	public final String url;
	/**
	 * 文件大小
	 */
	public final String fileSize;
	/**
	 * 图标名称
	 */
	public final String pic;
	/**
	 * 所属用户
	 */
	public final String userid;
	/**
	 * 群组标识
	 */
	public final String groupId;
	/**
	 * 昵称
	 */
	public final String nickname;
	/**
	 * 修改时间戳
	 */
	public final Long mtime;
	/**
	 * 创建时间戳
	 */
	public final Long ctime;
	/**
	 * 文件名
	 */
	public final String fileName;
	/**
	 * 存储ID
	 */
	public final String sid;
	/**
	 * 校验码
	 */
	public final String checkCode;
	/**
	 * 记录标识FILEID
	 */
	public final String fileId;
	/**
	 * 记录类型
	 */
	public final String type;
	/**
	 * 用户数
	 */
	public final String userCount;
	/**
	 * 点击数
	 */
	public final long clicked;
	/**
	 * b64name
	 */
	public final String b64Name;
	
	/**
	 * Stores the values as given without checks; the parameter order must match the call in
	 * fromJsonArray, where many adjacent arguments share the String type and a swap would still
	 * compile.
	 */
	public CloudFile(String parent, String url, String fileSize
			, String pic, String userid, String groupId
			, String nickname, Long mtime, Long ctime
			, String fileName, String sid, String checkCode
			, String fileId, String type, String userCount
			, long clicked, String b64Name) {
		this.parent = parent;
		this.url = url;
		this.fileSize = fileSize;
		this.pic = pic;
		this.userid = userid;
		this.groupId = groupId;
		this.nickname = nickname;
		this.mtime = mtime;
		this.ctime = ctime;
		this.fileName = fileName;
		this.sid = sid;
		this.checkCode = checkCode;
		this.fileId = fileId;
		this.type = type;
		this.userCount = userCount;
		this.clicked = clicked;
		this.b64Name = b64Name;
	}
	
	/**
	 * Missing string keys become empty strings and missing numeric keys become 0, so mtime and
	 * ctime are never null when built here even though their fields are Long. Only an element that
	 * is not a JSON object throws JSONException.
	 */
	public static ArrayList<CloudFile> fromJsonArray(JSONArray a) 
			throws JSONException {
		ArrayList<CloudFile> fileList = new ArrayList<>(a.length());
		for (int i = 0; i < a.length(); i++) {
			JSONObject obj = a.getJSONObject(i);
			// JSON keys differ from field names: "fsize", "fname", "chkcode", "groupid" and
			// "user_count" fill fileSize, fileName, checkCode, groupId and userCount.
			fileList.add(new CloudFile(obj.optString("parent")
					, obj.optString("url")
					, obj.optString("fsize")
					, obj.optString("pic")
					, obj.optString("userid")
					, obj.optString("groupid")
					, obj.optString("nickname")
					, obj.optLong("mtime")
					, obj.optLong("ctime")
					, obj.optString("fname")
					, obj.optString("sid")
					, obj.optString("chkcode")
					, obj.optString("fileid")
					, obj.optString("type")
					, obj.optString("user_count")
					, obj.optLong("clicked")
					, obj.optString("b64name")));
		}
		return fileList;
	}
}
