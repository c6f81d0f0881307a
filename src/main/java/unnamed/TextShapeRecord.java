package unnamed;

/**
 * The group atom (0xF009) of a group's root shape: the rectangle of the group's own coordinate
 * space, as left, top, right and bottom.
 */
public final class TextShapeRecord extends GraphicRecord {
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
