package unnamed;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.UiHelper;
import cn.norvavio.moffice_eng.R;

/**
 * Keeps the toolbar in step with a loaded book: after each change of the book, its undo and redo
 * buttons are enabled only while there is a step to take back or put back, and the grid is drawn
 * again.
 */
public final class ToolbarBinder {
	private ToolbarBinder() {
	}

	public static void bind(SheetBook book, final View viewer, final View toolbar) {
		book.addListener(new BookListener() {
			@Override
			public void onStateChanged() {
				UiHelper.post(new Runnable() {
					@Override
					public void run() {
						if (toolbar != null) {
							setEnabled(toolbar.findViewById(R.id.et_undo), SheetBook.isUndoAvailable());
							setEnabled(toolbar.findViewById(R.id.et_redo), SheetBook.isRedoAvailable());
						}
						if (viewer != null) {
							viewer.invalidate();
						}
					}
				});
			}

			/** A sheet added or moved clears the book's steps without a change of its state. */
			@Override
			public void onActiveSheetChanged() {
				onStateChanged();
			}
		});
	}

	private static void setEnabled(View button, boolean enabled) {
		if (button != null) {
			button.setEnabled(enabled);
		}
	}
}
