package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The box of a paragraph (a:p) in a text frame. Its children are the paragraph's lines; its number
 * in an auto-numbered list is given while the text is formatted.
 */
public class ParagraphShape extends Shape {
	private int number = 1;

	/** The list style levels that give what the paragraph doesn't give itself, nearest first. */
	private List<Node> levels = Collections.emptyList();

	public ParagraphShape() {
	}

	public ParagraphShape(final Node paragraph) {
		super(paragraph);
	}

	/** The properties the paragraph node gives itself (its a:pPr), else its list style levels. */
	public final SlideParagraphProperties getProperties() {
		return new SlideParagraphProperties(getNode(), levels);
	}

	public final void setStyleLevels(final List<Node> levels) {
		this.levels = levels;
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
