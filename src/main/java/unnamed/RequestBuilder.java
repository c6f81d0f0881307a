package unnamed;

import android.net.Uri;

/**
 * Builds a request url from a base url and its query parameters. A null value leaves its
 * parameter out, so callers may pass optional values as they come.
 */
public final class RequestBuilder {
	public final Uri.Builder uriBuilder;

	public RequestBuilder(String url) {
		uriBuilder = Uri.parse(url).buildUpon();
	}

	public RequestBuilder addParam(String name, String value) {
		if (value != null) {
			uriBuilder.appendQueryParameter(name, value);
		}
		return this;
	}

	public RequestBuilder addString(String name, String value) {
		return addParam(name, value);
	}

	/** Also leaves out an empty value. */
	public RequestBuilder addNullableString(String name, String value) {
		return value == null || value.length() == 0 ? this : addParam(name, value);
	}

	public RequestBuilder addLong(String name, Long value) {
		return addParam(name, value == null ? null : value.toString());
	}

	public String getUrl() {
		return uriBuilder.build().toString();
	}
}
