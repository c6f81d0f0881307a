/*
 * Keeps the slide list in step with SlideDuplication commands: a matched redo animates the list to
 * the slide before the command's index, and a matched undo rebinds the item at that index. Other
 * commands are ignored.
 */
package unnamed;

import cn.norvavio.moffice.presentation.PresentationController;

/**
 * 幻灯片复制命令在重做和撤销时更新幻灯片列表的回调.
 */

public final class SlideDeleteCallback extends DefaultSlideDeleteCallback {

	PresentationController presentationHost;

	public SlideDeleteCallback(PresentationController hostPpt) {
		presentationHost = hostPpt;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onRedo(boolean isMatched, SlideCommand cmd) {
		if (isMatched && cmd != null) {
			if (cmd instanceof SlideDuplication) {
				final int index = ((SlideDuplication) cmd).getSlideIndex();
				final SlideListController slideShowHolder = presentationHost
						.getPresentation().getSlideShowHolder();
				// Example: index 4 animates to 3, with false passed as the second argument.
				slideShowHolder.animateTo(index - 1, false);
			}
		}
	}

	@Override
	public void onUndo(boolean isMatched, SlideCommand cmd) {
		if (isMatched && cmd != null) {
			if (cmd instanceof SlideDuplication) {
				final int index = ((SlideDuplication) cmd).getSlideIndex();
				final SlideListController slideShowHolder = presentationHost
						.getPresentation().getSlideShowHolder();
				slideShowHolder.bindItem(index);
			}
		}
	}

	@Override
	public void onStop() {
	}
}
