package unnamed;

/**
 * Asks to duplicate element getValue() of slide getFirst(): ShapeLineActionHandler turns it into a
 * SlideElementEdit.
 */
public final class SlideElementEditAction extends ListLevelAction {
	private final int slideIndex;
	private final int elementIndex;

	public SlideElementEditAction(final int slideIndex, final int elementIndex) {
		this.slideIndex = slideIndex;
		this.elementIndex = elementIndex;
	}

	public final int getFirst() {
		return this.slideIndex;
	}

	public final int getValue() {
		return this.elementIndex;
	}
}
