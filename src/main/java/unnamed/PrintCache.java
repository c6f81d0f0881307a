package unnamed;

import cn.norvavio.moffice.spreadsheet.ActivityRef;

/**
 * The drawing of the sheet grid as it stands: refresh redraws it after something it shows
 * changed (a reference selected in the formula bar); flush, the print panel's name for it, after
 * a print area is set.
 */
public final class PrintCache {
	private static final PrintCache instance = new PrintCache();

	private PrintCache() {
	}

	public static PrintCache getInstance() {
		return instance;
	}

	/** Redraws the grid when it next can, from any thread. */
	public void refresh() {
		if (ActivityRef.viewer != null) {
			ActivityRef.viewer.refresh();
		}
	}

	public void flush() {
		refresh();
	}
}
