package unnamed;

import java.util.Iterator;

/**
 * The cells of one sheet as formula evaluation walks them, with the rows it must leave out.
 */
public interface RowView {
	boolean isRowHidden(int row);

	/** True for a row that an active filter hides. */
	boolean isInArrayRange(int row);

	/** The cells of the block; force also leaves out hidden rows. */
	Iterator<CellValue> iterateCells(int firstRow, int lastRow, int firstCol, int lastCol, boolean force);

	/** Every position of the block, empty cells included. */
	Iterator<CellValue> iterateCellRefs(int firstRow, int lastRow, int firstCol, int lastCol);

	CellValue getCell(int row, int col);
}
