package cn.norvavio.moffice.spreadsheet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.documentmanager.history.GalleryTopView;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.EvBaseView;
import cn.norvavio.moffice.spreadsheet.ui.tabhost.EvolutionTabsHost;
import cn.norvavio.moffice.spreadsheet.view.TypefaceBarView;
import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.spreadsheet.view.FormulaBar;
import unnamed.CellRange;
import unnamed.CellSelectionController;
import unnamed.CellStyler;
import unnamed.EditSession;
import unnamed.FindReplaceDialog;
import unnamed.ResultActionMenu;
import unnamed.SheetBookController;

/**
 * The spreadsheet editor's static holder: the running activity, the views of its layout and the
 * editing mode. attach(Spreadsheet) fills it each time a layout is set (onCreate and a configuration
 * change); the activity's onDestroy empties what it owns.
 */
public final class ActivityRef {
    /** The running spreadsheet activity, set by attach. */
    private static Activity spreadsheet;

    /** The view the editor's popups are placed over (the activity's content view), set by attach. */
    public static View mainActivity;

    /** The editor's buttons and views, bound by the activity to its ButtonStateMap actions. */
    public static View sheetFrame, titleBarToggle, closeButton, saveButton, saveAsButton, printButton, filterButton, formatButton, searchCloseButton, insertRowButton, deleteRowButton, insertColumnButton, deleteColumnButton, functionButton, modeHint, gridOverlay, sheetCover;

    /** The two panels of mode 5; Back closes the visible one. */
    public static SidePanel firstSidePanel, secondSidePanel;

    /** Ends the editing of a cell (mode 1). */
    public static EditDoneButton editDoneButton;

    /** The activity's content view, the root of its layout; views are looked up under it. */
    public static View contentView, rootView;

    /** The sheet grid: it shows the book's active sheet. */
    public static EvBaseView viewer;

    /** Over the grid: the thumbnail that grows into the sheet when it opens and shrinks back. */
    public static GalleryTopView galleryTopView;

    /** The title bar above the sheet. */
    public static View titleBar;

    /** The sheet tabs under the grid. */
    public static EvolutionTabsHost tabBar;

    /** The font bar; its size text shows the active cell's font size. */
    public static TypefaceBarView fontSizeBar;

    /** Undo and redo, enabled once the book has loaded; the find bar's place; the toolbar and its panel. */
    public static View undoButton, redoButton, searchBar, toolbarView, panelView;

    /** The find bar that search mode (3) shows, over the open book; made for each editor by attach. */
    public static FindReplaceDialog findBar;

    /** The toolbar's auto-sum and data validation buttons. */
    public static View autoSumButton, dataValidationButton;

    /** The row and column headers (set by attach), scroll bar and overlay beside the grid; null while the layout holds none. */
    public static View rowHeader, columnHeader, scrollBar, sheetOverlay;

    /** The formula bar: it edits the active cell's text (mode 1). */
    public static FormulaBar formulaBar;

    /** The toolbar as the loaded book binds it (its undo and redo follow the book). */
    public static View toolbarMenu;

    /** The editor as the formula bar drives it: the grid's editing state, the cell selection, keys. */
    public static final Editor activity = new Editor();

    /** Moves the active cell (Enter, Tab) and tells the cell-select listener of the new cell. */
    public static final CellSelectionController cellSelector = activity.getSelectionController();

    /** Hands the font bar's buttons to the loaded book's style commands. */
    public static final StyleManager styleManager = new StyleManager();

    /** The tool ribbon over the sheet (the title bar); small screens fold it while editing in landscape. */
    public static final Ribbon ribbon = new Ribbon();

    /** Added to the active sheet: redraws the grid when the sheet changes. */
    public static final SheetPainter sheetPainter = new SheetPainter();

    /** The grid's editing tools. */
    public static final SheetTools sheetTools = new SheetTools();

    private static final ModeController modeController = new ModeController();

    private ActivityRef() {
    }

    /**
     * Takes the activity, its content view and the views of its layout, and starts it in mode 0.
     * The buttons the activity uses beyond binding a click are set here (the title bar's toggle,
     * the close button that Back taps, the button that Back taps in search mode, the cover over
     * the grid, the overlay, the grid's frame, the edit-done button, the mode hint), and the
     * toolbar's buttons whose actions ButtonStateMap gives (save, save as, print, sort and filter,
     * format, insert/delete a row, insert/delete a column, the function list).
     */
    public static void attach(Activity activity) {
        if (spreadsheet != activity) {
            findBar = new FindReplaceDialog(activity, new SheetBookController(), new ResultActionMenu(activity.findViewById(android.R.id.content)));
            findBar.ensureViews();
            ((AutoDestroy) activity).addDestroyable(findBar);
        }
        spreadsheet = activity;
        contentView = activity.findViewById(android.R.id.content);
        rootView = contentView;
        mainActivity = contentView;
        viewer = (EvBaseView) activity.findViewById(R.id.et_sheet_grid);
        rowHeader = activity.findViewById(R.id.et_row_header);
        columnHeader = activity.findViewById(R.id.et_column_header);
        galleryTopView = (GalleryTopView) activity.findViewById(R.id.et_gallery_top);
        titleBar = activity.findViewById(R.id.et_title_bar);
        tabBar = (EvolutionTabsHost) activity.findViewById(R.id.et_sheet_tabs);
        fontSizeBar = (TypefaceBarView) activity.findViewById(R.id.et_font_bar);
        undoButton = activity.findViewById(R.id.et_undo);
        redoButton = activity.findViewById(R.id.et_redo);
        toolbarView = activity.findViewById(R.id.et_toolbar);
        searchBar = activity.findViewById(R.id.et_search_bar);
        // a new layout (a turn of the screen) takes the bar over from the one before
        if (findBar.rootView.getParent() != null) {
            ((ViewGroup) findBar.rootView.getParent()).removeView(findBar.rootView);
        }
        ((ViewGroup) searchBar).addView(findBar.rootView);
        autoSumButton = activity.findViewById(R.id.et_toolbar_autosum);
        dataValidationButton = activity.findViewById(R.id.et_toolbar_data_validation);
        panelView = activity.findViewById(R.id.et_panel);
        toolbarMenu = toolbarView;
        titleBarToggle = activity.findViewById(R.id.et_titlebar_toggle);
        closeButton = activity.findViewById(R.id.et_close);
        searchCloseButton = activity.findViewById(R.id.et_search_close);
        sheetCover = activity.findViewById(R.id.et_sheet_cover);
        gridOverlay = activity.findViewById(R.id.et_sheet_overlay);
        sheetFrame = activity.findViewById(R.id.et_sheet_frame);
        editDoneButton = (EditDoneButton) activity.findViewById(R.id.et_edit_done);
        modeHint = activity.findViewById(R.id.et_mode_hint);
        saveButton = activity.findViewById(R.id.et_toolbar_save);
        saveAsButton = activity.findViewById(R.id.et_toolbar_save_as);
        printButton = activity.findViewById(R.id.et_toolbar_print);
        filterButton = activity.findViewById(R.id.et_toolbar_filter);
        formatButton = activity.findViewById(R.id.et_toolbar_format);
        insertRowButton = activity.findViewById(R.id.et_toolbar_insert_row);
        deleteRowButton = activity.findViewById(R.id.et_toolbar_delete_row);
        insertColumnButton = activity.findViewById(R.id.et_toolbar_insert_column);
        deleteColumnButton = activity.findViewById(R.id.et_toolbar_delete_column);
        functionButton = activity.findViewById(R.id.et_toolbar_function);
        modeController.setMode(0);
        modeController.previousMode = 0;
    }

    /**
     * Shows or hides the editing tools: the toolbar and its panel are there only while the
     * application lets documents be edited.
     */
    public static void setFeatureEnabled(boolean enabled) {
        int visibility = enabled ? View.VISIBLE : View.GONE;
        if (toolbarView != null) {
            toolbarView.setVisibility(visibility);
        }
        if (panelView != null) {
            panelView.setVisibility(visibility);
        }
    }

    /** The title bar's toggle button (titleBarToggle) shows whether the bar is shown. */
    public static void setTitleBarShown(boolean shown) {
        if (titleBarToggle != null) {
            titleBarToggle.setPressed(shown);
        }
    }

    public static ModeController getInstance() {
        return modeController;
    }

    public static ModeController getModeController() {
        return modeController;
    }

    public static ModeController getEditorController() {
        return modeController;
    }

    /** cellStyler fits rows to their fonts; the loader gives it the open book's styles. */
    public static final class SheetTools {
        public final CellStyler cellStyler = new CellStyler();
    }

    /**
     * The editing mode of the sheet (0 viewing, 1 editing a cell, 3 searching, which the Search
     * key enters, 2 the other mode the callers name); it remembers the mode it left. The find bar
     * and the button that ends the search (searchCloseButton) show while the sheet is in search mode.
     */
    public static final class ModeController {
        private int mode;
        private int previousMode;

        public int getMode() {
            return mode;
        }

        public int getPreviousMode() {
            return previousMode;
        }

        public void setMode(int newMode) {
            if (newMode != mode) {
                previousMode = mode;
                mode = newMode;
                if (searchCloseButton != null) {
                    searchCloseButton.setVisibility(mode == 3 ? View.VISIBLE : View.GONE);
                }
                if (mode == 3) {
                    findBar.show();
                } else if (previousMode == 3) {
                    findBar.dismiss();
                }
            }
        }

        /** True while a cell is being edited. */
        public boolean isEditing() {
            return mode == 1;
        }

        /** Ends the editing of a cell; the formula bar takes the editor back to its mode. */
        public void finishEditing() {
            if (isEditing() && formulaBar != null) {
                formulaBar.finishEditing();
            }
        }

        /**
         * Stops the grid's in-cell editor before another sheet becomes active. The grid has none:
         * a cell open in the formula bar stays open (edit mode is kept), so that its formula can
         * take the other sheet's cells and its text is committed to its own sheet.
         */
        public void stopEditing() {
        }

        /**
         * Closes the editor: the callers run it when a close is not handled otherwise. A book with
         * unsaved changes, the cell open in the formula bar among them, first asks whether to save
         * them, discard them or stay.
         */
        public void close() {
            if (!(spreadsheet instanceof Spreadsheet)) {
                if (spreadsheet != null) {
                    spreadsheet.finish();
                }
                return;
            }
            final Spreadsheet editor = (Spreadsheet) spreadsheet;
            // the cell open in the formula bar is committed first, so that the prompt asks to save it too
            if (editor.getActiveSheet() != null && !SpreadsheetActions.commitEditing()) {
                return;
            }
            if (editor.getActiveSheet() == null || !editor.getActiveSheet().isDirty()) {
                editor.finish();
                return;
            }
            new AlertDialog.Builder(editor).setMessage(R.string.et_save_prompt)
                    .setPositiveButton(R.string.public_save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // a new book has no file of its own yet: Save asks for its name, as the Save button does,
                            // and the editor closes once the book is saved under it
                            if (DocumentState.openSource == DocumentState.OpenSource.NewFile) {
                                SpreadsheetActions.closeAfterSave = true;
                                saveButton.performClick();
                            } else if (editor.saveDocument(DocumentState.docPath)) {
                                // closed as after the Save button: a book from a storage goes back to it
                                editor.closeWithConfirm();
                            }
                        }
                    })
                    .setNeutralButton(R.string.et_save_discard, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            editor.finish();
                        }
                    })
                    .setNegativeButton(R.string.public_cancel, null).show();
        }
    }

    public static final class Editor {
        public final EditorView editorView = new EditorView();
        private final CellSelectionController selectionController = new CellSelectionController();

        /** Drops what the grid's touch handling had under way, when the layout is let go. */
        public void release() {
            editorView.gridView.clearPendingSelection();
            editorView.gridView.clearPendingMove();
        }

        public CellSelectionController getSelectionController() {
            return selectionController;
        }

        /** A key the formula bar gives up (an arrow while a function is typed) goes to the activity. */
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return spreadsheet != null && spreadsheet.onKeyDown(keyCode, event);
        }
    }

    /** The font bar's buttons act through the loaded book's edit session. */
    public static final class StyleManager {
        private EditSession editSession;

        public void setEditSession(EditSession session) {
            editSession = session;
            if (fontSizeBar != null && session != null) {
                fontSizeBar.setStyleListener(session.getStyleController());
            }
        }

        public EditSession getEditSession() {
            return editSession;
        }
    }

    public static final class EditorView {
        public final GridState gridView = new GridState();
    }

    /**
     * What the grid's touch handling has under way: a block being extended by a drag, a block
     * being moved, and the flags (EditLock) that keep cells from being opened for editing.
     * Opening the formula bar drops the first two.
     */
    public static final class GridState {
        public final EditState editState = new EditState();
        public CellRange pendingSelection;
        public CellRange pendingMove;

        public boolean hasPendingSelection() {
            return pendingSelection != null;
        }

        public void clearPendingSelection() {
            pendingSelection = null;
        }

        public boolean hasPendingMove() {
            return pendingMove != null;
        }

        public void clearPendingMove() {
            pendingMove = null;
        }
    }

    public static final class EditState {
        public int flags;
    }

    public static final class Ribbon {
        private boolean collapsible = true;
        private boolean landscapeMode;

        public boolean isShowing() {
            return titleBar != null && titleBar.getVisibility() == View.VISIBLE;
        }

        public void setShowing(boolean showing) {
            if (titleBar != null) {
                titleBar.setVisibility(showing ? View.VISIBLE : View.GONE);
            }
        }

        /** Whether the title bar's toggle (titleBarToggle) may fold the ribbon. */
        public void setCollapsible(boolean collapsible) {
            this.collapsible = collapsible;
            if (titleBarToggle != null) {
                titleBarToggle.setEnabled(collapsible);
            }
        }

        /** Leaving landscape editing brings back a ribbon that it folded. */
        public void setLandscapeMode(boolean landscape) {
            if (landscapeMode && !landscape && !collapsible && !isShowing()) {
                setShowing(true);
                setCollapsible(true);
            }
            landscapeMode = landscape;
        }
    }
}
