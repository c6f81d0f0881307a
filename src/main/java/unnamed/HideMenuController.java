/*
 * Runs the toolbar's hide menu. The controller is itself the top-level item, and five nested item
 * factories act on the book that the shared SheetController returns: the header (through an
 * event), gridlines, selected columns, selected rows and the hidden-sheet view. Each factory has
 * an onClick action, an updateState that sets the item's enabled and selected flags, and a
 * createItemInfo that describes the item. Bus listeners registered in the constructor keep
 * stateFlags and uiBlockFlags in step with note editing, shape editing, sheet hits and UIL
 * notifications, and updateState reads those bits. Row and column changes run inside a BookHolder
 * batch and a controller transaction, and tall row selections are posted as HideRowsTask or
 * HideRangeTask.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import android.widget.Toast;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.Toolbar;
import cn.norvavio.moffice_eng.R;

/**
 * Also a Destroyable, so onDestroy drops the controller reference. It is the parent hide item
 * whose id each sub-item names as its group.
 */
public final class HideMenuController implements AutoDestroy.Destroyable, ToolbarRegistry.ToolbarItemFactory {

    /**
     * Read afresh by every handler to reach the current BookHolder, transaction and sheet list.
     * HideRowsTask also reads it directly. onDestroy sets it to null.
     */
    SheetController controller;

    /**
     * Sub-item factories built in the constructor as anonymous classes, so they share this
     * controller's fields and state bits.
     */
    public ToolbarRegistry.ToolbarItemFactory hideHeaderItem;
    public ToolbarRegistry.ToolbarItemFactory hideColumnItem;
    public ToolbarRegistry.ToolbarItemFactory hideRowItem;
    public ToolbarRegistry.ToolbarItemFactory hideSheetsItem;
    public ToolbarRegistry.ToolbarItemFactory hideGridlinesItem;

    // Toggled each time the hide menu button is clicked
    public boolean actionToggled = false;

    // UIL notification
    int uiBlockFlags = 0;

    // Editing state bits set by the event listeners
    int stateFlags = 0;

    // Context
    Context mContext;

    /**
     * Builds the five sub-items, then registers seven bus listeners. Java runs the listener field
     * initializers before this body, so the references passed to register are already set.
     */
    public HideMenuController(SheetController c, Context mContext) {
        controller = c;
        this.mContext = mContext;

        this.hideHeaderItem = new ToolbarRegistry.ToolbarItemFactory() {
            @Override
            public void onClick(View v) {
                // Does not change the header itself. It posts Hide_header with the negation of the
                // current visibility, for example false while the header is shown, and leaves the
                // change to whoever handles that event.
                BookHolder bh = controller.getBookHolder();
                boolean headerVisible = bh.isHeaderVisible();
                SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Hide_header, !headerVisible);
                ClickStatReporter.report("et_hideHeader");
            }

            @Override
            public void updateState(Toolbar.ItemInfo item) {
                item.enabled = isHidingAllowed();
                // The item shows as selected while the header is hidden.
                item.selected = !controller.getBookHolder().isHeaderVisible();
            }

            @Override
            public ToolbarRegistry.ToolbarItemInfo createItemInfo() {
                // The third argument, "et_main_toolbar_hide", is the same string as the id used by
                // the parent item's createItemInfo. The other sub-items pass it too.
                return new ToolbarRegistry.ToolbarItemInfo(
                    "et_main_toolbar_hide_header",
                    new Toolbar.ItemInfo(
                        2130838264,
                        R.string.et_hide_header,
                        "et_main_toolbar_hide"
                    )
                );
            }
        };

        this.hideGridlinesItem = new ToolbarRegistry.ToolbarItemFactory() {
            @Override
            public void onClick(View v) {
                // Unlike the header item, this flips gridline visibility on the BookHolder
                // directly. refreshGridlines runs afterwards so that it sees the new state.
                BookHolder bh = controller.getBookHolder();
                boolean gridVisible = bh.isGridlinesVisible();
                bh.setGridlinesVisible(!gridVisible);
                ScrollManager.getInstance().refreshGridlines();
                ClickStatReporter.report("et_hideGridlines");
            }

            @Override
            public void updateState(Toolbar.ItemInfo item) {
                item.enabled = isHidingAllowed();
                // The item shows as selected while gridlines are hidden.
                item.selected = !controller.getBookHolder().isGridlinesVisible();
            }

            @Override
            public ToolbarRegistry.ToolbarItemInfo createItemInfo() {
                return new ToolbarRegistry.ToolbarItemInfo(
                    "et_main_toolbar_hide_grid",
                    new Toolbar.ItemInfo(
                        2130838262,
                        R.string.et_hide_grid,
                        "et_main_toolbar_hide"
                    )
                );
            }
        };

        this.hideColumnItem = new ToolbarRegistry.ToolbarItemFactory() {
            @Override
            public void onClick(View v) {
                BookHolder bh = controller.getBookHolder();
                SelectedRange sel = bh.getSelection();
                // A selection exactly 256 columns wide is posted to MainThreadRunner behind a
                // progress wrapper. Any other width is toggled on this call. The click is recorded
                // in both cases.
                if (sel.width() == 256) {
                    MainThreadRunner.post(RunnableWrappers.withProgress(new Runnable() {
                        @Override
                        public void run() {
                            toggleColumns(bh, sel);
                        }
                    }));
                } else {
                    toggleColumns(bh, sel);
                }
                ClickStatReporter.report("et_hideColumns");
            }

            @Override
            public void updateState(Toolbar.ItemInfo item) {
                BookHolder bh = controller.getBookHolder();
                SelectedRange sel = bh.getSelection();
                boolean enabled = false;
                // The item is enabled only when isHidingAllowed passes, bit 0x1000 from
                // onSheetHitChange is clear, the sheet is unprotected or its protection allows
                // column edits, and uiBlockFlags is zero.
                if (isHidingAllowed() && (stateFlags & 0x1000) == 0) {
                    SheetProtection protection = controller.getBookHolder().getProtection();
                    enabled = (!protection.locked || protection.isColumnEditAllowed()) && uiBlockFlags == 0;
                }
                item.enabled = enabled;
                // The item shows as selected when even one column in the selection is hidden,
                // which matches the unhide-all branch that toggleColumns will take.
                item.selected = hasHiddenColumn(bh, sel);
            }

            // Hides every column in range when none is hidden, and otherwise unhides all of them.
            // For example, columns 2..4 with only column 3 hidden all become visible. The batch is
            // ended in finally, so it closes even if a step throws.
            void toggleColumns(BookHolder bh, SelectedRange range) {
                bh.getBatch().beginBatch();
                try {
                    controller.getTransaction().start();
                    // Decided once, before any column changes, so the loop applies one value to
                    // the whole range.
                    boolean hidden = !hasHiddenColumn(bh, range);
                    SelectedRange updatedRange = new SelectedRange();
                    for (int col = range.start.col; col <= range.end.col; ++col) {
                        bh.setColumnHidden((short) col, hidden);
                        // Only a column whose state reads 0 after the change gets a range update,
                        // and that update covers the selection's rows in that column alone.
                        if (bh.getColumnState(col) == 0) {
                            updatedRange.set(range.start.row, col, range.end.row, col);
                            ScrollManager.getInstance().getRangeUpdater().updateRange(updatedRange, 1, true);
                        }
                    }
                    controller.getTransaction().commit();
                } finally {
                    bh.getBatch().endBatch();
                }
            }

            @Override
            public ToolbarRegistry.ToolbarItemInfo createItemInfo() {
                return new ToolbarRegistry.ToolbarItemInfo(
                    "et_main_toolbar_hide_col",
                    new Toolbar.ItemInfo(
                        2130838261,
                        R.string.et_hide_col,
                        "et_main_toolbar_hide"
                    )
                );
            }
        };

        this.hideRowItem = new ToolbarRegistry.ToolbarItemFactory() {
            @Override
            public void onClick(View v) {
                BookHolder bh = controller.getBookHolder();
                SelectedRange sel = bh.getSelection();
                SelectionInfo selInfo = bh.getSelectionInfo();
                // Rows are dispatched by selection height. Exactly 65536 posts HideRowsTask, more
                // than 3000 posts HideRangeTask, and anything else toggles at once. For example, a
                // height of 5000 goes to HideRangeTask and a height of 3000 runs directly.
                if (sel.height() == 65536) {
                    MainThreadRunner.post(RunnableWrappers.withProgress(new HideRowsTask(HideMenuController.this, selInfo, bh, sel)));
                } else if (sel.height() > 3000) {
                    MainThreadRunner.post(RunnableWrappers.withProgress(new HideRangeTask(HideMenuController.this, bh, sel)));
                } else {
                    toggleRows(bh, sel);
                }
                ClickStatReporter.report("et_hideRows");
            }

            @Override
            public void updateState(Toolbar.ItemInfo item) {
                BookHolder bh = controller.getBookHolder();
                SelectedRange sel = bh.getSelection();
                boolean enabled = false;
                if (isHidingAllowed() && (stateFlags & 0x1000) == 0) {
                    SheetProtection protection = controller.getBookHolder().getProtection();
                    enabled = (!protection.locked || protection.isRowEditAllowed()) && uiBlockFlags == 0;
                }
                item.enabled = enabled;
                // hasHiddenRow narrows the checked rows to the SelectionInfo bounds, so the
                // selected state may ignore hidden rows at the edges of the selection.
                item.selected = hasHiddenRow(bh, sel);
            }

            @Override
            public ToolbarRegistry.ToolbarItemInfo createItemInfo() {
                return new ToolbarRegistry.ToolbarItemInfo(
                    "et_main_toolbar_hide_row",
                    new Toolbar.ItemInfo(
                        2130838263,
                        R.string.et_hide_row,
                        "et_main_toolbar_hide"
                    ));
            }
        };

        this.hideSheetsItem = new ToolbarRegistry.ToolbarItemFactory() {
            // Per-item mode flag, false at start. It flips on each accepted click and is reported
            // as the item's selected state.
            private boolean showingHiddenSheets = false;
            @Override
            public void onClick(View v) {
                // Leaving the mode while the current sheet is visible requires hideSheets to act
                // on some sheet. If it finds none, the click is ignored and the mode stays on.
                // Entering the mode, or leaving it while the current sheet is hidden, skips
                // hideSheets.
                if (showingHiddenSheets
                        && controller.getBookHolder().isVisible()
                        && !hideSheets(controller)) {
                    return;
                }
                controller.getTransaction().reset();
                showingHiddenSheets = !showingHiddenSheets;

                if (showingHiddenSheets) {
                    ClickStatReporter.report("et_showHidenSheet");
                } else {
                    ClickStatReporter.report("et_hideHidenSheet");
                }

                // Only on tablets, and only when entering the mode, a long toast shows the count
                // from SheetCounter.count(true, controller) followed by the tip string.
                if (showingHiddenSheets && WindowUtils.isTablet(mContext)) {
                    ToastHelper.show(SheetCounter.count(showingHiddenSheets, controller)
                            + mContext.getString(R.string.ss_sheets_show_num_tips), Toast.LENGTH_LONG);
                }
                // Posts the negation of the new mode, so true after leaving it and false after
                // entering it.
                SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Hide_sheets_btn_click, !showingHiddenSheets);
            }

            // Picks one non-visible sheet and calls controller.hideSheet on it. It scans backward
            // from the current sheet, then forward. A non-visible sheet whose visibility flag is 0
            // wins at once. Otherwise the first non-visible sheet met is used. Returns whether any
            // call was made.
            private boolean hideSheets(SheetController controller) {
                int sheetIndex = controller.getCurrentSheetIndex();
                int sheetCount = controller.getSheetCount();
                int firstHiddenSheet = -1;
                // A current index at or past the sheet count, for example 5 with 5 sheets, returns
                // false, so onClick ignores the click.
                if (sheetCount <= sheetIndex) {
                    return false;
                }
                // The backward scan runs first, so the nearest earlier sheet is met before any
                // later one.
                for (int i = sheetIndex - 1; i >= 0; --i) {
                    BookHolder bookHolder = controller.getSheet(i);
                    if (!bookHolder.isVisible()) {
                        // Only a flag of 0 ends the search. Other non-visible sheets are kept as a
                        // fallback, and only the first one met is recorded.
                        if (bookHolder.getVisibilityFlag() == 0) {
                            controller.hideSheet(i);
                            return true;
                        } else {
                            if (firstHiddenSheet == -1) {
                                firstHiddenSheet = i;
                            }
                        }
                    }
                }
                for (int i = sheetIndex + 1; i < sheetCount; ++i) {
                    BookHolder bookHolder = controller.getSheet(i);
                    if (!bookHolder.isVisible()) {
                        if (bookHolder.getVisibilityFlag() == 0) {
                            controller.hideSheet(i);
                            return true;
                        } else {
                            if (firstHiddenSheet == -1) {
                                firstHiddenSheet = i;
                            }
                        }
                    }
                }
                // Fallback example: current sheet 2, with sheets 0 and 4 non-visible and both
                // flags nonzero. The backward scan records 0 and the forward scan skips 4, so
                // hideSheet(0) runs.
                if (firstHiddenSheet != -1) {
                    controller.hideSheet(firstHiddenSheet);
                    return true;
                }
                return false;
            }

            @Override
            public void updateState(Toolbar.ItemInfo item) {
                // The null check short-circuits, so after onDestroy the item reports disabled
                // instead of passing null to count.
                item.enabled = (controller != null) && SheetCounter.count(true, controller) > 0;
                item.selected = showingHiddenSheets;
            }

            @Override
            public ToolbarRegistry.ToolbarItemInfo createItemInfo() {
                return new ToolbarRegistry.ToolbarItemInfo(
                        "et_main_toolbar_hide_sheets",
                        new Toolbar.ItemInfo(2130840112, R.string.ss_toolbar_sheets_unhided, "et_scan")
                );
            }
        };

        // All listeners except onHiderItemClick only set or clear one bit in stateFlags or
        // uiBlockFlags. The note and shape start events are paired with exit events that clear the
        // same bit.
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Note_editing, this.onNoteEditing);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Shape_editing, this.onShapeEditing);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Note_exit_editing, this.onNoteExitEditing);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Shape_exit_editing, this.onShapeExitEditing);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Global_uil_notify, this.onUilNotify);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Sheet_hit_change, this.onSheetHitChange);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Hider_item_click, this.onHiderItemClick);
    }

    /**
     * Sets each row from sel.start.row to sel.end.row inclusive to the hidden value given. Each
     * row whose state then reads 0 gets a one-row range update across sel's columns. It opens no
     * batch or transaction itself; toggleRows, onHiderItemClick and HideRowsTask wrap it in
     * theirs.
     */
    static void setRowsHidden(BookHolder bh, SelectedRange sel, boolean enabled) {
        SelectedRange updatedRange = new SelectedRange();
        for (int row = sel.start.row; row <= sel.end.row; ++row) {
            bh.setRowHidden(row, enabled);
            if (bh.getRowState(row) == 0) {
                updatedRange.set(row, sel.start.col, row, sel.end.col);
                ScrollManager.getInstance().getRangeUpdater().updateRange(updatedRange, 1, true);
            }
        }
    }

    /**
     * Checks only the overlap of sel with the SelectionInfo rows, falling back to sel's bound when
     * an info bound is negative or lies outside sel. For example, sel rows 10..50 with info rows
     * 20..30 checks 20..30, while info rows -1..60 checks 10..50. Returns true at the first row
     * that is hidden or whose state reads 0.
     */
    public static final boolean hasHiddenRow(BookHolder bh, SelectedRange sel) {
        SelectionInfo selInfo = bh.getSelectionInfo();
        int startRow = sel.start.row;
        int endRow = sel.end.row;
        int firstRow = selInfo.getStartRow();
        if (firstRow < 0 || firstRow <= startRow) {
            firstRow = startRow;
        }
        int lastRow = selInfo.getEndRow();
        if (lastRow < 0 || lastRow >= endRow) {
            lastRow = endRow;
        }
        for (int row = firstRow; row <= lastRow; ++row) {
            if (bh.isRowHidden(row) || bh.getRowState(row) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike hasHiddenRow, checks every column of sel without narrowing, and treats a column state
     * of 0 the same as hidden.
     */
    public static final boolean hasHiddenColumn(BookHolder bh, SelectedRange sel) {
        for (int col = sel.start.col; col <= sel.end.col; ++col) {
            if (bh.isColumnHidden(col) || bh.getColumnState(col) == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        ClickStatReporter.report("et_hide_action");
        // Only flips actionToggled; the sub-items carry out the hide actions.
        actionToggled = !actionToggled;
    }

    @Override
    public void updateState(Toolbar.ItemInfo item) {
        // The parent item checks only isHidingAllowed, without the bit-0x1000, protection and
        // uiBlockFlags checks that the row and column items add.
        item.enabled = isHidingAllowed();
    }

    @Override
    public ToolbarRegistry.ToolbarItemInfo createItemInfo() {
        return new ToolbarRegistry.ToolbarItemInfo(
            "et_main_toolbar_hide",
            new Toolbar.ItemInfo(
                2130838260,
                R.string.et_hide,
                "et_cells"
            ),
            true
        );
    }

    /**
     * Blocked in read-only mode, or while bit 0x20, 0x20000 (set during shape editing) or 0x400
     * (set during note editing) is set in stateFlags.
     */
    boolean isHidingAllowed() {
        return !FeatureChecker.isReadOnly() &&
                (stateFlags & 0x20) == 0 &&
                (stateFlags & 0x20000) == 0 &&
                (stateFlags & 0x400) == 0;
    }

    /**
     * Uses the same all-or-nothing rule as toggleColumns: when any row in the checked span is
     * hidden, every row in sel is unhidden. Here hidden is computed before the batch begins.
     * HideRangeTask also calls this for selections taller than 3000 rows.
     */
    void toggleRows(BookHolder bh, SelectedRange sel) {
        boolean hidden = !hasHiddenRow(bh, sel);
        bh.getBatch().beginBatch();
        try {
            controller.getTransaction().start();
            setRowsHidden(bh, sel, hidden);
            controller.getTransaction().commit();
        } finally {
            bh.getBatch().endBatch();
        }
    }

    @Override
    public void onDestroy() {
        // After this, the sheets item's updateState reports itself disabled because of its null
        // check.
        controller = null;
    }

    /**
     * Handles Hider_item_click with an Integer code in args[0]. Code 1 hides and code 2 unhides;
     * any other code does nothing. The selection is read once before the switch.
     */
    SpreadsheetEventBus.EventListener onHiderItemClick = new SpreadsheetEventBus.EventListener() {
        public void onEvent(Object[] args) {
            BookHolder bh = controller.getBookHolder();
            SelectedRange sel = bh.getSelection();
            switch ((Integer)args[0]) {
            case 1:
                // Full-column is tested first, so a selection that is both full-column and
                // full-row has its columns hidden, not its rows.
                if (sel.isFullColumn()) {
                    bh.getBatch().beginBatch();
                    try {
                        controller.getTransaction().start();
                        SelectedRange updatedRange = new SelectedRange();
                        for (int col = sel.start.col; col <= sel.end.col; ++col) {
                            bh.setColumnHidden((short) col, true);
                            if (bh.getColumnState(col) == 0) {
                                updatedRange.set(sel.start.row, col, sel.end.row, col);
                                ScrollManager.getInstance().getRangeUpdater().updateRange(updatedRange, 1, true);
                            }
                        }
                        controller.getTransaction().commit();
                    } finally {
                        bh.getBatch().endBatch();
                    }
                } else if (bh.getSelection().isFullRow()) {
                    bh.getBatch().beginBatch();
                    try {
                        controller.getTransaction().start();
                        setRowsHidden(bh, bh.getSelection(), true);
                        controller.getTransaction().commit();
                    } finally {
                        bh.getBatch().endBatch();
                    }
                }
                break;
            case 2:
                // The four branches are tried in order and at most one runs. Row branches use
                // hideRowItem's height dispatch, and because a hidden row was found, toggleRows
                // and both tasks take their unhide path. Column branches always unhide every
                // column in the selection.
                if (sel.isFullRow() && hasHiddenRow(bh, sel)) {
                    SelectionInfo selInfo = bh.getSelectionInfo();
                    if (sel.height() == 65536) {
                        MainThreadRunner.post(RunnableWrappers.withProgress(new HideRowsTask(HideMenuController.this, selInfo, bh, sel)));
                    } else if (sel.height() > 3000) {
                        MainThreadRunner.post(RunnableWrappers.withProgress(new HideRangeTask(HideMenuController.this, bh, sel)));
                    } else {
                        toggleRows(bh, sel);
                    }
                    ClickStatReporter.report("et_hideRows");
                } else if (sel.isFullRow() && hasHiddenColumn(bh, sel)) {
                    bh.getBatch().beginBatch();
                    try {
                        controller.getTransaction().start();
                        SelectedRange updatedRange = new SelectedRange();
                        for (int col = sel.start.col; col <= sel.end.col; ++col) {
                            bh.setColumnHidden((short) col, false);
                            if (bh.getColumnState(col) == 0) {
                                updatedRange.set(sel.start.row, col, sel.end.row, col);
                                ScrollManager.getInstance().getRangeUpdater().updateRange(updatedRange, 1, true);
                            }
                        }
                        controller.getTransaction().commit();
                    } finally {
                        bh.getBatch().endBatch();
                    }
                } else if (sel.isFullColumn() && hasHiddenColumn(bh, sel)) {
                    bh.getBatch().beginBatch();
                    try {
                        controller.getTransaction().start();
                        SelectedRange updatedRange = new SelectedRange();
                        for (int col = sel.start.col; col <= sel.end.col; ++col) {
                            bh.setColumnHidden((short) col, false);
                            if (bh.getColumnState(col) == 0) {
                                updatedRange.set(sel.start.row, col, sel.end.row, col);
                                ScrollManager.getInstance().getRangeUpdater().updateRange(updatedRange, 1, true);
                            }
                        }
                        controller.getTransaction().commit();
                    } finally {
                        bh.getBatch().endBatch();
                    }
                } else if (sel.isFullColumn() && hasHiddenRow(bh, sel)) {
                    SelectionInfo selInfo = bh.getSelectionInfo();
                    if (sel.height() == 65536) {
                        MainThreadRunner.post(RunnableWrappers.withProgress(new HideRowsTask(HideMenuController.this, selInfo, bh, sel)));
                    } else if (sel.height() > 3000) {
                        MainThreadRunner.post(RunnableWrappers.withProgress(new HideRangeTask(HideMenuController.this, bh, sel)));
                    } else {
                        toggleRows(bh, sel);
                    }
                    ClickStatReporter.report("et_hideRows");
                }
                break;
            }
        }
    };

    private SpreadsheetEventBus.EventListener onNoteEditing = new SpreadsheetEventBus.EventListener() {
        @Override
        public void onEvent(Object[] args) {
            // While set, isHidingAllowed returns false. onNoteExitEditing clears the bit.
            stateFlags |= 0x400;
        }
    };

    private SpreadsheetEventBus.EventListener onNoteExitEditing = new SpreadsheetEventBus.EventListener() {
        @Override
        public void onEvent(Object[] args) {
            stateFlags &= ~0x400;
        }
    };

    private SpreadsheetEventBus.EventListener onSheetHitChange = new SpreadsheetEventBus.EventListener() {
        public void onEvent(Object[] args) {
            // args[0] arrives as a Short and is widened to int, and only bit 8192 is tested. When
            // that bit is present on a locked sheet that disallows edits, the method returns early
            // and 0x1000 keeps its previous value. Otherwise 0x1000 is set when 8192 is present
            // and cleared when it is absent.
            int hit = (Short)args[0];
            if ((hit & 8192) == 8192) {
                SheetProtection protection = controller.getBookHolder().getProtection();
                if (protection.locked && !protection.isEditAllowed()) {
                    return;
                }
                stateFlags |= 0x1000;
            } else {
                stateFlags &= ~0x1000;
            }
        }
    };

    private SpreadsheetEventBus.EventListener onShapeEditing = new SpreadsheetEventBus.EventListener() {
        @Override
        public void onEvent(Object[] args) {
            // Blocks isHidingAllowed until onShapeExitEditing clears the same bit.
            stateFlags |= 0x20000;
        }
    };

    private SpreadsheetEventBus.EventListener onShapeExitEditing = new SpreadsheetEventBus.EventListener() {
        @Override
        public void onEvent(Object[] args) {
            stateFlags &= ~0x20000;
        }
    };

    private SpreadsheetEventBus.EventListener onUilNotify = new SpreadsheetEventBus.EventListener() {
        @Override
        public void onEvent(Object[] args) {
            // args[0] is an Integer type and args[1] a Boolean. Only types 0 and 1 change bit
            // 0x40, which the row and column items require to be clear; other types are ignored.
            int type = (Integer)args[0];
            boolean isNotifying = (Boolean)args[1];
            switch (type) {
            case 0:
            case 1:
                if (isNotifying)
                    uiBlockFlags |= 0x40;
                else
                    uiBlockFlags &= ~0x40;
            }
        }
    };
}
