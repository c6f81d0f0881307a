package unnamed;

import java.net.SocketAddress;

/**
 * The base class for C/S address, including server address and client address.
 */
public abstract class SppAddress extends SocketAddress {
	
	/**
	 * Get address item.
	 * @return address object.
	 */
	public abstract Object getAddress();
}
