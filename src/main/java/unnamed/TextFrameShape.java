package unnamed;

/**
 * The box of a text body; its children are the boxes of its paragraphs. While the body is
 * formatted, it counts the numbered paragraphs of each list level (0 to 8).
 */
public class TextFrameShape extends Shape {
	private final int[] numberCounters = new int[9];

	public TextFrameShape() {
	}

	public TextFrameShape(final Node body) {
		super(body);
	}

	/** The last number given at each list level; formatting raises and resets them. */
	public final int[] getNumberCounters() {
		return numberCounters;
	}

	/** The flow of the body's text (its bodyPr vert), as getOrientation reads it. */
	public final Orientation getTextDirection() {
		return getOrientation();
	}

	/** The share of their size the body's text is shown at (a:normAutofit fontScale); 1 when full. */
	public final float getScale() {
		final Node properties = getNode() == null ? null : getNode().getChild(ElementType.A2006_BODYPR, 0);
		final Node fit = properties == null ? null : properties.findChild("normAutofit");
		final String scale = fit == null ? null : fit.getAttribute("fontScale");
		try {
			return scale == null ? 1 : Float.parseFloat(scale) / 100000;
		} catch (final NumberFormatException e) {
			return 1;
		}
	}

	/** The list style of the body (a:lstStyle), for the levels its paragraphs don't set. */
	public final BulletDefaults getBulletDefaults() {
		return new BulletDefaults(getNode());
	}

	/** Starts the numbering of every level again, before the body is formatted. */
	public final void resetNumbers() {
		java.util.Arrays.fill(numberCounters, 0);
	}
}
