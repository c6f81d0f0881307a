package jp.velberia.officekdrive.writer.view;

import unnamed.UnitConstants;

/**
 * The zoom and layout mode of the second writer screen's editor: mode 0 lays the text out on its
 * pages, mode 1 in one column as wide as the screen.
 */
public final class ZoomController {
	private final TextEditor editor;
	public float zoom = 1.0f;
	public int layoutMode = 0;

	ZoomController(TextEditor editor) {
		this.editor = editor;
	}

	public float getZoom() {
		return zoom;
	}

	public int getLayoutMode() {
		return layoutMode;
	}

	/** Switches the mode; the smallest zoom is worked out again for it at the next measure. */
	public void setLayoutMode(int mode) {
		if (mode == layoutMode) {
			return;
		}
		layoutMode = mode;
		TextEditor.minZoomScale = 0f;
		relayout(true);
	}

	public void setZoom(float zoom) {
		if (zoom > 0f) {
			this.zoom = zoom;
			relayout(false);
		}
	}

	/** In page mode, zooms so that the page is as wide as the editor's scroll view. */
	public void fitWidth() {
		if (layoutMode != 0 || editor.getScrollView() == null || editor.getScrollView().getWidth() <= 0) {
			return;
		}
		float pageWidth = editor.getDocument().getParagraphLayout(editor.getSelection().getStart()).getWidth();
		setZoom(editor.getScrollView().getWidth() / (pageWidth * UnitConstants.UNIT_TO_PX_X));
	}

	/** Lays the text out anew; scrollToCaret then brings the caret into view. */
	public void relayout(boolean scrollToCaret) {
		editor.clearCaches();
		editor.requestLayout();
		editor.invalidate();
		if (scrollToCaret && editor.getScrollView() != null) {
			editor.pendingCursor = editor.getSelection().getEnd();
			editor.pendingScroll = true;
		}
	}
}
