package unnamed;

/**
 * Gives the selected shape's outline one colour.
 */
public final class LineValue extends ListLevelAction {
	private final ColorValue2 color;

	public LineValue(final ColorValue2 color) {
		this.color = color;
	}

	public final ColorValue2 getColor() {
		return this.color;
	}
}
