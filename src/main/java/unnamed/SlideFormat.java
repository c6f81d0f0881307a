package unnamed;

/**
 * The page of a slide: its size in EMU (p:sldSz) and its background.
 */
public final class SlideFormat {
	private float width;

	private float height;

	private Background background;

	public final void setSize(final float width, final float height) {
		this.width = width;
		this.height = height;
	}

	public final float getWidth() {
		return width;
	}

	public final float getHeight() {
		return height;
	}

	public final void setBackground(final Background background) {
		this.background = background;
	}

	public final Background getBackground() {
		return background;
	}
}
