package unnamed;

/**
 * The encoder sizes its output as if each result here is 16 bytes long.
 */
public interface AddressEncoder {
	
	/**
	 * Encodes address data into a specified format.
	 * @param address
	 * @return data
	 */
	byte[] encodeAddress(SppAddress address);

}
