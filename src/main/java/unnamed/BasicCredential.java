/*
 * Concrete Credential adding no behaviour; both constructors pass straight to the base class.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class BasicCredential extends Credential {
	private static final long serialVersionUID = -8056110281980722453L;

	public BasicCredential(JSONObject jsonObject) throws JSONException {
		super(jsonObject);
	}

	public BasicCredential(String accessId, String secretKey) {
		super(accessId, secretKey);
	}
}
