package unnamed;

/**
 * The box of one line of a paragraph; its children are the words and text blocks on the line.
 */
public class LineShape extends Shape {
	public LineShape() {
	}
}
