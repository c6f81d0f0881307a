package unnamed;

/**
 * Moves the selected shape by the distance a drag moved it, in whole view pixels.
 */
public final class ShapeOffsetAction extends ListLevelAction {
	private final int dx;
	private final int dy;

	public ShapeOffsetAction(final int dx, final int dy) {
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
