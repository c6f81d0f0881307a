package unnamed;

import java.util.Map;

/**
 * The relay's answer to a join: the viewer's own token, the session (the presenter's token) and
 * the headers that the presenter launched with.
 */
public final class JoinResponse {

	private final String token;
	private final String sessionId;
	private final Map<String, String> headers;

	public JoinResponse(String token, String sessionId, Map<String, String> headers) {
		this.token = token;
		this.sessionId = sessionId;
		this.headers = headers;
	}

	public final String getToken() {
		return token;
	}

	public final String getSessionId() {
		return sessionId;
	}

	public final Map<String, String> getHeaders() {
		return headers;
	}
}
