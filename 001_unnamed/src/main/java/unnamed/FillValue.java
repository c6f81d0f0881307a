package unnamed;

/**
 * Fills the selected shape with one colour.
 */
public final class FillValue extends ListLevelAction {
	private final ColorValue2 color;

	public FillValue(final ColorValue2 color) {
		this.color = color;
	}

	public final ColorValue2 getColor() {
		return this.color;
	}
}
