package unnamed;

/**
 * Moves the selected shape's frame so its top-left lands at the given point, in view pixels: sent when
 * a drag of the top-left, top or left handle ends.
 */
public final class AnchorPointAction extends ListLevelAction {
	private final int left;
	private final int top;

	public AnchorPointAction(final int left, final int top) {
		this.left = left;
		this.top = top;
	}

	public final int getLeft() {
		return this.left;
	}

	public final int getTop() {
		return this.top;
	}
}
