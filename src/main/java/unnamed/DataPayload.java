package unnamed;

/**
 * The value bytes of an animation variant.
 */
public final class DataPayload {

	private final byte[] bytes;

	public DataPayload(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}
}
