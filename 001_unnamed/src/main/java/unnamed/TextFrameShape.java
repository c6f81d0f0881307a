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

	/** Starts the numbering of every level again, before the body is formatted. */
	public final void resetNumbers() {
		java.util.Arrays.fill(numberCounters, 0);
	}
}
