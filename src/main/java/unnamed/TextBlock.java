package unnamed;

/**
 * A box of text on one line: a piece of a run's text, starting startOffset characters into the
 * text of its text root (the shape or text body whose runs are counted, as TextPosition counts
 * them). A run that does not fit on one line goes on in the next text block.
 */
public class TextBlock extends Shape {
	private final StringBuffer text = new StringBuffer();

	private int startOffset;

	private TextBlock nextText;

	private Node textRoot;

	public TextBlock() {
	}

	public TextBlock(final Node node) {
		super(node);
	}

	/** The text frame or text body box the block is laid out in, or null outside one. */
	public final Shape getShape() {
		Shape box = getParent();
		while (box != null && !(box instanceof TextFrameShape) && !(box instanceof TextBody))
			box = box.getParent();
		return box;
	}

	public final String getText() {
		return text.toString();
	}

	public final void setText(final String value) {
		text.setLength(0);
		text.append(value);
	}

	public final StringBuffer getTextBuffer() {
		return text;
	}

	public final int getLength() {
		return text.length();
	}

	public final int getStartOffset() {
		return startOffset;
	}

	public final void setStartOffset(final int startOffset) {
		this.startOffset = startOffset;
	}

	/** The block where this block's run goes on, or null. */
	public final TextBlock getNextText() {
		return nextText;
	}

	public final void setNextText(final TextBlock nextText) {
		this.nextText = nextText;
	}

	/** The node whose text the start offset counts in. */
	public final Node getTextRoot() {
		return textRoot;
	}

	public final void setTextRoot(final Node textRoot) {
		this.textRoot = textRoot;
	}

	/** Sets the canvas's text style to the block's font, as it is drawn: its size (the baseline height, in EMU), weight, slant and underline. */
	public final void applyFont(final DrawingSurface canvas) {
		// a point is 12700 EMU, and the text style counts hundredths of a point
		canvas.getTextStyle().setSize(getBaseline() / 127.0F);
		if (this instanceof TextRef) {
			canvas.getTextStyle().setWeight(((TextRef) this).getWeight());
			canvas.getTextStyle().setSlant(((TextRef) this).getSlant());
			canvas.getTextStyle().setUnderline(((TextRef) this).getCharProps().getUnderline());
		}
	}

	/**
	 * The bounds, relative to this block, of count characters from offset, measured on the canvas in the block's font
	 * as drawTextSpan draws it (measureSpan).
	 */
	public final FloatRect measureRange(final DrawingSurface canvas, int offset, int count) {
		applyFont(canvas);
		final String value = getText();
		offset = Math.max(0, Math.min(offset, value.length()));
		count = Math.max(0, Math.min(count, value.length() - offset));
		final float left = offset == 0 ? 0 : canvas.measureSpan(value, 0, offset, 0);
		final float width = count == 0 ? 0 : canvas.measureSpan(value, offset, count, 0);
		return new FloatRect(left, 0, width, getHeight());
	}

	/** The character offset in this block nearest to distance from its start, measured on canvas in the block's font. */
	public final int hitOffset(final DrawingSurface canvas, final float distance) {
		applyFont(canvas);
		final String value = getText();
		float previous = 0;
		for (int index = 1; index <= value.length(); index++) {
			final float width = canvas.measureSpan(value, 0, index, 0);
			if (distance < width)
				return distance - previous < width - distance ? index - 1 : index;
			previous = width;
		}
		return value.length();
	}
}
