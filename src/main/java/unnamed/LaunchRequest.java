package unnamed;

import java.util.Map;

/**
 * What a presenter opens a relay session with: who asks, the protocol version viewers must speak,
 * how many peers it takes and the headers (the shared file's MD5, name, length and password) that
 * each viewer gets on joining.
 */
public final class LaunchRequest {

	private final String application;
	private final String version;
	private final boolean anonymous;
	private final int capacity;
	private final ValidationInfo validation;
	private final Map<String, String> headers;

	public LaunchRequest(String application, String version, boolean anonymous, int capacity,
			ValidationInfo validation, Map<String, String> headers) {
		this.application = application;
		this.version = version;
		this.anonymous = anonymous;
		this.capacity = capacity;
		this.validation = validation;
		this.headers = headers;
	}

	public final String getApplication() {
		return application;
	}

	public final String getVersion() {
		return version;
	}

	/** Whether viewers may join by the session number alone. */
	public final boolean isAnonymous() {
		return anonymous;
	}

	/** Peers the session takes, the presenter included. */
	public final int getCapacity() {
		return capacity;
	}

	public final ValidationInfo getValidation() {
		return validation;
	}

	public final Map<String, String> getHeaders() {
		return headers;
	}
}
