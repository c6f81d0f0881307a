/*
 * Fetches a raw token, gives a device id, and parses a response into an OAuthToken2.
 */
package unnamed;

public interface AccountService {

	String requestToken() throws Exception;

	String getDeviceId();

	OAuthToken2 parseToken(String responseString) throws Exception;
}
