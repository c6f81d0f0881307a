package unnamed;

/**
 * Fills the selected shape with one colour.
 */
public final class FillValue extends ListLevelAction {
	private final ArgbColor color;

	public FillValue(final ArgbColor color) {
		this.color = color;
	}

	public final ArgbColor getColor() {
		return this.color;
	}
}
