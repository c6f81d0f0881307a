package unnamed;

import java.util.concurrent.locks.Lock;

/**
 * One sheet of the open workbook as the spreadsheet's modules use it: its cells, rows and
 * columns, selection, merges and display flags. The workbook (SheetController) hands it out.
 */
public interface BookHolder {
    void addListener(BookPageListener listener);

    void removeListener(BookPageListener listener);

    /** The workbook the sheet belongs to. */
    SheetController getBook();

    /** The sheet's position in the workbook. */
    int getIndex();

    String name();

    /** 0 while the sheet is loaded and usable. */
    int getState();

    /** 0 for an unlocked sheet. */
    int getLockState();

    /** 0 for a visible sheet. */
    int getVisibilityFlag();

    boolean isVisible();

    int getTabColor();

    void setTabColor(int color);

    /**
     * Throws SheetNameExistsException for the name of another sheet, IllegalSheetNameException for
     * a name a sheet can't have.
     */
    void rename(String name);

    /** The zoom the sheet's view shows it at. */
    int getZoom();

    /** Digits shown after the decimal point. */
    int getPrecision();

    ActiveCell getActiveCell();

    /** The active sheet of the workbook, which a mode keeps to put back when it ends. */
    default int getActiveIndex() {
        return getBook().getActiveSheetIndex();
    }

    SheetSelection getSelection();

    /** Selects the block, with the active cell at row, col. */
    void select(SelectedRange range, int activeRow, int activeCol);

    /** The block of the cells the sheet holds; null when it holds none. */
    CellRange getUsedRange();

    default SheetFinder getFinder() {
        return new SheetFinder(this);
    }

    default SheetSearcher getSearcher() {
        return new SheetSearcher(this);
    }

    SelectionInfo getSelectionInfo();

    SelectedRange getSelectedRange();

    String getCellText(int row, int col);

    /** The cell at row and col, with its format. */
    ICell getCell(int row, int col);

    /** 0 for an empty cell. */
    int getCellType(int row, int col);

    double getCellNumericValue(int row, int col);

    void setCellNumericValue(int row, int col, double value);

    /** Stores the text as typed: a number, date or formula is read from it. */
    void setCellRawValue(int row, int col, String value);

    void setCellText(int row, int col, String text, boolean asFormula, boolean notify);

    void recalculateCell(int row, int col);

    /** 0 for a row of default state (no height or hidden flag of its own). */
    int getRowState(int row);

    int getColumnState(int col);

    boolean isRowHidden(int row);

    boolean isColumnHidden(int col);

    void setRowHidden(int row, boolean hidden);

    void setColumnHidden(short col, boolean hidden);

    boolean isRowHiddenAll();

    void setRowHiddenAll(boolean hidden);

    boolean isGridlinesVisible();

    void setGridlinesVisible(boolean visible);

    boolean isHeaderVisible();

    boolean isMerged(CellRange range);

    default boolean isMergedRange(int firstRow, int lastRow, int firstCol, int lastCol) {
        return isMerged(new CellRange(firstRow, firstCol, lastRow, lastCol));
    }

    /** Whether the action (1 merge) on range would lose cell contents and should be confirmed. */
    boolean requiresConfirmation(CellRange range, int action);

    MergeOperator getMergeOperator();

    /** Inserts and deletes the sheet's rows and columns. */
    Editor getEditor();

    SheetProtection getProtection();

    /** Held while a value is written from a worker thread. */
    Lock getEditLock();

    Batch getBatch();

    /** The sheet's data validations: their bounds, lists and controls. */
    ValidationList getValidationManager();

    /** Checks values typed into the sheet's cells against its data validations. */
    DataValidation getDataValidation();

    /** The formulas that the auto-sum buttons put into the active cell. */
    FormulaBuilder getFormulaBuilder();

    /** Changes the format of the selected cells. */
    CellFormatter getFormatter();

    interface ActiveCell {
        int getRow();

        int getCol();
    }

    /**
     * Whole rows and columns in and out, the cells below or right moving along. A change that
     * would cut a merged block, an array formula or a protected range throws.
     */
    interface Editor {
        void insertRows(int row, int count);

        void insertColumns(int col, int count);

        void deleteRows(int row, int count);

        void deleteColumns(int col, int count);
    }

    interface MergeOperator {
        void merge(CellRange range);

        void split(CellRange range);
    }

    /** The format of the selected cells; a state is read from the active cell. */
    interface CellFormatter {
        boolean isBold();

        void setBold(boolean bold);

        boolean isItalic();

        void setItalic(boolean italic);

        boolean isUnderline();

        void setUnderline(boolean underline);

        boolean isWrapText();

        void setWrapText(boolean wrap);

        /** automatic: the font takes the automatic colour instead of color. */
        void setFontColor(int color, boolean automatic);

        /** noFill: the cells lose their fill instead of taking color. */
        void setFillColor(int color, boolean noFill);

        void setFontSize(int points);

        /** 0 left, 1 centre, 2 right, 3 justified, 4 distributed. */
        void setHorizontalAlignment(int alignment);

        /** The font effect of the font panel's effect row, by its position there. */
        void setFontEffect(int effect);
    }

    interface FormulaBuilder {
        /** Kind 0 sum, 1 average, 2 count, 3 max, 4 min over the selection; null when none is made. */
        String getAutoSumFormula(int kind);
    }

    /** Groups many row or column changes into one layout pass. */
    interface Batch {
        void beginBatch();

        void endBatch();
    }
}
