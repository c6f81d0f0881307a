/*
 * Holds OAuth credentials in public fields that Gson maps under the same camelCase names. The
 * three-argument constructor leaves screenName and tokenSecret null, and OAuthAccount then leaves
 * those keys out of its validation info.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class OAuthToken2 {

	@Expose
	@SerializedName("userId")
	public String userId;

	@Expose
	@SerializedName("type")
	public String type;

	@Expose
	@SerializedName("screenName")
	public String screenName;

	@Expose
	@SerializedName("token")
	public String token;

	@Expose
	@SerializedName("tokenSecret")
	public String tokenSecret;

	public OAuthToken2(String userId, String token, String type) {
		this.userId = userId;
		this.token = token;
		this.type = type;
	}

	public OAuthToken2(String userId, String screenName, String token,
			String tokenSecret, String type) {
		this.userId = userId;
		this.screenName = screenName;
		this.token = token;
		this.tokenSecret = tokenSecret;
		this.type = type;
	}

	public OAuthToken2() {
	}

	/**
	 * Prints the token and the secret in full but leaves out type.
	 */
	public final String toString() {
		return "userId: " + userId + " screenName: " + screenName + " token: "
				+ token + " token_secret: " + tokenSecret;
	}
}
