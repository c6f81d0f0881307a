package unnamed;

/**
 * A complex shape property: its value is the length of the data that follows the property table,
 * such as a shape's text, its path's vertices and segments, or a gradient's colours.
 */
public final class TextBytesRecord extends PropertyValue {
	private final byte[] bytes;

	public TextBytesRecord(final int id, final boolean blipId, final byte[] bytes) {
		super(id, blipId, bytes.length);
		this.bytes = bytes;
	}

	public final byte[] getBytes() {
		return bytes;
	}
}
