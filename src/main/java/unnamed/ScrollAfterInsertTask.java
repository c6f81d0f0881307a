package unnamed;

import cn.norvavio.moffice.presentation.ui.views.CustomListView;

/**
 * Posted by ItemListController.insertItemAfter: once the new item is laid out it becomes the
 * current one, and the editor shows its slide. When the insert started no scroll of its own, the item is brought into view here.
 * Undo and redo answer again from here on.
 */
public final class ScrollAfterInsertTask implements Runnable {
	private final ItemListController slides;
	private final int index;
	private final CustomListView listView;
	private final boolean scrolled;

	public ScrollAfterInsertTask(ItemListController slides, int index, CustomListView listView, boolean scrolled) {
		this.slides = slides;
		this.index = index;
		this.listView = listView;
		this.scrolled = scrolled;
	}

	@Override
	public void run() {
		listView.notifyDataSetChanged();
		// The list has followed the change: an undo or redo waiting on it is done.
		slides.getPresentation().getSlideShow().updateSwitches();
		if (index < 0 || index >= slides.getCount())
			return;
		slides.setCurrentItem(index);
		slides.getPresentation().getEditorContext().goToSlide(index);
		if (!scrolled)
			slides.scrollItemIntoView(listView, index);
		listView.invalidate();
	}
}
