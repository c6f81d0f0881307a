/*
 * Collects key/value pairs into one JSONObject through put and sends them as a UTF-8 JSON request
 * body; a request with no pairs has a null body.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送Json消息的Request
 */
public abstract class JsonRequestBase<T> extends SdkRequest<T> {
	/**
	 * Created by the first put, so a request that never calls put keeps this null and sends no
	 * body.
	 */
	private JSONObject jsonBody;

	public JsonRequestBase(int method, String url) {
		super(method, url);
	}

	/**
	 * True because getBody builds a new entity from jsonBody on each call, so the same body can be
	 * sent again.
	 */
	@Override
	public final boolean isRepeatable() {
		return true;
	}

	private String buildBodyString() {
		if (jsonBody == null || jsonBody.length() <= 0) {
			return null;
		} else {
			return jsonBody.toString();
		}
	}

	@Override
	public final String getBodyContentType() {
		return new StringBuilder("application/json; charset=").append("utf-8").toString();
	}

	@Override
	public final HttpEntity getBody() {
		ByteArrayEntity entity = null;
		String bodyString = buildBodyString();
		if (bodyString != null) {
			try {
				byte[] bytes = bodyString.getBytes("utf-8");
				entity = new ByteArrayEntity(bytes);
			} catch (UnsupportedEncodingException e) {
			}
		}

		return entity;
	}

	@Override
	public final String getDebugInfo() {
		StringBuilder builder = new StringBuilder(super.getDebugInfo());
		builder.append(String.format(Locale.US, "Body: %s\n", buildBodyString()));
		return builder.toString();
	}

	public final void put(String key, Object value) {
		if (jsonBody == null) {
			jsonBody = new JSONObject();
		}

		try {
			jsonBody.put(key, value);
		} catch (JSONException e) {
			// A JSONException, thrown for example for a non-finite number, becomes an unchecked
			// exception that names the key and value.
			throw new IllegalArgumentException("Bad param, key=" + key + " value=" + value);
		}
	}
}
