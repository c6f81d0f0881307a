package unnamed;

import cn.norvavio.moffice.spreadsheet.ActivityRef;
import cn.norvavio.moffice.spreadsheet.view.SheetCellCommitter;

/**
 * Binds the formula bar's edits to the loaded book: a committed text is written into its cell.
 * Nothing is bound while the layout holds no formula bar.
 */
public final class BookEditBinder {
	private BookEditBinder() {
	}

	public static void bind(SheetBook book) {
		if (ActivityRef.formulaBar != null) {
			ActivityRef.formulaBar.setListener(new SheetCellCommitter());
		}
	}
}
