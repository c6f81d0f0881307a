package unnamed;

/**
 * Stores a range of rows for a chunk of the xml file.
 */
public final class RowRange {

    int rowStart;  // Row number.
    int rowEnd;
    int offsetStart; // Byte offset.
    int offsetEnd;
    /**
     * Set once the range has been parsed into the row writer. findRowOffset can clear it so the
     * range is parsed again. Readers parse up to offsetEnd + 1.
     */
    boolean consumed;

    /**
     * Constructor.
     */
    public RowRange(int startRow, int endRow, int startOffset, int endOffset) {
        this.rowStart = startRow;
        this.rowEnd = endRow;
        this.offsetStart = startOffset;
        this.offsetEnd = endOffset;
        this.consumed = false;
    }
    
    @Override
    public String toString() {
        return "ROW: (" + this.rowStart + ", " + this.rowEnd + "), " 
            + "OFFSET: (" + this.offsetStart + ", " + this.offsetEnd + ")";
    }
    
}
