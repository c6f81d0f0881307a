package unnamed;

import jp.velberia.officekdrive.spreadsheet.view.GridView;

/**
 * Sets the widths and heights of the open workbook's shown sheet, each as a step of its grid's
 * undo history.
 */
public final class SheetFormatter {
	private static SheetFormatter instance;

	public static synchronized SheetFormatter getInstance() {
		if (instance == null) {
			instance = new SheetFormatter();
		}
		return instance;
	}

	/** width in 256ths of a character. */
	public void setColumnWidth(int col, int width) {
		GridView view = WorkbookManager.getInstance().getGridView();
		if (view != null && view.getSheet() != null) {
			view.applyEdit(new SheetOperation(view.getSheet(), true, col, width));
		}
	}

	/** height in twentieths of a point. */
	public void setRowHeight(int row, int height) {
		GridView view = WorkbookManager.getInstance().getGridView();
		if (view != null && view.getSheet() != null) {
			view.applyEdit(new SheetOperation(view.getSheet(), false, row, height));
		}
	}
}
