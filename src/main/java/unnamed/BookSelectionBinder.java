package unnamed;

/**
 * Binds a loaded book's sheet changes to the cell selection: when another sheet becomes active,
 * its active cell is reported to the cell-select listener as if it had been picked.
 */
public final class BookSelectionBinder {
	private BookSelectionBinder() {
	}

	public static void bind(final SheetBook book) {
		book.addListener(new BookListener() {
			@Override
			public void onActiveSheetChanged() {
				CellSelectHandler.CellSelectListener listener = CellSelectHandler.getListener();
				Sheet sheet = book.getSheet(book.getCursorPosition());
				if (listener != null && sheet != null) {
					SelectionState selection = sheet.getSelection();
					listener.onCellSelected(sheet, selection.getActiveRow(), selection.getActiveColumn());
				}
			}
		});
	}
}
