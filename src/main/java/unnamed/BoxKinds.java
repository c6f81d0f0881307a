package unnamed;

/**
 * Record types that are written as well as read.
 */
public enum BoxKinds {
	/** A text range: its start and end index, 4 bytes each. */
	CHUNK(0x0FDF);

	public final int typeCode;

	BoxKinds(int typeCode) {
		this.typeCode = typeCode;
	}
}
