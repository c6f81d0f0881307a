/*
 * Login parameters of type "oauth", built by copying an OAuthToken2's user id, screen name, token,
 * secret and type into validation info under snake_case keys.
 */
package unnamed;

public final class OAuthAccount extends AccountLoginParams {

	public OAuthAccount(AccountLoginParams base) {
		super(base);
	}

	public OAuthAccount(OAuthToken2 oauth, String deviceId) {
		this.accountType = "oauth";
		putIfNotNull("user_id", oauth.userId);
		putIfNotNull("screen_name", oauth.screenName);
		putIfNotNull("token", oauth.token);
		putIfNotNull("token_secret", oauth.tokenSecret);
		putIfNotNull("type", oauth.type);
		this.deviceId = deviceId;
	}

	/**
	 * Skips null values, so token fields that are absent leave no key in the map.
	 */
	private void putIfNotNull(String k, String v) {
		if (k != null && v != null) {
			this.getValidationInfo().put(k, v);
		}
	}
}
