/*
 * Sorts a block of rows by its first column as an undoable grid operation: prepare snapshots the
 * block, apply writes the snapshot back in sorted row order, and undo writes the snapshot back
 * unchanged, so prepare must run before either.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts the rows of a block by its first column, ascending or descending: numbers before text,
 * text without regard to case, blanks last either way. The sorted block is the target the grid
 * selects.
 */
public final class TargetedOperation extends GridOperation {
	private final CellRange range;
	private final boolean ascending;
	private CellRecord[][] previous;

	public TargetedOperation(Sheet sheet, CellRange range, boolean ascending) {
		super(sheet);
		this.range = new CellRange(range);
		this.ascending = ascending;
	}

	public CellRegion getTargetRegion() {
		return new CellRegion(range.getFirstRow(), range.getLastRow(), range.getFirstColumn(), range.getLastColumn());
	}

	@Override
	public void prepare() {
		previous = readBlock(sheet, range.getFirstRow(), range.getLastRow(), range.getFirstColumn(), range.getLastColumn());
	}

	@Override
	public void apply() {
		final int keyCol = range.getFirstColumn();
		Integer[] order = new Integer[previous.length];
		for (int i = 0; i < order.length; i++) {
			order[i] = i;
		}
		// The comparator reads the live sheet, not the snapshot, which works only because nothing
		// is written until the order is final; Arrays.sort on objects is stable, so rows with
		// equal keys keep their order.
		Arrays.sort(order, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return compareRows(range.getFirstRow() + a, range.getFirstRow() + b, keyCol);
			}
		});
		CellRecord[][] sorted = new CellRecord[previous.length][];
		for (int i = 0; i < order.length; i++) {
			sorted[i] = previous[order[i]];
		}
		writeBlock(sheet, range.getFirstRow(), range.getFirstColumn(), sorted);
		sheet.refreshCell(range.getFirstRow(), keyCol);
	}

	private int compareRows(int rowA, int rowB, int col) {
		boolean blankA = sheet.getCellText(rowA, col).length() == 0;
		boolean blankB = sheet.getCellText(rowB, col).length() == 0;
		// Blanks return before the direction is applied, so they sort last both ways.
		if (blankA || blankB) {
			return blankA == blankB ? 0 : blankA ? 1 : -1;
		}
		// A flag of 0 counts as a number; ascending puts numbers before text and descending
		// reverses this, so 3, b, blank, 1 gives 1, 3, b, blank ascending and b, 3, 1, blank
		// descending.
		boolean numberA = sheet.getCellFlag(rowA, col) == 0;
		boolean numberB = sheet.getCellFlag(rowB, col) == 0;
		int result;
		if (numberA && numberB) {
			result = Double.compare(sheet.getNumber(rowA, col), sheet.getNumber(rowB, col));
		} else if (numberA != numberB) {
			result = numberA ? -1 : 1;
		} else {
			result = sheet.getCellText(rowA, col).compareToIgnoreCase(sheet.getCellText(rowB, col));
		}
		return ascending ? result : -result;
	}

	@Override
	public void undo() {
		writeBlock(sheet, range.getFirstRow(), range.getFirstColumn(), previous);
		sheet.refreshCell(range.getFirstRow(), range.getFirstColumn());
	}
}
