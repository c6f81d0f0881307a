package unnamed;

/**
 * Where a share's relay is reached, and the credentials it is asked with.
 */
public final class ConnectionConfig {

	private final String scheme;
	private final String host;
	private final int port;
	private String account;
	private ValidationInfo validation;

	public ConnectionConfig(String scheme, String host, int port) {
		this.scheme = scheme;
		this.host = host;
		this.port = port;
	}

	/** Both may be null for a relay that asks for none. */
	public final void setValidation(String account, ValidationInfo validation) {
		this.account = account;
		this.validation = validation;
	}

	public final String getAccount() {
		return account;
	}

	public final ValidationInfo getValidation() {
		return validation;
	}

	/** For example "http://127.0.0.1:6618". */
	public final String getAddress() {
		return scheme + "://" + host + ":" + port;
	}
}
