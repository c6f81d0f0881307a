package unnamed;

/**
 * A text box of a shape: its style, its content blocks and its inner margins.
 */
public abstract class PathShape {

	/** The parsed style, or null when the text box has none. */
	public abstract CssStyle getTransform();

	/** One entry per content block; never null. */
	public abstract TextBoxContent[] getPaths();

	/** The inset as left, top, right and bottom; null when the text box sets none. */
	public abstract Margins getPathFill();
}
