package unnamed;

import org.jboss.netty.buffer.ChannelBuffer;

/**
 * The decoder calls this with exactly 16 bytes taken from a fixed header slot.
 */
public interface AddressDecoder {

	/**
	 * Decodes address data into {@link SppAddress}
	 * @param data
	 * @return {@link SppAddress}
	 */
	SppAddress decodeAddress(ChannelBuffer data);
	
}
