package unnamed;

/**
 * Bytes read in whole (a CMap, an embedded image), handed to the parser that reads them.
 */
public final class ByteSource {
	private final byte[] data;

	public ByteSource(byte[] data) {
		this.data = data;
	}

	public final byte[] getBytes() {
		return data;
	}
}
