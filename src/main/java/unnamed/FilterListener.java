package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts the rows of an auto filter by one of its columns. The filter's first row holds the
 * headings and stays; numbers come before text, text before booleans and errors, and empty
 * cells come last either way.
 */
public final class FilterListener {
	private final Sheet sheet;

	/** The data tracker is the sheet's own; sorting moves whole rows of the filter's block only. */
	FilterListener(Sheet sheet, DataTracker dataTracker) {
		this.sheet = sheet;
	}

	public void sort(final boolean ascending, CellRect range, int col) {
		int firstRow = range.getTopRow() + 1, lastRow = range.getBottomRow();
		int firstCol = range.getLeftCol(), lastCol = range.getRightCol();
		if (firstRow >= lastRow) return;
		List<Integer> rows = new ArrayList<Integer>();
		for (int row = firstRow; row <= lastRow; row++) rows.add(row);
		final int key = col;
		Collections.sort(rows, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				int rankA = rank(a, key), rankB = rank(b, key);
				// Empty cells stay at the end in both orders.
				if (rankA == 9 || rankB == 9) return rankA - rankB;
				int order = rankA != rankB ? rankA - rankB : compareValues(a, b, key, rankA);
				return ascending ? order : -order;
			}
		});
		// Reads every row first, so that no row is overwritten before it is moved. A formula moves
		// as the cell-moving code moves it: its relative references follow its row.
		SheetBook book = sheet.getBook();
		int sheetIndex = book.indexOfSheet(sheet);
		ChangeLog log = book.getChangeLog();
		if (log != null) log.captureRange(sheetIndex, firstRow, lastRow, firstCol, lastCol);
		CellRecord[][] records = new CellRecord[rows.size()][lastCol - firstCol + 1];
		for (int i = 0; i < rows.size(); i++) {
			for (int c = firstCol; c <= lastCol; c++) {
				CellRecord record = sheet.getCellRecord(rows.get(i), c);
				if (record.idType == 1) {
					CellRecord moved = new CellRecord();
					sheet.getRangeEditor().copyFormulaCell(rows.get(i), c, record, sheet, firstRow + i, c, moved);
					moved.styleIndex = record.styleIndex;
					record = moved;
				}
				records[i][c - firstCol] = record;
			}
		}
		for (int i = 0; i < rows.size(); i++) {
			for (int c = firstCol; c <= lastCol; c++) sheet.writeCell(firstRow + i, c, records[i][c - firstCol]);
		}
		// the moved formulas are computed again at their new rows
		if (log == null) log = new ChangeLog(book);
		log.finishRange(sheetIndex, firstRow, lastRow, firstCol, lastCol);
		log.flush();
	}

	/** 0 number, 1 text, 2 boolean, 3 error, 9 empty. */
	private int rank(int row, int col) {
		switch (sheet.getCellFlag(row, col)) {
			case 0:
				return 0;
			case 1:
				return 1;
			case 4:
				return 2;
			case 5:
				return 3;
			default:
				return 9;
		}
	}

	private int compareValues(int rowA, int rowB, int col, int rank) {
		if (rank == 1) return sheet.getCellText(rowA, col).compareToIgnoreCase(sheet.getCellText(rowB, col));
		return Double.compare(sheet.getNumber(rowA, col), sheet.getNumber(rowB, col));
	}
}
