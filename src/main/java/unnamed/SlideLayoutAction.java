package unnamed;

/**
 * Asks to give slide getFirst() the layout named by (getSecond(), getThird()): ShapeFillActionHandler
 * turns it into a ChangeSlideLayout.
 */
public final class SlideLayoutAction extends ListLevelAction {
	private final int slideIndex;
	private final int firstIndex;
	private final int secondIndex;

	public SlideLayoutAction(final int slideIndex, final int firstIndex, final int secondIndex) {
		this.slideIndex = slideIndex;
		this.firstIndex = firstIndex;
		this.secondIndex = secondIndex;
	}

	public final int getFirst() {
		return this.slideIndex;
	}

	public final int getSecond() {
		return this.firstIndex;
	}

	public final int getThird() {
		return this.secondIndex;
	}
}
