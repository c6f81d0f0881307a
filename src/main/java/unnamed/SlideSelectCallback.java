/*
 * Refreshes the editor for ChangeSlideLayout commands on matched redo and undo: it recaches the
 * slide bitmap, selects and refreshes the list item, invalidates and relays out the slide view,
 * goes to and sets the current slide, and marks the presentation dirty. Other commands are
 * ignored.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.PresentationController;

/**
 * 幻灯片版式切换命令在重做和撤销时的回调.
 */

public final class SlideSelectCallback extends DefaultSlideCallback {

	private PresentationController presentationHost;

	public SlideSelectCallback(PresentationController ppt) {
		presentationHost = ppt;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onRedo(boolean isMatched, SlideCommand cmd) {
		if (isMatched && cmd != null) {
			if (cmd instanceof ChangeSlideLayout) {
				final int slideIndex = cmd.getSlideIndex();
				final SlideListController slideShowHolder = presentationHost
						.getPresentation().getSlideShowHolder();

				Presentation ppt = presentationHost.getPresentation();
				// The bitmap is recached before the list and view are refreshed.
				ppt.cacheSlideBitmap(slideIndex);

				slideShowHolder.setSelectedItem(slideIndex);
				slideShowHolder.notifyDataSetChanged();
				ppt.getSlideView().invalidate();
				ppt.getSlideView().refreshLayout();
				presentationHost.gotoSlide(slideIndex);
				presentationHost.setCurrentSlide(slideIndex);
				ppt.markDirty();
			}
		}
	}

	@Override
	public void onUndo(boolean isMatched, SlideCommand cmd) {
		if (isMatched && cmd != null) {
			if (cmd instanceof ChangeSlideLayout) {
				final int slideIndex = cmd.getSlideIndex();
				final SlideListController slideShowHolder = presentationHost
						.getPresentation().getSlideShowHolder();

				Presentation ppt = presentationHost.getPresentation();
				ppt.cacheSlideBitmap(slideIndex);
				// Same steps as redo, but here the slide view is refreshed before the list.
				ppt.getSlideView().invalidate();
				ppt.getSlideView().refreshLayout();
				slideShowHolder.setSelectedItem(slideIndex);
				slideShowHolder.notifyDataSetChanged();
				presentationHost.gotoSlide(slideIndex);
				presentationHost.setCurrentSlide(slideIndex);
				ppt.markDirty();
			}
		}
	}

	@Override
	public void onStop() {
	}
}
