/*
 * Unpacks the 8-byte header word into version, header length, action and package length, and gives
 * value equality over those four fields. The decoder uses it to size the extension and the
 * payload.
 */
package unnamed;

/**
 * POJO, contains spp-version, header length, action, and the package length.
 */
public final class SppHeader {

	/**
	 * Bits 48 to 55, the reserve byte, are dropped. For 0x1200_0028_0012_0030: version 0x12,
	 * header length 40, action 0x12, package length 48.
	 */
	SppHeader(final long header0) {
		version = (int) ((header0 & 0xFF00_0000_0000_0000L) >>> 56);
		headerLength = (int) ((header0 & 0x0000_FFFF_0000_0000L) >>> 32);
		packageLength = (int) ((header0 & 0x0000_0000_0000_FFFFL) >>> 0);
		actionType = (int) ((header0 & 0x0000_0000_FFFF_0000L) >>> 16);
	}

	/**
	 * Accessor
	 * 
	 * @return The length of the payload.
	 */
	public final int getPayloadLength() {
		// With the example above, 48 - 40 gives 8; an inconsistent header can give a negative
		// value, which the decoder rejects.
		final int length = packageLength - headerLength;
		return length;
	}

	@Override
	public final boolean equals(final Object obj) {
		final boolean result;

		if (this == obj) {
			result = true;
		} else if (obj == null) {
			result = false;
		} else if (getClass() != obj.getClass()) {
			result = false;
		} else {
			final SppHeader msg = (SppHeader) obj;

			if(headerLength != msg.headerLength) {
				result = false;
			}else if(actionType != msg.actionType) {
				result = false;
			}else if(packageLength != msg.packageLength) {
				result = false;
			}else if(version != msg.version) {
				result = false;
			}else{
				result = true;
			}
		}

		return result;
	}

	@Override
	public final int hashCode() {
		// Uses the same four fields as equals, so equal headers hash alike.
		int h = 1;
		h = h * 31 + headerLength;
		h = h * 31 + actionType;
		h = h * 31 + packageLength;
		h = h * 31 + version;
		return h;
	}

	@Override
	public final String toString() {
		final int version = this.version;
		final int headerLength = this.headerLength;
		final int packageLength = this.packageLength;
		final String actionType = "0x" + Integer.toHexString(this.actionType);
		return "version:        " + version + "\n" + "header length:  " + headerLength + "\n" + "package length: " + packageLength + "\n" + "action type:    " + actionType + "\n";
	}
	
	/**
	 * Fields parsed from the 8-byte header value.
	 */
	int version;			// spp-version,		top 8 bits
	int headerLength;		// header length,	bits 32 ~ 47
	public int packageLength;	// package length,	low 16 bits
	public int actionType;	// action type,		bits 16 ~ 31
}
