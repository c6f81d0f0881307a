package unnamed;

/**
 * A block of cells given as first and last row, then first and last column, as the layout and
 * recalculation code build them.
 */
public class CellRange3 extends CellRect {
    public CellRange3(int firstRow, int lastRow, int firstCol, int lastCol) {
        super(firstRow, lastRow, firstCol, lastCol);
    }
}
