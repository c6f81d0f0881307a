package unnamed;

/**
 * A box that wraps the lines of an embedded piece of text; its last line's last child is where a
 * hit on the wrapper places the caret.
 */
public class WrapperShape extends Shape {
	public WrapperShape() {
	}
}
