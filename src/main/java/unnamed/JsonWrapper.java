/*
 * Thin wrapper over a JSONObject that reads with defaults and writes without checked exceptions.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper {
	public JSONObject json;

	public JsonWrapper() {
		json = new JSONObject();
	}

	public JsonWrapper(JSONObject jsonObject) {
		if (jsonObject == null) {
			throw new IllegalArgumentException("object can not be null");
		}

		this.json = jsonObject;
	}

	public JsonWrapper(String jsonString) throws JSONException {
		this.json = new JSONObject(jsonString);
	}

	/**
	 * Returns null instead of throwing when the text is not a valid JSON object.
	 */
	public static JsonWrapper tryParse(String jsonString) {
		JsonWrapper jsonWrapper = null;
		try {
			jsonWrapper = new JsonWrapper(jsonString);
		} catch (JSONException e) {
		}
		return jsonWrapper;
	}

	public final String toJsonString() {
		return json.toString();
	}

	/**
	 * The opt getters return false, 0 or an empty string for a missing or mismatched key instead
	 * of throwing.
	 */
	public final boolean getBoolean(String key) {
		return json.optBoolean(key);
	}

	public final long getLong(String key) {
		return json.optLong(key);
	}

	public final String getString(String key) {
		return json.optString(key);
	}

	public final void put(String key, long val) {
		// A JSONException from put is swallowed, so a rejected entry is silently not stored.
		try {
			json.put(key, val);
		} catch (JSONException e) {
		}
	}

	public final void put(String key, String val) {
		try {
			json.put(key, val);
		} catch (JSONException e) {
		}
	}

	public final void put(String key, boolean val) {
		try {
			json.put(key, val);
		} catch (JSONException e) {
		}
	}
}
