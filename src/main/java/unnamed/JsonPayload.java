package unnamed;

import org.json.JSONException;

/**
 * a JsonWrapper which can be parsed from a JSON string.
 */
public final class JsonPayload extends JsonWrapper {

  public JsonPayload() {
    super();
  }

  public JsonPayload(String json) throws JSONException {
    super(json);
  }

  /**
   * Malformed JSON yields null instead of an exception, so callers must check for null.
   */
  public static JsonPayload parseOrNull(String json) {
    JsonPayload object = null;
    try {
      object = new JsonPayload(json);
    } catch (JSONException e) {
    }
    return object;
  }
}
