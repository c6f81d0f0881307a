package unnamed;

import org.apache.http.client.HttpClient;

/**
 * The HTTP client that the server API calls share: pooled, with 30 s read and connect timeouts.
 */
public final class HttpConfig {
	private static final int TIMEOUT_MILLIS = 30000;
	private static HttpClient client;

	private HttpConfig() {
	}

	public static synchronized HttpClient getConfig() {
		if (client == null) {
			client = HttpClientFactory.createDefaultHttpClient(TIMEOUT_MILLIS);
		}
		return client;
	}
}
