/*
 * Keeps the slide list in step with SlideInsertion commands: a matched redo rebinds the item at
 * the command's index, and a matched undo animates the list to the slide before it. Other commands
 * are ignored.
 */
package unnamed;

import cn.norvavio.moffice.presentation.PresentationController;

/**
 * 幻灯片插入命令在重做和撤销时更新幻灯片列表的回调.
 */

public final class SlideHideCallback extends DefaultSlideHideCallback {

	private PresentationController presentationHost;

	public SlideHideCallback(PresentationController ppt) {
		presentationHost = ppt;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onRedo(boolean isMatched, SlideCommand cmd) {
		if (isMatched && cmd != null) {
			if (cmd instanceof SlideInsertion) {
				final int index = ((SlideInsertion) cmd).getSlideIndex();
				final SlideListController slideShowHolder = presentationHost
						.getPresentation().getSlideShowHolder();
				slideShowHolder.bindItem(index);
			}
		}
	}

	@Override
	public void onUndo(boolean isMatched, SlideCommand cmd) {
		if (isMatched && cmd != null) {
			if (cmd instanceof SlideInsertion) {
				final int index = ((SlideInsertion) cmd).getSlideIndex();
				final SlideListController slideShowHolder = presentationHost
						.getPresentation().getSlideShowHolder();
				// Example: undoing an insertion at index 5 animates the list to position 4.
				slideShowHolder.animateTo(index - 1, false);
			}
		}
	}

	@Override
	public void onStop() {
	}
}
