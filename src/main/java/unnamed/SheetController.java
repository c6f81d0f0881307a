package unnamed;

import cn.norvavio.moffice.spreadsheet.control.grid.shell.EvBaseView;

import java.io.IOException;

/**
 * A workbook as the spreadsheet's modules see it: its sheets, the active one, its view, and the
 * transaction through which edits are made. The engine that loads a book hands it in through
 * BookStateListener.onExcelSet.
 */
public interface SheetController {
    void addListener(BookListener listener);

    void removeListener(BookListener listener);

    void addListener(SheetChangeListener listener);

    void removeListener(SheetChangeListener listener);

    int getSheetCount();

    /** The sheet at index, as a BookHolder. */
    BookHolder getSheet(int index);

    BookHolder getSheetAt(int index);

    BookHolder getActiveSheet();

    /** The active sheet. */
    BookHolder getBookHolder();

    BookHolder getActiveBook();

    int getActiveSheetIndex();

    int getCurrentSheetIndex();

    void setActiveSheet(int index);

    /** The sheet after index, wrapping round to the first (before it, when backwards). */
    int getNextIndex(int index, boolean backwards);

    default int nextSheetIndex(int index, boolean backwards) {
        return getNextIndex(index, backwards);
    }

    default int getNextSheet(int index, boolean backwards) {
        return getNextIndex(index, backwards);
    }

    default BookHolder getBookHolder(int index) {
        return getSheet(index);
    }

    default void setCurrentSheet(int index) {
        setActiveSheet(index);
    }

    default void setActiveSheetIndex(int index) {
        setActiveSheet(index);
    }

    /** Makes the sheet at index active again, as BookHolder.getActiveIndex gave it. */
    default void setActiveIndex(int index) {
        setActiveSheet(index);
    }

    /** The active sheet's selection, which a mode may save and restore. */
    SelectionState getSelectionState();

    void addSheet();

    /** Inserts a new sheet at index, shifting the sheets from there on. */
    void insertSheet(int index);

    void deleteActiveSheet();

    void moveSheet(int from, int to);

    void hideSheet(int index);

    SheetCopier getCopier();

    EditTransaction getTransaction();

    /** A front of the shared transaction manager: start, then commit or roll back one step. */
    default Transaction beginTransaction() {
        return new Transaction();
    }

    Palette getPalette();

    Permissions getPermissions();

    NameManager getNameManager();

    HighlightSettings getHighlightSettings();

    boolean getReadOnly();

    boolean isDirty();

    int getPageCount();

    boolean needsPagination();

    /** Lays the book out into print pages; reading the book's parts may fail. */
    void paginate() throws IOException;

    EvBaseView getView();

    /** Whether the workbook shown in the grid has a step to undo. */
    static boolean canUndo() {
        SheetController book = ScrollManager.getInstance().getController();
        return book != null && book.getTransaction().canUndo();
    }

    static boolean canRedo() {
        SheetController book = ScrollManager.getInstance().getController();
        return book != null && book.getTransaction().canRedo();
    }

    interface SheetCopier {
        void copySheet(BookHolder sheet);
    }

    /** The workbook's colour table: indexed colours and the list the pickers show. */
    interface Palette {
        int getColor(short index);

        int[] getColorList();

        /** The index of color in the table, or -1. */
        int findIndex(int color);
    }

    interface Permissions {
        boolean isProtected();

        boolean isStructureProtected();
    }

    interface NameManager {
        /** Drops the defined names whose scope starts with prefix ("" for all). */
        void reset(String prefix);
    }

    /** Whether the row and column of the active cell are highlighted. */
    interface HighlightSettings {
        boolean isHighlightEnabled();

        void setHighlightEnabled(boolean enabled);
    }
}
