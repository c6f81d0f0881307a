package unnamed;

/**
 * The box of a paragraph (a:p) in a text frame. Its children are the paragraph's lines; its number
 * in an auto-numbered list is given while the text is formatted.
 */
public class ParagraphShape extends Shape {
	private int number = 1;

	public ParagraphShape() {
	}

	public ParagraphShape(final Node paragraph) {
		super(paragraph);
	}

	/** The properties the paragraph node gives itself (its a:pPr). */
	public final SlideParagraphProperties getProperties() {
		return new SlideParagraphProperties(getNode());
	}

	public final SlideParagraphProperties getFormat() {
		return getProperties();
	}

	public final boolean isRightToLeft() {
		return getProperties().isRightToLeft();
	}

	/** The number the paragraph shows in its auto-numbered list. */
	public final int getStartNumber() {
		return number;
	}

	public final void setNumber(final int number) {
		this.number = number;
	}
}
