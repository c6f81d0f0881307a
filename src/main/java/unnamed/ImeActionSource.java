package unnamed;

/**
 * Writes what the cell editor typed into a cell and tells how it went: 0 written, 1 refused by
 * the cell's validation or an error, 3 nothing to write (the cell already holds the text).
 */
public interface ImeActionSource {
    void setCellValue(int row, int column, int sheetIndex, String value, ImeActionListener listener);

    void onDestroy();

    interface ImeActionListener {
        void onImeResult(int state);
    }
}
