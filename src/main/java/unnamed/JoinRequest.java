/*
 * Holds the application name, version and validation a viewer joins with, all fixed at
 * construction; only the host is set afterwards, through setHost, and it stays null until then.
 */
package unnamed;

/**
 * A viewer's request to join the relay session whose number is its host.
 */
public final class JoinRequest {

	private final String application;
	private final String version;
	private final ValidationInfo validation;
	private String host;

	public JoinRequest(String application, String version, ValidationInfo validation) {
		this.application = application;
		this.version = version;
		this.validation = validation;
	}

	/**
	 * A later call replaces any host set before.
	 */
	public final void setHost(String host) {
		this.host = host;
	}

	public final String getHost() {
		return host;
	}

	public final String getApplication() {
		return application;
	}

	public final String getVersion() {
		return version;
	}

	public final ValidationInfo getValidation() {
		return validation;
	}
}
