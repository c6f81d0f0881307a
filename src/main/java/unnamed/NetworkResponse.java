/*
 * Immutable bundle of status code, flattened headers and entity that RequestExecutor hands to
 * SdkRequest.parseResponse.
 */
package unnamed;

import java.util.Map;

import org.apache.http.HttpEntity;

public final class NetworkResponse {
	public final int statusCode;
	public final Map<String, String> headers;
	public final HttpEntity entity;

	public NetworkResponse(int statusCode, Map<String, String> responseHeaders, HttpEntity entity) {
		this.statusCode = statusCode;
		this.headers = responseHeaders;
		this.entity = entity;
	}
}
