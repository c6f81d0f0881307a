/*
 * Drives the tablet find-and-replace panel for a spreadsheet workbook, turning the panel's button
 * and result-list callbacks into searches, replacements and cell navigation on the sheets reached
 * through sheetHost. Find-all runs in a background SearchTask that fills the panel's result list.
 * Replace first makes sure a result list exists, running such a task with a follow-up runnable
 * when it is empty, then replaces the active cell and moves to the next match. Find-all, replace
 * and replace-all each rebuild the shared searchOptions from the panel settings, and findNext and
 * replaceAll read matchRange alongside it. lastSheet, lastRow and lastCol record where navigation
 * last landed, so find next and previous can tell whether the user has moved the selection since.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewStub;

import android.widget.Toast;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.spreadsheet.control.search.PadSearchView;
import cn.norvavio.moffice.spreadsheet.control.toolbar.Toolbar;
import cn.norvavio.moffice_eng.R;

public final class PadSearchController
        extends FindReplaceBase
        implements PadSearchView.ViewListener {
    /**
     * Search range within the current sheet.
     */
    final SelectedRange matchRange = new SelectedRange();
    /**
     * Set only by the ViewStub constructor; ensureSearchView inflates it the first time the panel
     * is needed and searchView is still null.
     */
    private ViewStub searchStub;
    public PadSearchView searchView;
    /**
     * The last cell navigated to by a Search/Replace based "goto".
     */
    private int lastCol;
    private int lastRow;
    /**
     * Written together with lastCol and lastRow in the runnable that selectCell posts, and
     * compared against the live active cell in onFindNext and onFindPrevious.
     */
    private int lastSheet;
    /**
     * The current search operation, if any.
     */
    SearchTask searchTask = null;
    /**
     * Shared criteria that onPreExecute, the replace runnable and replaceAllMatches each rebuild;
     * the background task writes each hit's col and row back into it, and onCancelled sets its
     * cancelled flag.
     */
    FindCriteria searchOptions;
    /**
     * Registered for Search_key only by the ViewStub constructor and unregistered in onDestroy; it
     * loads the "et_scan" toolbar group before clicking the search item, so that item is available
     * when clicked.
     */
    private SpreadsheetEventBus.EventListener searchKeyListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] args) {
            Toolbar.getInstance().loadGroup("et_scan");
            Toolbar.getInstance().onClick("et_main_toolbar_search");
        }
    };

    public PadSearchController(ViewStub viewStub, SheetController book) {
        super(book);
        this.searchStub = viewStub;
        PanelManager.getInstance().register(this);
        // Only this constructor subscribes to Search_key; the view-based constructor below does
        // not.
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Search_key, this.searchKeyListener);
    }

    /**
     * With a ready-made view, ensureSearchView never inflates, so this constructor path does not
     * call setViewListener or add the orientation listener.
     */
    public PadSearchController(PadSearchView padSearchView, SheetController book) {
        super(book);
        this.searchView = padSearchView;
        PanelManager.getInstance().register(this);
    }

    /**
     * Switches to sheetIndex when needed and keeps the current selection when it already contains
     * (row, col), otherwise collapses it to that single cell, then selects with that cell active.
     * Example: with a selection covering rows 1 to 4 and cols 1 to 3, target row 3, col 2 leaves
     * it as is, while row 7 shrinks it to just row 7, col 2.
     */
    private void selectCell(int sheetIndex, final int col, final int row) {
        if (this.sheetHost.getActiveSheetIndex() != sheetIndex) {
            this.sheetHost.setActiveSheet(sheetIndex);
        }
        final SelectedRange selection = this.sheetHost.getSheet(this.sheetHost.getActiveSheetIndex()).getSelection().getSelectedRange();
        // True when the target lies outside the rectangle from first to last on either axis.
        if (selection.first.row > row || selection.last.row < row || selection.first.col > col || selection.last.col < col) {
            selection.last.row = row;
            selection.last.col = col;
            selection.first.row = row;
            selection.first.col = col;
        }
        // Search_goto is posted before the sheet's select call runs.
        SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Search_goto);
        this.sheetHost.getSheet(this.sheetHost.getActiveSheetIndex()).select(selection, row, col);
        // Scrolling and recording the last position are deferred to the main thread; the stored
        // position is read back from the sheet's active cell after select, not taken from the row
        // and col arguments.
        MainThreadRunner.post(new Runnable() {

            @Override
            public final void run() {
                ScrollManager.getInstance().getScroller().scrollTo(row, col, true);
                BookHolder sheet = PadSearchController.this.sheetHost.getSheet(PadSearchController.this.sheetHost.getActiveSheetIndex());
                PadSearchController.this.lastCol = sheet.getSelection().getActiveColumn();
                PadSearchController.this.lastRow = sheet.getSelection().getActiveRow();
                PadSearchController.this.lastSheet = PadSearchController.this.sheetHost.getActiveSheetIndex();
            }
        });
    }

    /**
     * cellRef has the "$COL$ROW" shape built by this class, e.g. "$C$12": splitting on "$" gives
     * "", "C", "12", so parts[1] holds the column letters and parts[2] the 1-based row, which
     * becomes row index 11. Every sheet whose name equals sheetName gets a selectCell call.
     */
    private void gotoSheetCell(String sheetName, String cellRef) {
        String[] parts = cellRef.split("\\$");
        int col = CellRefs.parseColumn(parts[1]);
        int row = Integer.parseInt(parts[2]) - 1;
        int sheetIndex = 0;
        while (sheetIndex < this.sheetHost.getSheetCount()) {
            if (sheetName.equals(this.sheetHost.getSheet(sheetIndex).name())) {
                this.selectCell(sheetIndex, col, row);
            }
            ++sheetIndex;
        }
    }

    /**
     * Replaces the match at the active cell inside a transaction that is
     * committed on success and rolled back otherwise.
     */
    private boolean replaceCurrentMatch() throws ProtectedSheetException {
        BookHolder sheet = this.sheetHost.getSheet(this.sheetHost.getActiveSheetIndex());
        this.sheetHost.getTransaction().start();
        boolean replaced = false;
        try {
            // Finder.replace is applied to the active cell with the panel's find text, replacement
            // text and match options; its boolean decides between commit and rollback below.
            replaced = sheet.getFinder()
                    .replace(sheet.getSelection().getActiveRow(), sheet.getSelection().getActiveColumn(), this.searchView.findText.getText().toString(),
                    this.searchView.replaceText.getText().toString(), this.searchView.settings.matchCase, this.searchView.settings.matchWholeCell, this.searchView.settings.matchWidth);
        } finally {
            // If replace throws, replaced is still false, so the transaction is rolled back before
            // the exception leaves the method.
            if (replaced) {
                this.sheetHost.getTransaction().commit();
            } else {
                this.sheetHost.getTransaction().rollback();
            }
        }
        return replaced;
    }

    /**
     * Must run before searchView is used when the controller was built from a ViewStub. It also
     * wires this controller as the panel listener and registers the view for orientation changes,
     * which requires the view's context to be an ActivityController.
     */
    void ensureSearchView() {
        if (this.searchView == null) {
            this.searchView = (PadSearchView) this.searchStub.inflate();
            this.searchView.setViewListener(this);
            PadSearchView padSearchView = this.searchView;
            ((ActivityController) padSearchView.getContext()).addOrientationListener(padSearchView);
        }
    }

    /**
     * Clicking, selecting and activating a result row all navigate the same way, through
     * gotoSheetCell.
     */
    @Override
    public final void onResultClick(String sheetName, String cellRef) {
        this.gotoSheetCell(sheetName, cellRef);
    }

    @Override
    public final void onResultSelected(String sheetName, String cellRef) {
        this.gotoSheetCell(sheetName, cellRef);
    }

    @Override
    public final void onResultActivated(String sheetName, String cellRef) {
        this.gotoSheetCell(sheetName, cellRef);
    }

    /**
     * Clears previous results, stops any running task and starts a new one; book scope lets that
     * task continue across the other sheets.
     */
    @Override
    public final void onFindAll() {
        this.searchView.clearResults();
        // onCancelled sets the old task's volatile flag, which its loops check, and marks the
        // current searchOptions cancelled; the new task's onPreExecute then replaces searchOptions
        // with a fresh FindCriteria.
        if (this.searchTask != null) {
            this.searchTask.onCancelled();
        }
        this.searchTask = new SearchTask(true, this.searchView.settings.scope.equals(PadSearchView.Settings.Scope.book));
        this.searchTask.execute(new Void[0]);
    }

    /**
     * Acts only when the active cell differs from where navigation last landed, meaning the user
     * moved the selection; the panel is then given that cell as the new start with forward set to
     * true. searchOptions must already hold criteria from an earlier find or replace, since
     * searchByRows is read from it.
     */
    @Override
    public final void onFindNext() {
        BookHolder sheet = this.sheetHost.getSheet(this.sheetHost.getActiveSheetIndex());
        if (this.lastCol != sheet.getSelection().getActiveColumn() || this.lastRow != sheet.getSelection().getActiveRow() || this.sheetHost.getActiveSheetIndex() != this.lastSheet) {
            this.searchView.setPosition(sheet.name(), sheet.getSelection().getActiveColumn(), sheet.getSelection().getActiveRow(), this.searchOptions.searchByRows, true);
        }
    }

    /**
     * Same check as onFindNext, but the panel position is set with forward false.
     */
    @Override
    public final void onFindPrevious() {
        BookHolder sheet = this.sheetHost.getSheet(this.sheetHost.getActiveSheetIndex());
        if (this.lastCol != sheet.getSelection().getActiveColumn() || this.lastRow != sheet.getSelection().getActiveRow() || this.sheetHost.getActiveSheetIndex() != this.lastSheet) {
            this.searchView.setPosition(sheet.name(), sheet.getSelection().getActiveColumn(), sheet.getSelection().getActiveRow(), this.searchOptions.searchByRows, false);
        }
    }

    /**
     * Replaces the active cell's match, then searches onward from the current selection and jumps
     * to the next occurrence, with book scope moving on to the other sheets.
     */
    @Override
    public final void onReplace() {
        Runnable runnable = new Runnable() {

            @Override
            public final void run() {
                try {
                    // Replacement happens before the criteria are rebuilt, so the search that
                    // follows sees the already changed cell.
                    boolean replaced = PadSearchController.this.replaceCurrentMatch();
                    PadSearchController.this.searchOptions = new FindCriteria();
                    PadSearchController.this.searchOptions.text = PadSearchController.this.searchView.findText.getText().toString();
                    PadSearchController.this.searchOptions.row = PadSearchController.this.sheetHost.getSheet(PadSearchController.this.sheetHost.getActiveSheetIndex()).getSelection().getActiveRow();
                    PadSearchController.this.searchOptions.col = PadSearchController.this.sheetHost.getSheet(PadSearchController.this.sheetHost.getActiveSheetIndex()).getSelection().getActiveColumn();
                    PadSearchController.this.searchOptions.forward = true;
                    if (PadSearchController.this.searchView.settings.target.equals(PadSearchView.Settings.Target.value)) {
                        PadSearchController.this.searchOptions.lookIn = FindCriteria.LookIn.VALUES;
                    } else if (PadSearchController.this.searchView.settings.target.equals(PadSearchView.Settings.Target.formula)) {
                        PadSearchController.this.searchOptions.lookIn = FindCriteria.LookIn.FORMULAS;
                    } else if (PadSearchController.this.searchView.settings.target.equals(PadSearchView.Settings.Target.comment)) {
                        PadSearchController.this.searchOptions.lookIn = FindCriteria.LookIn.COMMENTS;
                    }
                    PadSearchController.this.searchOptions.searchByRows = PadSearchController.this.searchView.settings.searchByRows;
                    PadSearchController.this.searchOptions.matchWholeCell = PadSearchController.this.searchView.settings.matchWholeCell;
                    PadSearchController.this.searchOptions.matchCase = PadSearchController.this.searchView.settings.matchCase;
                    PadSearchController.this.searchOptions.matchWidth = PadSearchController.this.searchView.settings.matchWidth;
                    // -1 clears any earlier hit position, the same reset findNextMatch makes when
                    // moving to another sheet.
                    PadSearchController.this.searchOptions.col = -1;
                    PadSearchController.this.searchOptions.row = -1;
                    PadSearchController.this.searchOptions.resultLimit = 0;
                    SelectedRange selection = PadSearchController.this.sheetHost.getSheet(PadSearchController.this.sheetHost.getActiveSheetIndex()).getSelection().getSelectedRange();
                    // The shared matchRange starts as a copy of the active sheet's selection and
                    // is passed to findNext with the criteria.
                    PadSearchController.this.matchRange.copyFrom(selection);
                    int startSheet = PadSearchController.this.sheetHost.getActiveSheetIndex();
                    boolean wholeBook = PadSearchController.this.searchView.settings.scope.equals(PadSearchView.Settings.Scope.book);
                    boolean found = false;
                    try {
                        BookHolder sheet = PadSearchController.this.sheetHost.getSheet(startSheet);
                        CellMatch match = sheet.getFinder().findNext(PadSearchController.this.searchOptions, PadSearchController.this.matchRange);
                        // A match flagged as wrapped is not taken on the start sheet; with book
                        // scope the loop below then tries the other sheets.
                        if (match != null && !match.isWrapped()) {
                            PadSearchController.this.selectCell(startSheet, match.col(), match.row());
                            PadSearchController.this.searchView.showResult(sheet.name(), "$" + CellRefs.columnName(match.col()) + "$" + CellRefs.rowName(match.row()));
                            found = true;
                        }
                        if (wholeBook && !found) {
                            int sheetIndex = startSheet;
                            // Walks sheets in nextSheetIndex order, with direction from !forward,
                            // giving each a zeroed range and a -1 position; it stops at the first
                            // match or on coming back to startSheet.
                            while (true) {
                                sheetIndex = PadSearchController.this.sheetHost.nextSheetIndex(sheetIndex, !PadSearchController.this.searchOptions.forward);
                                if (sheetIndex == startSheet) break;
                                sheet = PadSearchController.this.sheetHost.getSheet(sheetIndex);
                                PadSearchController.this.matchRange.set(0, 0, 0, 0);
                                PadSearchController.this.searchOptions.col = -1;
                                PadSearchController.this.searchOptions.row = -1;
                                match = sheet.getFinder().findNext(PadSearchController.this.searchOptions, PadSearchController.this.matchRange);
                                if (match == null) continue;
                                PadSearchController.this.selectCell(sheetIndex, match.col(), match.row());
                                PadSearchController.this.searchView.showResult(sheet.name(), "$" + CellRefs.columnName(match.col()) + "$" + CellRefs.rowName(match.row()));
                                found = true;
                                break;
                            }
                        }
                    } catch (Exception exception) {
                        exception.getMessage();
                    }
                    // The not-found toast appears only when nothing was replaced and no next match
                    // was found; a successful replace with nothing further shows nothing.
                    if (!found && !replaced) {
                        ToastHelper.show(R.string.et_search_not_found, Toast.LENGTH_LONG);
                    }
                } catch (ProtectedSheetException protectedSheetException) {
                    // Reached when replaceCurrentMatch throws; its finally has already rolled the
                    // transaction back, and no onward search runs.
                    SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Modify_in_protsheet);
                }
            }

        };
        // With an empty result list, the runnable becomes the task's onFinished, so the
        // replacement runs from onPostExecute after the list is filled; otherwise it runs at once.
        if (this.searchView.getResultCount() == 0) {
            if (this.searchTask != null) {
                this.searchTask.onCancelled();
            }
            this.searchTask = new SearchTask(true, this.searchView.settings.scope.equals(PadSearchView.Settings.Scope.book), runnable);
            this.searchTask.execute(new Void[0]);
            return;
        }
        runnable.run();
    }

    @Override
    public final void onReplaceAll() {
        // The whole replace-all runs inside a progress wrapper, and the count dialog is posted as
        // a separate main-thread step after it.
        MainThreadRunner.post(RunnableWrappers.withProgress(new Runnable() {

            @Override
            public final void run() {
                try {
                    final int count = PadSearchController.this.replaceAllMatches();
                    MainThreadRunner.post(new Runnable() {

                        @Override
                        public final void run() {
                            // The format string is given an empty string and the replacement count
                            // as its two arguments.
                            String message = String.format(PadSearchController.this.searchView.getContext().getResources().getString(R.string.public_find_replaceallcount), "", count);
                            DocumentDialogs.createOkDialog(PadSearchController.this.searchView.getContext(), message, (Runnable) null).show();
                        }

                    });
                    return;
                } catch (ProtectedSheetException protectedSheetException) {
                    SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Modify_in_protsheet);
                    return;
                }
            }

        }));
    }

    /**
     * Returns false while no view exists, without inflating the stub; otherwise reports whether
     * the panel is VISIBLE.
     */
    @Override
    public final boolean isShowing() {
        boolean showing = false;
        if (this.searchView != null) {
            this.ensureSearchView();
            showing = this.searchView.getVisibility() == View.VISIBLE;
        }
        return showing;
    }

    /**
     * Looks in formulas whatever the panel's target setting is, and runs every replacement in one
     * transaction. Book scope starts at the active sheet and visits each sheet at most once,
     * adding up counts, while a protected sheet adds nothing and does not stop the rest. Sheet
     * scope works within a copy of the current selection and lets a protected-sheet error
     * propagate after rollback.
     */
    int replaceAllMatches() throws ProtectedSheetException {
        this.searchOptions = new FindCriteria();
        this.searchOptions.text = this.searchView.findText.getText().toString();
        this.searchOptions.matchWholeCell = this.searchView.settings.matchWholeCell;
        this.searchOptions.matchCase = this.searchView.settings.matchCase;
        this.searchOptions.matchWidth = this.searchView.settings.matchWidth;
        this.searchOptions.lookIn = FindCriteria.LookIn.FORMULAS;
        this.searchOptions.col = -1;
        this.searchOptions.row = -1;
        int startSheet = this.sheetHost.getActiveSheetIndex();
        boolean wholeBook = this.searchView.settings.scope.equals(PadSearchView.Settings.Scope.book);
        int count;
        try {
            this.sheetHost.getTransaction().start();
            if (wholeBook) {
                // Book scope starts from a zeroed range instead of the selection.
                this.matchRange.set(0, 0, 0, 0);
                int sheetIndex = startSheet;
                count = 0;
                // The loop is bounded both by the sheet count and by returning to startSheet.
                // Example: with four sheets and sheet 2 active, it starts at 2 and ends when
                // nextSheetIndex yields 2 again or after four sheets.
                for (int visited = 0; visited < this.sheetHost.getSheetCount(); visited++) {
                    try {
                        count += this.sheetHost.getSheet(sheetIndex).getFinder().replaceAll(this.searchOptions, this.matchRange, this.searchView.replaceText.getText().toString());
                    } catch (ProtectedSheetException protectedSheetException) {
                        // protected sheets are skipped
                    }
                    sheetIndex = this.sheetHost.nextSheetIndex(sheetIndex, false);
                    if (sheetIndex == startSheet) {
                        break;
                    }
                }
            } else {
                SelectedRange selection = this.sheetHost.getSheet(this.sheetHost.getActiveSheetIndex()).getSelection().getSelectedRange();
                this.matchRange.copyFrom(selection);
                count = this.sheetHost.getSheet(startSheet).getFinder().replaceAll(this.searchOptions, this.matchRange, this.searchView.replaceText.getText().toString());
            }
            // A single commit covers the replacements on every sheet visited.
            this.sheetHost.getTransaction().commit();
        } catch (ProtectedSheetException protectedSheetException) {
            this.sheetHost.getTransaction().rollback();
            throw protectedSheetException;
        } catch (Exception exception) {
            this.sheetHost.getTransaction().rollback();
            count = 0;
        }
        return count;
    }

    /**
     * Only hides an existing view; it never inflates one.
     */
    @Override
    public final void dismiss() {
        super.dismiss();
        if (this.searchView != null) {
            this.searchView.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the orientation listener added in ensureSearchView and the Search_key listener
     * before the base class tears down.
     */
    @Override
    public final void onDestroy() {
        if (this.searchView != null) {
            PadSearchView padSearchView = this.searchView;
            ((ActivityController) padSearchView.getContext()).removeOrientationListener(padSearchView);
        }
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Search_key, this.searchKeyListener);
        super.onDestroy();
    }

    /**
     * Wrapped in runOnMainThread because it touches views; the first show inflates the panel from
     * the stub.
     */
    @Override
    public final void show() {
        MainThreadRunner.runOnMainThread(new Runnable() {

            @Override
            public final void run() {
                PadSearchController.super.show();
                PadSearchController.this.ensureSearchView();
                PadSearchController.this.searchView.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * Background task that fills the result list. onPreExecute, on the UI thread, disables the
     * buttons, shows progress, rebuilds the criteria with resultLimit 15 and copies the selection.
     * doInBackground repeats findNextMatch and posts each hit to the panel, and onPostExecute
     * restores the UI, shows a toast when nothing was found and runs onFinished.
     */
    final class SearchTask
            extends AsyncTask<Void, Void, Void> {
        /**
         * Set to true by both constructors and copied into searchOptions.forward by onPreExecute.
         */
        private final boolean byRows;
        private final int startSheet;
        /**
         * True for whole-book scope, letting findNextMatch move on to other sheets once the
         * current one has no more matches.
         */
        private final boolean wrapAround;
        /**
         * Runs last in onPostExecute; onReplace passes its replace runnable here.
         */
        private Runnable onFinished;
        /**
         * Tracks the current sheet being examined.
         */
        private int currentSheet;
        /**
         * Set when the operation is cancelled.
         */
        private volatile boolean cancelled = false;
        /**
         * Search range within the current sheet.
         */
        private final SelectedRange matchRange = new SelectedRange();

        public SearchTask(boolean forward, boolean wholeBook) {
            this.byRows = true;
            this.wrapAround = wholeBook;
            this.startSheet = PadSearchController.this.sheetHost.getActiveSheetIndex();
            this.onFinished = null;
        }

        public SearchTask(boolean forward, boolean wholeBook, Runnable onFinished) {
            this.byRows = true;
            this.wrapAround = wholeBook;
            this.startSheet = PadSearchController.this.sheetHost.getActiveSheetIndex();
            this.onFinished = onFinished;
        }

        /**
         * Search for the next match if searching the currentSheet, or if
         * search is set to wrap, search subsequent sheets.
         */
        private SearchHit findNextMatch() {
            // Returns null when no match remains, when the task is cancelled or when the finder
            // throws. currentSheet persists between calls, so each call continues on the sheet
            // where the previous hit was found.
            SearchHit searchHit = null;
            try {
                BookHolder sheet = PadSearchController.this.sheetHost.getSheet(this.currentSheet);
                CellMatch match = sheet.getFinder().findNext(PadSearchController.this.searchOptions, this.matchRange);
                if (match != null && !match.isWrapped()) {
                    searchHit = new SearchHit(match, sheet.name());
                } else if (this.wrapAround) {
                    // The cancel flag is checked before each sheet, so a cancel ends the walk with
                    // null.
                    while (!this.cancelled) {
                        this.currentSheet = PadSearchController.this.sheetHost.nextSheetIndex(this.currentSheet, !PadSearchController.this.searchOptions.forward);
                        // Returning to startSheet means every other sheet has been tried, which
                        // ends the search.
                        if (this.currentSheet == this.startSheet) break;
                        sheet = PadSearchController.this.sheetHost.getSheet(this.currentSheet);
                        this.matchRange.set(0, 0, 0, 0);
                        PadSearchController.this.searchOptions.col = -1;
                        PadSearchController.this.searchOptions.row = -1;
                        match = sheet.getFinder().findNext(PadSearchController.this.searchOptions, this.matchRange);
                        if (match == null) continue;
                        searchHit = new SearchHit(match, sheet.name());
                        break;
                    }
                }
            } catch (Exception exception) {
                exception.getMessage();
            }
            return searchHit;
        }

        @Override
        protected final Void doInBackground(Void... params) {
            // Each hit's cell is written into searchOptions so the next findNext continues after
            // it. The loop ends on a null result or a cancel, and setData is posted because panel
            // views may only be touched on the main thread.
            while (!this.cancelled) {
                final SearchHit searchHit = this.findNextMatch();
                if (searchHit == null) break;
                PadSearchController.this.searchOptions.col = searchHit.location.col();
                PadSearchController.this.searchOptions.row = searchHit.location.row();
                MainThreadRunner.post(new Runnable() {

                    @Override
                    public final void run() {
                        // The reference is built as "$" + column + "$" + row, the same shape
                        // gotoSheetCell splits.
                        PadSearchController.this.searchView.setData(searchHit.sheetName, "$" + CellRefs.columnName(searchHit.location.col()) + "$" + CellRefs.rowName(searchHit.location.row()), searchHit.location.getText());
                    }

                });
            }
            return null;
        }

        @Override
        protected final void onCancelled() {
            // Volatile so the background loops in doInBackground and findNextMatch see the change.
            this.cancelled = true;
            PadSearchController.this.searchOptions.cancelled = true;
        }

        @Override
        protected final void onPostExecute(Void result) {
            // The empty-list toast is shown even for a cancelled task.
            if (PadSearchController.this.searchView.getResultCount() == 0) {
                ToastHelper.show(R.string.et_search_not_found, Toast.LENGTH_LONG);
            }
            // A cancelled task leaves searchTask alone, because by then the controller may already
            // hold the newer task that replaced it.
            if (!this.cancelled) {
                PadSearchController.this.searchTask = null;
            }
            PadSearchController.this.searchView.findButton.setEnabled(true);
            PadSearchController.this.searchView.replaceButton.setEnabled(true);
            PadSearchController.this.searchView.progressView.setVisibility(View.GONE);
            if (this.onFinished != null) {
                this.onFinished.run();
            }
            super.onPostExecute(result);
        }

        @Override
        protected final void onPreExecute() {
            PadSearchController.this.searchView.findButton.setEnabled(false);
            PadSearchController.this.searchView.replaceButton.setEnabled(false);
            PadSearchController.this.searchView.progressView.setVisibility(View.VISIBLE);
            PadSearchController.this.searchOptions = new FindCriteria();
            PadSearchController.this.searchOptions.text = PadSearchController.this.searchView.findText.getText().toString();
            PadSearchController.this.searchOptions.row = PadSearchController.this.sheetHost.getSheet(PadSearchController.this.sheetHost.getActiveSheetIndex()).getSelection().getActiveRow();
            PadSearchController.this.searchOptions.col = PadSearchController.this.sheetHost.getSheet(PadSearchController.this.sheetHost.getActiveSheetIndex()).getSelection().getActiveColumn();
            PadSearchController.this.searchOptions.forward = this.byRows;
            if (PadSearchController.this.searchView.settings.target.equals(PadSearchView.Settings.Target.value)) {
                PadSearchController.this.searchOptions.lookIn = FindCriteria.LookIn.VALUES;
            } else if (PadSearchController.this.searchView.settings.target.equals(PadSearchView.Settings.Target.formula)) {
                PadSearchController.this.searchOptions.lookIn = FindCriteria.LookIn.FORMULAS;
            } else if (PadSearchController.this.searchView.settings.target.equals(PadSearchView.Settings.Target.comment)) {
                PadSearchController.this.searchOptions.lookIn = FindCriteria.LookIn.COMMENTS;
            }
            PadSearchController.this.searchOptions.searchByRows = PadSearchController.this.searchView.settings.searchByRows;
            PadSearchController.this.searchOptions.matchWholeCell = PadSearchController.this.searchView.settings.matchWholeCell;
            PadSearchController.this.searchOptions.matchCase = PadSearchController.this.searchView.settings.matchCase;
            PadSearchController.this.searchOptions.matchWidth = PadSearchController.this.searchView.settings.matchWidth;
            PadSearchController.this.searchOptions.col = -1;
            PadSearchController.this.searchOptions.row = -1;
            PadSearchController.this.searchOptions.resultLimit = 15;
            SelectedRange selection = PadSearchController.this.sheetHost.getSheet(PadSearchController.this.sheetHost.getActiveSheetIndex()).getSelection().getSelectedRange();
            this.matchRange.copyFrom(selection);
            // Every run starts on the sheet that was active when the task was constructed.
            this.currentSheet = this.startSheet;
        }

        /**
         * Encapsulation of all the location information associated with a
         * match.
         */
        final class SearchHit {
            public CellMatch location;
            public String sheetName;

            public SearchHit(CellMatch location, String sheetName) {
                this.location = location;
                this.sheetName = sheetName;
            }
        }

    }

}
