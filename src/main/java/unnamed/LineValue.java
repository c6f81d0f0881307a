package unnamed;

/**
 * Gives the selected shape's outline one colour.
 */
public final class LineValue extends ListLevelAction {
	private final ArgbColor color;

	public LineValue(final ArgbColor color) {
		this.color = color;
	}

	public final ArgbColor getColor() {
		return this.color;
	}
}
