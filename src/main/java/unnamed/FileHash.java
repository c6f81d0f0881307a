/*
 * Holds two hash strings of a file, "hash" and "sha1", parsed by fromJson, which throws
 * JSONException when either key is absent.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件散列值信息
 */
public final class FileHash extends SerializableModel {
	private static final long serialVersionUID = 1437904685393045370L;
	/**
	 * 文件hash值
	 */
	public final String hash;
	/**
	 * 文件sha1值
	 */
	public final String sha1;
	
	public FileHash(String hash, String sha1) {
		this.hash = hash;
		this.sha1 = sha1;
	}
	
	public static FileHash fromJson(JSONObject obj) throws JSONException {
		return new FileHash(obj.getString("hash"), obj.getString("sha1"));
	}
}
