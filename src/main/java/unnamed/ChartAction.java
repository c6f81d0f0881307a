package unnamed;

/**
 * Asks for a chart frame on the slide: width by height (EMU), centred in the area rect gives.
 */
public final class ChartAction extends ListLevelAction {
	private final FloatRect rect;
	private final int width;
	private final int height;

	public ChartAction(final FloatRect rect, final int width, final int height) {
		this.rect = rect;
		this.width = width;
		this.height = height;
	}

	public final FloatRect getRect() {
		return rect;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}
}
