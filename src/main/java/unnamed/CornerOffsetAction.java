package unnamed;

/**
 * Moves the selected shape's adjustment corner by the distance its handle was dragged, in whole view
 * pixels.
 */
public final class CornerOffsetAction extends ListLevelAction {
	private final int dx;
	private final int dy;

	public CornerOffsetAction(final int dx, final int dy) {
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
