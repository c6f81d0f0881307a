package unnamed;

/**
 * Asks to move the slide at getIndex() to getValue(): ShapeEffectActionHandler turns it into a
 * SlideMove.
 */
public final class SlideMoveAction extends ListLevelAction {
	private final int fromIndex;
	private final int toIndex;

	public SlideMoveAction(final int fromIndex, final int toIndex) {
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
	}

	public final int getIndex() {
		return this.fromIndex;
	}

	public final int getValue() {
		return this.toIndex;
	}
}
