package unnamed;

/**
 * Posted by ItemListController.animateItemTo once the items have been shifted: the item at the
 * position becomes the current one, its frame shows again and the temporary border goes.
 */
public final class MoveItemTask implements Runnable {
	private final ItemListController slides;
	private final int position;
	/** The list's direction when the move was posted. */
	private final SlideDirection direction;

	public MoveItemTask(ItemListController slides, int position, SlideDirection direction) {
		this.slides = slides;
		this.position = position;
		this.direction = direction;
	}

	@Override
	public void run() {
		if (position < 0 || position >= slides.getCount())
			return;
		ViewItem item = slides.getItem(position);
		item.setBorderRect(null);
		item.setFrameVisible(true);
		slides.setCurrentItem(position);
	}
}
