package unnamed;

import java.util.regex.Pattern;

/**
 * Finds the next cell of a sheet whose shown value holds the searched text (query.text): ? stands
 * for any one character, * for any run of them, ~ makes the next character plain, and case is
 * ignored. The search starts after the query's cell (query.row, query.column), goes by rows when byRows
 * is set and by columns otherwise, forward when forward is set and backward otherwise, and does not
 * wrap round.
 */
public final class CellFinder {
	private final Sheet sheet;

	CellFinder(Sheet sheet) {
		this.sheet = sheet;
	}

	/** The cell found, also set into found when it is given; an empty result when none is left. */
	public CellSearchResult findNext(CellSearchQuery query, CellRect found) {
		Pattern pattern = toPattern(query.text);
		CellRange bounds = sheet.getBounds();
		Sheet.RowIterator cells = sheet.rangeIterator(bounds.getFirstRow(), bounds.getLastRow(),
				bounds.getFirstColumn(), bounds.getLastColumn());
		long start = key(query.row, query.column, query.byRows);
		long best = -1;
		int bestRow = -1, bestCol = -1;
		while (cells.hasNext()) {
			cells.advance();
			int row = cells.getRow(), col = cells.getCol();
			long key = key(row, col, query.byRows);
			boolean after = query.forward ? key > start : key < start;
			boolean nearer = best < 0 || (query.forward ? key < best : key > best);
			if (after && nearer && pattern.matcher(sheet.getCellText(row, col)).find()) {
				best = key;
				bestRow = row;
				bestCol = col;
			}
		}
		if (best < 0) {
			return new CellSearchResult();
		}
		if (found != null) {
			found.set(bestRow, bestRow, bestCol, bestCol);
		}
		return new CellSearchResult(bestRow, bestCol);
	}

	/** The cell's place in the search order; a start of row 0, column -1 comes before every cell. */
	private static long key(int row, int col, boolean byRows) {
		return byRows ? ((long) row << 20) + col + 1 : ((long) col << 20) + row + 1;
	}

	static Pattern toPattern(String text) {
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '~' && i + 1 < text.length()) {
				regex.append(Pattern.quote(String.valueOf(text.charAt(++i))));
			} else if (c == '?') {
				regex.append('.');
			} else if (c == '*') {
				regex.append(".*");
			} else {
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	}
}
