/*
 * Holds temporary storage credentials: an access key, secret key and session token, the bucket and
 * storage key they apply to, and an expiry value. fromJson reads all six keys strictly, so a
 * response missing any of them throws JSONException rather than producing partial credentials.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于表示临时的访问存储所需凭证的数据类。
 */
public final class StsCredentials extends SerializableModel {
	private static final long serialVersionUID = 1474446185273282521L;
	/**
	 * Access Key
	 */
	public final String accessKey;
	
	/**
	 * Secret Key
	 */
	public final String secretKey;
	
	/**
	 * Session Token
	 */
	public final String sessionToken;
	
	/**
	 * 存储的Bucket名称
	 */
	public final String bucket;
	
	/**
	 * Access Key/Secret Key/Session Token字段的有效时间
	 */
	public final long expires;
	
	/**
	 * 存储键
	 */
	public final String key;
	
	public StsCredentials(String accessKey, String secretKey
			, String sessionToken, String bucket, long expires, String key) {
		this.accessKey = accessKey;
		this.secretKey = secretKey;
		this.sessionToken = sessionToken;
		this.bucket = bucket;
		this.expires = expires;
		this.key = key;
	}
	
	public static StsCredentials fromJson(JSONObject obj) throws JSONException {
		return new StsCredentials(obj.getString("accesskey"), 
				obj.getString("secretkey"), obj.getString("sessiontoken"), 
				obj.getString("bucket"), obj.getLong("expires"), 
				obj.getString("key"));
	}
}
