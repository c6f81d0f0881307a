package cn.norvavio.moffice.spreadsheet;

import android.app.Activity;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;

/**
 * The actions of the editor's buttons. autoSum and dataValidation run the toolbar's commands on
 * the open book, close closes the editor, toggleTitleBar shows or hides the title bar, and
 * endSearchOnPhone and endSearchOnPad end the search mode that the Search key enters; the toolbar's save, save as, print,
 * sort and filter, format, row and column, and function buttons run theirs (through
 * SpreadsheetActions). Buttons whose work nothing in the program holds have no action.
 */
public final class ButtonStateMap {
    /** The close button (Back in mode 0 taps it): closes the editor. */
    public final View.OnClickListener close = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            actions.spreadsheet.closeWithConfirm();
        }
    };

    public final View.OnClickListener
            endSearchOnPad = new SearchEnd(),
            endSearchOnPhone = new SearchEnd(),
            toggleTitleBar = new TitleBarToggle();

    /** The toolbar's commands on the open book: the auto-sum bubble and the data validation dialog. */
    private final SpreadsheetActions actions;

    public final View.OnClickListener autoSum = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            // the cell open in the formula bar is committed first, so that its old text is not
            // written over the total that the bubble writes into it
            if (SpreadsheetActions.commitEditing()) {
                actions.getAutoSumCallback().onAutoSumClick(button);
            }
        }
    };

    public final View.OnClickListener dataValidation = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            new DataValidationClickListener(actions).onCommand(button);
        }
    };

    /** Save: writes the book back to its file, in the format it was read in. */
    public final View.OnClickListener save = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            actions.save();
        }
    };

    /** Save as: the save-as dialog writes the book under a new name, as .xlsx or .xls. */
    public final View.OnClickListener saveAs = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            actions.saveAs();
        }
    };

    /** Print: the print screen, which prints the pages or exports them to a PDF. */
    public final View.OnClickListener print = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            actions.showPrint();
        }
    };

    /** Sort and filter: the filter popup of the active cell's column. */
    public final View.OnClickListener filter = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            actions.showFilter(button);
        }
    };

    /** Format: the selected cells' number format or fill. */
    public final View.OnClickListener format = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            actions.showCellFormat();
        }
    };

    /** Insert or delete the active cell's row or column. */
    public final View.OnClickListener insertRow = new RowsColumns(true, true),
            deleteRow = new RowsColumns(false, true),
            insertColumn = new RowsColumns(true, false),
            deleteColumn = new RowsColumns(false, false);

    /** Functions: the function list; the one picked goes into the active cell's formula. */
    public final View.OnClickListener functions = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            if (ActivityRef.formulaBar.openEditorWith(null, true)) {
                ActivityRef.formulaBar.functionWizard.show();
            }
        }
    };

    public ButtonStateMap(Activity activity) {
        actions = new SpreadsheetActions((Spreadsheet) activity);
    }

    /**
     * The title bar's toggle shows or hides the bar; the choice is kept as OfficeApp's show-bar flag, which the
     * editor reads when it opens the next document.
     */
    private static final class TitleBarToggle implements View.OnClickListener {
        @Override
        public void onClick(View button) {
            boolean show = !OfficeApp.getInstance().isShowBar();
            OfficeApp.getInstance().setShowBar(show);
            ActivityRef.titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
            ActivityRef.tabBar.setAtTop(!show);
            ActivityRef.setTitleBarShown(show);
        }
    }

    /**
     * The search's close button, which Back taps in search mode (3): leaves that mode for viewing (0), as the Search key
     * does there.
     */
    private static final class SearchEnd implements View.OnClickListener {
        @Override
        public void onClick(View button) {
            ActivityRef.getModeController().setMode(0);
        }
    }

    private final class RowsColumns implements View.OnClickListener {
        private final boolean insert;
        private final boolean rows;

        RowsColumns(boolean insert, boolean rows) {
            this.insert = insert;
            this.rows = rows;
        }

        @Override
        public void onClick(View button) {
            actions.insertOrDelete(insert, rows);
        }
    }

}
