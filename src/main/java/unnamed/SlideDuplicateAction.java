package unnamed;

/**
 * Asks to duplicate slide getFirst(): ShapeTextActionHandler turns it into a SlideDuplication.
 */
public final class SlideDuplicateAction extends ListLevelAction {
	private final int slideIndex;

	public SlideDuplicateAction(final int slideIndex) {
		this.slideIndex = slideIndex;
	}

	public final int getFirst() {
		return this.slideIndex;
	}
}
