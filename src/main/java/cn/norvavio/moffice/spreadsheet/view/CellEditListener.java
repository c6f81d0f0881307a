package cn.norvavio.moffice.spreadsheet.view;

/** Takes the text the formula bar commits to a cell. */
public interface CellEditListener {
    /**
     * The text for the cell at (row, col) of the sheet at index sheet; after, when not null, runs
     * once the text stands in the cell (it moves the selection and reopens the bar).
     */
    void onCommit(int row, int col, int sheet, String text, Runnable after);
}
