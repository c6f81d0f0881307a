/*
 * Keeps the slide list in step with SlideElementEdit commands: on a matched redo it rebinds the
 * list item at the element index, and on a matched undo it animates the list to the source index.
 * Other commands and unmatched events are ignored.
 */
package unnamed;

import cn.norvavio.moffice.presentation.PresentationController;

/**
 * 元素编辑命令在重做和撤销时更新幻灯片列表的回调.
 */

public final class ShapeInsertCallback extends DefaultShapeCallback {

	PresentationController presentationHost;

	public ShapeInsertCallback(PresentationController hostPpt) {
		presentationHost = hostPpt;
	}

	@Override
	public void onStart() {
	}

	/**
	 * Redo rebinds the item at the edit's element index, while undo animates to getSourceIndex;
	 * these are two different indices.
	 */
	@Override
	public void onRedo(boolean isMatched, SlideCommand cmd) {
		if (isMatched && cmd != null) {
			if (cmd instanceof SlideElementEdit) {
				final int index = ((SlideElementEdit) cmd).getElementIndex();
				final SlideListController slideShowHolder = presentationHost
						.getPresentation().getSlideShowHolder();
				slideShowHolder.bindItem(index);
			}
		}
	}

	@Override
	public void onUndo(boolean isMatched, SlideCommand cmd) {
		if (isMatched && cmd != null) {
			if (cmd instanceof SlideElementEdit) {
				final int index = ((SlideElementEdit) cmd).getSourceIndex();
				final SlideListController slideShowHolder = presentationHost
						.getPresentation().getSlideShowHolder();
				// Passes true here, where the slide insertion and duplication callbacks pass
				// false.
				slideShowHolder.animateTo(index, true);
			}
		}
	}

	@Override
	public void onStop() {
	}
}
