/*
 * Keeps the slide list in step with SlideMove commands, moving cached thumbnails and the selection
 * on matched redo and undo; other commands are ignored.
 */
package unnamed;

import cn.norvavio.moffice.presentation.PresentationController;

/**
 * 幻灯片移动命令在重做和撤销时更新幻灯片列表的回调.
 */

public final class SlideMoveCallback extends DefaultSlideMoveCallback {

	private PresentationController presentationHost;

	public SlideMoveCallback(PresentationController ppt) {
		presentationHost = ppt;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onRedo(boolean isMatched, SlideCommand cmd) {
		if (isMatched && cmd != null) {
			if (cmd instanceof SlideMove) {
				final int toIndex = ((SlideMove) cmd).getToIndex();
				final int fromIndex = ((SlideMove) cmd).getFromIndex();
				// A forward move lands one place earlier, as the moved slide leaves a gap before
				// the target: from 2 to 5 gives 4, and from 5 to 2 gives 2.
				final int dragToPosition = fromIndex < toIndex ? toIndex - 1
						: toIndex;
				final SlideListController slideShowHolder = presentationHost
						.getPresentation().getSlideShowHolder();
				// The cached thumbnails move from the first position to the second, and the moved
				// slide stays the current one there.
				slideShowHolder.setThumbnail(dragToPosition, fromIndex, null);
				slideShowHolder.setSelectedItem(fromIndex);
				presentationHost.gotoSlide(fromIndex);
			}
		}
	}

	@Override
	public void onUndo(boolean isMatched, SlideCommand cmd) {
		if (isMatched && cmd != null) {
			if (cmd instanceof SlideMove) {
				final int fromIndex = ((SlideMove) cmd).getFromIndex();
				final int toIndex = ((SlideMove) cmd).getToIndex();
				final int dragToPosition = fromIndex < toIndex ? toIndex - 1
						: toIndex;
				final SlideListController slideShowHolder = presentationHost
						.getPresentation().getSlideShowHolder();
				// Undo passes the two positions in the opposite order to redo, and selects and
				// shows the computed drop position instead of fromIndex.
				slideShowHolder.setThumbnail(fromIndex, dragToPosition, null);
				slideShowHolder.setSelectedItem(dragToPosition);
				presentationHost.gotoSlide(dragToPosition);
			}
		}
	}

	@Override
	public void onStop() {
	}
}
