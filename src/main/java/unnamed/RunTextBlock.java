package unnamed;

/**
 * The text block of a run (a:r): its node is the run, and runOffset tells where in the run's text
 * the block starts (0 for the run's first block).
 */
public class RunTextBlock extends TextRef {
	private int runOffset;

	public RunTextBlock() {
	}

	public RunTextBlock(final Node run) {
		super(run);
	}

	/** The text piece of a run node (a:r, a:t, then the piece), or null when it has none. */
	public static TextNode2 findTextNode(final Node run) {
		if (run == null)
			return null;
		final Node text = run.getType() == ElementType.A2006_T ? run : run.getChild(ElementType.A2006_T, 0);
		final Node piece = text == null ? null : text.getChild(ElementType.P2006_PIECE, 0);
		return piece instanceof TextNode2 ? (TextNode2) piece : null;
	}

	public final int getRunOffset() {
		return runOffset;
	}

	public final void setRunOffset(final int runOffset) {
		this.runOffset = runOffset;
	}

	@Override
	public final boolean isTextRun() {
		return true;
	}

	/** True for the first block of its run. */
	public final boolean isLeading() {
		return runOffset == 0;
	}

	public final boolean hasPosition() {
		return findTextNode(getNode()) != null;
	}

	/** The document position of the block's first character, or null when the run has no text. */
	public final NodePosition getPosition() {
		final TextNode2 piece = findTextNode(getNode());
		return piece == null ? null : new NodePosition(piece, runOffset);
	}

	/** The block's left edge on the slide, in whole units. */
	public final int getLeftMargin() {
		return (int) getOffsetX();
	}

	/** The run's look as the bullet before it reads it: the fill of its text. */
	public static final class RunStyle {
		private final Fill fill;

		RunStyle(final Fill fill) {
			this.fill = fill;
		}

		/** A SolidFill of the run's own colour, or null when the run names none. */
		public final Fill getFill() {
			return fill;
		}
	}

	public final RunStyle getRunStyle() {
		final Node properties = getNode() == null ? null : getNode().getChild(ElementType.A2006_RPR, 0);
		final Node fill = properties == null ? null : properties.getChild(ElementType.A2006_SOLIDFILL, 0);
		return new RunStyle(fill == null ? null : new SolidFill(ShapeBox.colorOf(fill)));
	}

	/** The text size in hundredths of a point. */
	public final int getFontSize() {
		return getSize();
	}
}
