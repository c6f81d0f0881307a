package unnamed;

/**
 * A colour of a document element: either "auto", left to the reader, or an RGB value.
 */
public abstract class AutoColorValue
{
	/** The RGB value, or null when the colour is auto. */
	public abstract Integer getRowHeight();

	/** True when the colour is auto. */
	public abstract boolean isHeightRule();
}
