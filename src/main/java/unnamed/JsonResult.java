/*
 * Result whose payload is a parsed JSON object, consumed by ResponseParser2.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonResult extends Result<JSONObject> {
	public JsonResult(int code, JSONObject data) throws JSONException {
		super(code, data);
	}
}
