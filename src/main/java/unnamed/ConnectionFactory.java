/*
 * Builds a ConnectionConfig from scheme, host and port, with no validation set.
 */
package unnamed;

public final class ConnectionFactory {

	private ConnectionFactory() {
	}

	public static ConnectionConfig create(String scheme, String host, int port) {
		return new ConnectionConfig(scheme, host, port);
	}
}
