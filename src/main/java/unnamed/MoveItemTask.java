package unnamed;

/**
 * Posted by ItemListController.animateItemTo once the items after a slide that went have closed
 * up: the slide's item leaves the list, the ones after it are numbered again and the one before
 * it becomes the current one, shown in the editor; undo and redo answer again.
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
		slides.getPresentation().getSlideShow().updateSwitches();
		if (position < 0 || position >= slides.getCount())
			return;
		slides.getItems().remove(position);
		for (int i = position; i < slides.getCount(); i++)
			slides.getItem(i).setIndex(i);
		slides.setCurrentItem(Math.max(position - 1, 0));
		slides.getPresentation().getEditorContext().goToSlide(Math.max(position - 1, 0));
		slides.getPresentation().getSlideShow().notifyDataSetChanged();
	}
}
