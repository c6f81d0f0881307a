package unnamed;

import android.content.Context;

import java.io.IOException;

import jp.velberia.officekdrive.spreadsheet.view.GridView;

/**
 * The workbook that the jp spreadsheet screen has open, and the grid that shows it: the book
 * (read through the program's BookManager), its active sheet's frozen panes and auto filter, its
 * save, and the lock that keeps the grid from input while the screen is locked.
 */
public final class WorkbookManager {
	private static WorkbookManager instance;

	private SpreadsheetBook workbook;
	private GridView gridView;
	private boolean locked;

	public static synchronized WorkbookManager getInstance() {
		if (instance == null) {
			instance = new WorkbookManager();
		}
		return instance;
	}

	/** Shows the book's active sheet in the grid; the book is the open one from now on. */
	public void open(SpreadsheetBook book, GridView view, Context context) {
		this.workbook = book;
		this.gridView = view;
		view.setInputLocked(locked);
		view.setSheet(book.getActiveSheetIndex(), book);
	}

	public SpreadsheetBook getWorkbook() {
		return workbook;
	}

	public GridView getGridView() {
		return gridView;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
		if (gridView != null) {
			gridView.setInputLocked(locked);
		}
	}

	public boolean isLocked() {
		return locked;
	}

	/** False when no book is open or the file can't be written. */
	public boolean save(String path) {
		if (workbook == null) {
			return false;
		}
		try {
			workbook.save(path);
			return true;
		} catch (IOException e) {
			AppLog.info("save failed: " + e.getMessage());
			return false;
		}
	}

	public boolean hasUnsavedChanges() {
		return workbook != null && workbook.isDirty();
	}

	private Sheet activeSheet() {
		return workbook == null ? null : workbook.getActiveSheet();
	}

	/** The active sheet's auto filter, null while it has none. */
	public AutoFilter getFilter() {
		Sheet sheet = activeSheet();
		if (sheet == null || sheet.getRangeEditor().getPivot() == null) {
			return null;
		}
		return new AutoFilter(sheet.getRangeEditor().getPivot());
	}

	public boolean isFrozen() {
		Sheet sheet = activeSheet();
		return sheet != null && sheet.isFrozen();
	}

	/**
	 * Freezes rows rowFrom..rowTo-1 and columns colFrom..colTo-1 of the active sheet: they stay in
	 * view, and the rest scrolls from rowTo and colTo.
	 */
	public void freeze(int rowFrom, int colFrom, int rowTo, int colTo) {
		Sheet sheet = activeSheet();
		if (sheet == null) {
			return;
		}
		sheet.setFrozenPanes(rowFrom, colFrom, rowTo - rowFrom, colTo - colFrom);
		workbook.getBook().setDirty(true);
		refreshGrid();
	}

	public void unfreeze() {
		Sheet sheet = activeSheet();
		if (sheet == null) {
			return;
		}
		sheet.setFrozenPanes(sheet.getFrozenTopRow(), sheet.getFrozenLeftCol(), 0, 0);
		workbook.getBook().setDirty(true);
		refreshGrid();
	}

	private void refreshGrid() {
		if (gridView != null) {
			gridView.reloadSheet();
			gridView.postInvalidate();
		}
	}

	/** Closes the books that the program's book manager still holds, all but the open one. */
	public void clearCache() {
		BookManager manager = BookManager.getInstance();
		for (int i = manager.books.size() - 1; i >= 0; i--) {
			SheetBook book = manager.books.get(i);
			if (workbook == null || book != workbook.getBook()) {
				manager.closeBook(book);
			}
		}
	}

	/** Closes the open book when its screen goes. */
	public void release() {
		if (workbook != null) {
			BookManager.getInstance().closeBook(workbook.getBook());
		}
		workbook = null;
		gridView = null;
		locked = false;
	}
}
