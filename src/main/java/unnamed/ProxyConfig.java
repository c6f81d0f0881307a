/*
 * Holds a proxy's scheme, host address and port, which Gson maps under the same names. With the
 * no-arg constructor, port stays 0 and both strings stay null, and the values are never checked.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProxyConfig {

	@Expose
	@SerializedName("scheme")
	String scheme;
	
	@Expose
	@SerializedName("address")
	String address;
	
	@Expose
	@SerializedName("port")
	int port;

	public ProxyConfig(String scheme, String address, int port) {
		this.scheme = scheme;
		this.address = address;
		this.port = port;
	}

	public ProxyConfig() {
	}

	public final String getAddress() {
		return address;
	}

	public final int getPort() {
		return port;
	}

	public final String getScheme() {
		return scheme;
	}
	
	
	
}
