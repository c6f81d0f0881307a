/*
 * Immutable pair of an access token and its expiry value, built from a server JSON object through
 * fromJson.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访问令牌数据实体类
 *
 */
public final class AccessToken extends SerializableModel {
	private static final long serialVersionUID = -4935940942854091131L;
	/**
	 * 访问令牌
	 */
	public final String token;
	/**
	 * 访问令牌有效期
	 */
	public final long expires;
	
	public AccessToken(String token, long expires) {
		this.token = token;
		this.expires = expires;
	}
	
	/**
	 * Both keys are read with get calls, so a missing "token" or a non-numeric "expires" throws
	 * JSONException rather than giving a default.
	 */
	public static AccessToken fromJson(JSONObject obj) throws JSONException {
		return new AccessToken(obj.getString("token"), 
				obj.getLong("expires"));
	}
}
