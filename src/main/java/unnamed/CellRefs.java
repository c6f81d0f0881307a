package unnamed;

/**
 * The parts of an A1 cell reference: column letters and the 1-based row number.
 */
public final class CellRefs {
    public static String columnName(int col) {
        return CellAddress.columnName(col);
    }

    public static String rowName(int row) {
        return String.valueOf(row + 1);
    }

    public static int parseColumn(String letters) {
        return CellAddress.columnNameToIndex(letters);
    }
}
