/*
 * Holds one span reported by the native strings index: its index bounds, the rows to parse, and
 * whether loading already used it.
 */
package unnamed;

final class StringItemRange {
    int startIndex;
    int endIndex;
    int firstRow;
    int lastRow;
    boolean consumed;

    StringItemRange(int startIndex, int endIndex, int firstRow, int lastRow) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.consumed = false;
    }
}
