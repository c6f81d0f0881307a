package unnamed;

/**
 * The box of a paragraph's bullet or number, put before the text of the paragraph's first line.
 */
public class TextSubShape extends Shape {
	public TextSubShape() {
	}
}
