package unnamed;

/**
 * Fits rows to their fonts after a font size change: a row of the range that is too low for its
 * tallest font gets the height that font needs (a font of the book's default size fits the
 * standard row of 12.75 points). styleTable is the open book's, set when
 * it loads.
 */
public final class CellStyler {
	/** Twentieths of a point of row per twentieth of a point of font: 255 for a 10 point font. */
	private static final float ROW_PER_FONT = 1.275f;

	public StyleTable styleTable;

	/**
	 * Rows of the range beyond the sheet's last cell hold no fonts of their own and are left as
	 * they are. With redraw set, the sheet's views lay out again.
	 */
	public static void applyStyle(StyleTable styles, Sheet sheet, CellRange range, boolean redraw) {
		int defaultFont = (styles != null ? styles.getDefaultFontSize() : 10) * 20;
		CellRange bounds = sheet.getBounds();
		int lastRow = Math.min(range.getLastRow(), bounds.getLastRow());
		int lastCol = Math.max(range.getLastColumn(), bounds.getLastColumn());
		for (int row = range.getFirstRow(); row <= lastRow; row++) {
			int tallest = defaultFont;
			for (int col = 0; col <= lastCol; col++) {
				tallest = Math.max(tallest, sheet.getCellFormat(row, col).getFont().getHeight());
			}
			RowInfo info = sheet.getRowInfos().getRowInfo(row);
			short height = (short) Math.round(tallest * ROW_PER_FONT);
			// Rows only grow: a height the row was given stays while its fonts fit in it.
			if (tallest > defaultFont && (info == null || info.getHeight() < height)) {
				sheet.setRowHeight(row, height);
			}
		}
		if (redraw) {
			sheet.getView().refreshLayout();
		}
	}
}
