package unnamed;

/**
 * The box of a line break inside a paragraph; the text after it starts on the next line.
 */
public class BreakShape extends Shape {
	public BreakShape() {
	}
}
