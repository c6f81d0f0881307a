package unnamed;

/**
 * The size in pixels of the area that holds an item: the editor's viewport, or the frame of one
 * thumbnail in the slide list. A new one without a size is 0 by 0.
 */
public final class ItemOwner {
	private int width;
	private int height;

	public ItemOwner() {
	}

	public ItemOwner(final int width, final int height) {
		this.width = width;
		this.height = height;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setSize(final int width, final int height) {
		this.width = width;
		this.height = height;
	}

	public final ItemOwner copy() {
		return new ItemOwner(width, height);
	}
}
