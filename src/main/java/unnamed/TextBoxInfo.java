package unnamed;

/**
 * The shape atom (0xF00A) of a shape container: the shape's id and its flags (0x0001 group,
 * 0x0002 child, 0x0004 patriarch, 0x0400 background, ...).
 */
public final class TextBoxInfo extends GraphicRecord {
	private int shapeId;
	private int flags;

	@Override
	protected void parse() {
		shapeId = readInt(getData(), 0);
		flags = readInt(getData(), 4);
	}

	public final int getShapeId() {
		return shapeId;
	}

	public final int getFlags() {
		return flags;
	}

	/** The header's first short: the version, and the shape type above it. */
	public final int getOptions() {
		return getInstance() << 4 | getVersion();
	}
}
