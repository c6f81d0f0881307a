/*
 * Gives the find and replace path access to the open book through the SheetController and
 * BookHolder interfaces. No book reference is kept: each call looks up the registry's first book
 * again. A SheetHolder keeps only a sheet position and looks the Sheet up on each call. Reads run
 * on the caller's thread. Changes of the active sheet or selection are handed to the main thread,
 * and the caller blocks until they have run. A replace is bracketed by getTransaction's start and
 * then commit or rollback, which go straight to the book's transaction manager.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.ActivityRef;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.EvBaseView;

import java.util.concurrent.FutureTask;
import java.util.concurrent.locks.Lock;

/**
 * The open book (the editor's SheetBook) as the find bar (FindReplaceDialog) reaches it: its
 * sheets, the active one, the next one, and the transaction a replace is made in. Each sheet is a
 * SheetHolder. Only the members on the find and replace path do work; the others are not called
 * on it and throw.
 */
public final class SheetBookController implements SheetController {
    /**
     * Always position 0 of the registry's books, fetched fresh on every call, so controllers and
     * holders made earlier act on whatever book sits there when they are used.
     */
    private static SheetBook book() {
        return DocumentRegistry.getInstance().getBooks().getBook(0);
    }

    /** The finder runs on a worker: the tabs and the grid follow the active sheet on the main thread. */
    private static void runOnMainThread(Runnable runnable) {
        // Wrapping the Runnable in a FutureTask with a null result gives the caller something to
        // wait on and a way to see a failure thrown inside run.
        FutureTask<Void> task = new FutureTask<Void>(runnable, null);
        MainThreadRunner.runOnMainThread(task);
        try {
            // Blocks the calling thread until the main thread has run the task. A failure inside
            // run (ExecutionException) or an interrupt while waiting is rethrown unchecked, so the
            // caller stops instead of going on as if the change had happened.
            task.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int getSheetCount() {
        // Read from the book on each call, so the count follows sheets added or removed after this
        // controller was made.
        return book().getSheetCount();
    }

    @Override
    public BookHolder getSheet(int index) {
        // A new holder on every call, holding only the index; the index is not checked here and is
        // first used when a holder method looks the sheet up.
        return new SheetHolder(index);
    }

    @Override
    public int getActiveSheetIndex() {
        // The active sheet is the book's cursor position.
        return book().getCursorPosition();
    }

    @Override
    public int getCurrentSheetIndex() {
        // This controller draws no line between the current and the active sheet; both come from
        // the cursor.
        return getActiveSheetIndex();
    }

    /** As a tap on its tab, but the editor stays in its mode (the search mode). */
    @Override
    public void setActiveSheet(final int index) {
        // Because runOnMainThread waits, a getActiveSheetIndex made right after this returns
        // already sees the new index.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                book().setCursorIndex(index);
            }
        });
    }

    @Override
    public int getNextIndex(int index, boolean backwards) {
        // The interface's nextSheetIndex and getNextSheet defaults both end here, so they wrap the
        // same way the book does.
        return book().nextSheetIndex(index, backwards);
    }

    @Override
    public EditTransaction getTransaction() {
        // The manager is fetched once, when getTransaction is called, so the returned object keeps
        // driving that manager even if book() later returns another book.
        final Transaction transaction = book().getTransactionManager();
        // Only start, commit and rollback pass through to the manager; the caller starts before a
        // replace and ends with exactly one of commit or rollback.
        return new EditTransaction() {
            @Override
            public void start() {
                transaction.start();
            }

            @Override
            public void commit() {
                transaction.commit();
            }

            @Override
            public void rollback() {
                transaction.rollback();
            }

            public void reset() { throw new UnsupportedOperationException(); }
            public boolean canUndo() { throw new UnsupportedOperationException(); }
            public boolean canRedo() { throw new UnsupportedOperationException(); }
            public void undo() { throw new UnsupportedOperationException(); }
            public void redo() { throw new UnsupportedOperationException(); }
        };
    }

    public void addListener(BookListener listener) { throw new UnsupportedOperationException(); }
    public void removeListener(BookListener listener) { throw new UnsupportedOperationException(); }
    public void addListener(SheetChangeListener listener) { throw new UnsupportedOperationException(); }
    public void removeListener(SheetChangeListener listener) { throw new UnsupportedOperationException(); }
    public BookHolder getSheetAt(int index) { throw new UnsupportedOperationException(); }
    public BookHolder getActiveSheet() { throw new UnsupportedOperationException(); }
    public BookHolder getBookHolder() { throw new UnsupportedOperationException(); }
    public BookHolder getActiveBook() { throw new UnsupportedOperationException(); }
    public SelectionState getSelectionState() { throw new UnsupportedOperationException(); }
    public void addSheet() { throw new UnsupportedOperationException(); }
    public void insertSheet(int index) { throw new UnsupportedOperationException(); }
    public void deleteActiveSheet() { throw new UnsupportedOperationException(); }
    public void moveSheet(int from, int to) { throw new UnsupportedOperationException(); }
    public void hideSheet(int index) { throw new UnsupportedOperationException(); }
    public SheetCopier getCopier() { throw new UnsupportedOperationException(); }
    public Palette getPalette() { throw new UnsupportedOperationException(); }
    public Permissions getPermissions() { throw new UnsupportedOperationException(); }
    public NameManager getNameManager() { throw new UnsupportedOperationException(); }
    public HighlightSettings getHighlightSettings() { throw new UnsupportedOperationException(); }
    public boolean getReadOnly() { throw new UnsupportedOperationException(); }
    public boolean isDirty() { throw new UnsupportedOperationException(); }
    public int getPageCount() { throw new UnsupportedOperationException(); }
    public boolean needsPagination() { throw new UnsupportedOperationException(); }
    public void paginate() { throw new UnsupportedOperationException(); }
    public EvBaseView getView() { throw new UnsupportedOperationException(); }

    /** A sheet of the open book, by its position. */
    final class SheetHolder implements BookHolder {
        /**
         * The position at creation; if sheets are moved afterwards, the holder reads whichever
         * sheet is then at that position.
         */
        private final int index;

        SheetHolder(int index) {
            this.index = index;
        }

        /**
         * Looked up on every call rather than cached, in the same way as book().
         */
        private Sheet sheet() {
            return book().getSheet(this.index);
        }

        @Override
        public int getIndex() {
            return this.index;
        }

        @Override
        public String name() {
            return sheet().name();
        }

        @Override
        public SheetSelection getSelection() {
            // Read on the caller's thread, not posted to the main thread as select is.
            SelectionState state = sheet().getSelection();
            // A new SheetSelection on each call; the active row and column are copied in as ints,
            // so changing them on the result does not move the sheet's active cell.
            SheetSelection selection = new SheetSelection();
            selection.set(state.getSelectedArea());
            selection.activeCell.row = state.getActiveRow();
            selection.activeCell.col = state.getActiveCol();
            return selection;
        }

        /** As a move of the active cell: the grid shows it, scrolled to it when it was out of view. */
        @Override
        public void select(final SelectedRange range, final int activeRow, final int activeCol) {
            // Waiting here means the next find step starts only after the grid has taken the new
            // selection and scrolled.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The selection is set before ensureVisible so the scroll goes to the cell
                    // just made active; sheet() is looked up again for the second call.
                    sheet().setSelection(range, activeRow, activeCol);
                    ActivityRef.cellSelector.ensureVisible(sheet(), activeRow, activeCol);
                }
            });
        }

        @Override
        public CellRange getUsedRange() {
            // The sheet's bounds, which give the finder the rows and columns to scan.
            return sheet().getBounds();
        }

        @Override
        public String getCellText(int row, int col) {
            // Read directly on the caller's thread.
            return sheet().getCellText(row, col);
        }

        @Override
        public boolean isRowHidden(int row) {
            return sheet().isRowHidden(row);
        }

        @Override
        public boolean isColumnHidden(int col) {
            return sheet().isColHidden(col);
        }

        @Override
        public void setCellRawValue(int row, int col, String value) {
            // Writes on the caller's thread with true for both of Sheet.setCellText's flags. When
            // the caller has started the transaction from getTransaction, the write falls inside
            // it and a rollback covers it.
            sheet().setCellText(row, col, value, true, true);
        }

        @Override
        public SheetProtection getProtection() {
            return sheet().getProtection();
        }

        public void addListener(BookPageListener listener) { throw new UnsupportedOperationException(); }
        public void removeListener(BookPageListener listener) { throw new UnsupportedOperationException(); }
        public SheetController getBook() { throw new UnsupportedOperationException(); }
        public int getState() { throw new UnsupportedOperationException(); }
        public int getLockState() { throw new UnsupportedOperationException(); }
        public int getVisibilityFlag() { throw new UnsupportedOperationException(); }
        public boolean isVisible() { throw new UnsupportedOperationException(); }
        public int getTabColor() { throw new UnsupportedOperationException(); }
        public void setTabColor(int color) { throw new UnsupportedOperationException(); }
        public void rename(String name) { throw new UnsupportedOperationException(); }
        public int getZoom() { throw new UnsupportedOperationException(); }
        public int getPrecision() { throw new UnsupportedOperationException(); }
        public ActiveCell getActiveCell() { throw new UnsupportedOperationException(); }
        public SelectionInfo getSelectionInfo() { throw new UnsupportedOperationException(); }
        public SelectedRange getSelectedRange() { throw new UnsupportedOperationException(); }
        public ICell getCell(int row, int col) { throw new UnsupportedOperationException(); }
        public int getCellType(int row, int col) { throw new UnsupportedOperationException(); }
        public double getCellNumericValue(int row, int col) { throw new UnsupportedOperationException(); }
        public void setCellNumericValue(int row, int col, double value) { throw new UnsupportedOperationException(); }
        public void setCellText(int row, int col, String text, boolean asFormula, boolean notify) { throw new UnsupportedOperationException(); }
        public void recalculateCell(int row, int col) { throw new UnsupportedOperationException(); }
        public int getRowState(int row) { throw new UnsupportedOperationException(); }
        public int getColumnState(int col) { throw new UnsupportedOperationException(); }
        public void setRowHidden(int row, boolean hidden) { throw new UnsupportedOperationException(); }
        public void setColumnHidden(short col, boolean hidden) { throw new UnsupportedOperationException(); }
        public boolean isRowHiddenAll() { throw new UnsupportedOperationException(); }
        public void setRowHiddenAll(boolean hidden) { throw new UnsupportedOperationException(); }
        public boolean isGridlinesVisible() { throw new UnsupportedOperationException(); }
        public void setGridlinesVisible(boolean visible) { throw new UnsupportedOperationException(); }
        public boolean isHeaderVisible() { throw new UnsupportedOperationException(); }
        public boolean isMerged(CellRange range) { throw new UnsupportedOperationException(); }
        public boolean requiresConfirmation(CellRange range, int action) { throw new UnsupportedOperationException(); }
        public MergeOperator getMergeOperator() { throw new UnsupportedOperationException(); }
        public Editor getEditor() { throw new UnsupportedOperationException(); }
        public Lock getEditLock() { throw new UnsupportedOperationException(); }
        public Batch getBatch() { throw new UnsupportedOperationException(); }
        public ValidationList getValidationManager() { throw new UnsupportedOperationException(); }
        public DataValidation getDataValidation() { throw new UnsupportedOperationException(); }
        public FormulaBuilder getFormulaBuilder() { throw new UnsupportedOperationException(); }
        public CellFormatter getFormatter() { throw new UnsupportedOperationException(); }
    }
}
