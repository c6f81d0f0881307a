package unnamed;

/**
 * A block of the grid's cells, rows first, all bounds inclusive.
 */
public final class CellBlock {
    public int firstRow;
    public int lastRow;
    public int firstCol;
    public int lastCol;

    public CellBlock(int firstRow, int lastRow, int firstCol, int lastCol) {
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.firstCol = firstCol;
        this.lastCol = lastCol;
    }
}
