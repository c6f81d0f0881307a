package unnamed;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.ActivityRef;

/**
 * Keeps the views around the sheet grid in step with a loaded book: when the active sheet, its
 * cells or its drawings change, the headers, scroll bar, toolbar and overlay are redrawn with the
 * grid. A view the layout does not hold (null) is skipped.
 */
public final class ViewSynchronizer implements BookListener {
	private final View[] views;

	public ViewSynchronizer(SheetBook book, View rowHeader, View columnHeader, View scrollBar, View toolBar,
			View sheetOverlay) {
		views = new View[] { rowHeader, columnHeader, scrollBar, toolBar, sheetOverlay };
		book.addListener(this);
	}

	private void synchronize() {
		for (View view : views) {
			if (view != null) {
				view.postInvalidate();
			}
		}
		if (ActivityRef.viewer != null) {
			ActivityRef.viewer.refresh();
		}
	}

	@Override
	public void onActiveSheetChanged() {
		synchronize();
	}

	@Override
	public void onSheetContentChanged() {
		synchronize();
	}

	@Override
	public void onDrawingsInvalidated() {
		synchronize();
	}
}
