package unnamed;

/**
 * Moves the caret by a step: the arrow keys send one line or character (0, 1 is down, -1, 0 is
 * left), a drag of the caret handle sends the distance it moved.
 */
public final class MoveCaretAction extends ListLevelAction {
	private final int dx;
	private final int dy;

	public MoveCaretAction(final int dx, final int dy) {
		this.dx = dx;
		this.dy = dy;
	}

	public final int getDx() {
		return this.dx;
	}

	public final int getDy() {
		return this.dy;
	}
}
