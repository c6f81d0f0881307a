package unnamed;

import java.util.Iterator;

/**
 * The formula cells of one sheet's block, for the recalculation engine; positions without a
 * formula come back as null.
 */
public interface RowSource {
	Iterator<Cell> iterateCells(int firstRow, int lastRow, int firstCol, int lastCol);
}
