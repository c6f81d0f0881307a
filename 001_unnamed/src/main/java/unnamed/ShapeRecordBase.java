package unnamed;

/**
 * The child anchor (0xF00F) of a shape inside a group: its rectangle in the group's coordinate
 * space, as left, top, right and bottom.
 */
public final class ShapeRecordBase extends GraphicRecord {
	private int left;
	private int top;
	private int right;
	private int bottom;

	@Override
	protected void parse() {
		final byte[] data = getData();
		left = readInt(data, 0);
		top = readInt(data, 4);
		right = readInt(data, 8);
		bottom = readInt(data, 12);
	}

	public final int getLeft() {
		return left;
	}

	public final int getTop() {
		return top;
	}

	public final int getRight() {
		return right;
	}

	public final int getBottom() {
		return bottom;
	}
}
