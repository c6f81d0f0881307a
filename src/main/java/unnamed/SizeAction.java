package unnamed;

/**
 * Resizes the selected shape's frame to the given width and height, in view pixels: sent when a drag
 * of a size handle ends.
 */
public final class SizeAction extends ListLevelAction {
	private final int width;
	private final int height;

	public SizeAction(final int width, final int height) {
		this.width = width;
		this.height = height;
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}
}
