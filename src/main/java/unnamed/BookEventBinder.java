package unnamed;

import cn.norvavio.moffice.spreadsheet.ActivityRef;

/**
 * Binds a loaded book's events to the sheet grid: a change of its cells or a redraw of its
 * drawings draws the grid again.
 */
public final class BookEventBinder {
	private BookEventBinder() {
	}

	public static void bind(SheetBook book) {
		book.addListener(new BookListener() {
			@Override
			public void onSheetContentChanged() {
				refreshGrid();
			}

			@Override
			public void onDrawingsInvalidated() {
				refreshGrid();
			}
		});
	}

	private static void refreshGrid() {
		if (ActivityRef.viewer != null) {
			ActivityRef.viewer.refresh();
		}
	}
}
