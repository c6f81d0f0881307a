package jp.velberia.officekdrive.spreadsheet.UI;

import android.graphics.Rect;
import android.view.MotionEvent;

import jp.velberia.officekdrive.spreadsheet.Spreadsheet;
import jp.velberia.officekdrive.spreadsheet.view.EventInteractive;
import jp.velberia.officekdrive.spreadsheet.view.GridEditor;
import jp.velberia.officekdrive.spreadsheet.view.GridView;

/**
 * Keeps the views over the grid in step with its scroll and zoom: after each scroll or touch
 * (and on refresh) the split-screen view gets the panes' parts of the sheet and the zoom, so its
 * buttons (the filter buttons) stay on their cells, and the selection view draws again.
 */
public final class TouchZoomHandler implements EventInteractive.ScrollListener, EventInteractive.DownListener {
	private final Spreadsheet spreadsheet;
	/** The panes' shown parts of the sheet, in the split-screen view's order of places. */
	private final Rect[] sourceRects = { new Rect(), new Rect(), new Rect(), new Rect() };

	public TouchZoomHandler(Spreadsheet spreadsheet) {
		this.spreadsheet = spreadsheet;
	}

	public void refresh() {
		GridView grid = spreadsheet.gridView;
		// the split-screen view numbers the scrolling pane 0, the frozen columns' 1, the frozen
		// rows' 2 and the corner 3; the grid numbers them from the top left
		int[] gridPlace = { 3, 2, 1, 0 };
		GridEditor[] panes = grid.getEditorViews();
		for (int i = 0; i < 4; i++) {
			GridEditor pane = panes[gridPlace[i]];
			if (pane != null) {
				Rect shown = pane.getRect();
				sourceRects[i].set(pane.originX(), pane.originY(), pane.originX() + shown.width(),
						pane.originY() + shown.height());
			} else {
				sourceRects[i].set(0, 0, 0, 0);
			}
		}
		spreadsheet.screenFactory.setHeader(grid.getHeaderWidth(), grid.getHeaderHeight());
		spreadsheet.screenFactory.setScreen(sourceRects, grid.getZoomScale());
		spreadsheet.screenFactory.postInvalidate();
		spreadsheet.selectionView.postInvalidate();
		grid.needsRedraw = false;
	}

	@Override
	public boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX, float distanceY) {
		spreadsheet.gridView.needsRedraw = true;
		refresh();
		return false;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		refresh();
		return false;
	}
}
