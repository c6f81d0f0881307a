/*
 * Base for turning a JsonResult into a typed value; parseSafely rethrows a JSONException from
 * parse as JsonParseException.
 */
package unnamed;

import org.json.JSONException;

public abstract class ResponseParser2<T> {
	public abstract T parse(JsonResult jsonResult) throws JSONException;

	public final T parseSafely(JsonResult jsonResult) throws JsonParseException {
		try {
			return parse(jsonResult);
		} catch (JSONException e) {
			throw new JsonParseException(e);
		}
	}
}
