package unnamed;

/**
 * Sets the selected shape's outline width, in points (0 to 6 from the quick style panel).
 */
public final class StrokeValue extends ListLevelAction {
	private final float width;

	public StrokeValue(final float width) {
		this.width = width;
	}

	public final float getWidth() {
		return this.width;
	}
}
