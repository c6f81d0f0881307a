/*
 * Sets the print area from the sheet's selection. On show it collects the sheet's ranges, selects
 * their combined bounds, and remembers the prior selection when there are none. save writes the
 * current selection as the single print range inside a transaction. restore puts back either the
 * prior selection or the saved ranges, and savedRow and savedCol being -1 tells which case onShow
 * found.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.ActivityRef;

import java.util.ArrayList;

import unnamed.CellRange;
import unnamed.PrintCache;
import unnamed.PrintSetup;
import unnamed.InputHelper;
import unnamed.SheetBook;
import unnamed.Sheet;
import unnamed.Transaction;

public final class PrintAreaPanel extends PrintPanelBase {
    /**
     * -1 means loadPrintRanges found ranges and changed the selection. Otherwise these fields hold
     * the active cell to restore.
     */
    private int savedRow = -1;
    private int savedCol = -1;
    private CellRange savedRange = new CellRange();
    private ArrayList<CellRange> printRanges;

    private View rootView;

    public PrintAreaPanel(View content) {
        super(content);
        rootView = content;

        printRanges = new ArrayList<CellRange>();
    }

    private void loadPrintRanges() {
        printRanges.clear();

        Sheet sheet = getActiveSheet();
        sheet.getSelectedRanges(printRanges);

        // Folds every range into one with merge and selects it, with its start cell active.
        if (printRanges.size() > 0) {
            CellRange total = new CellRange();
            total.set(printRanges.get(0));

            for (int i = 1; i < printRanges.size(); i++)
                total.merge(printRanges.get(i));

            sheet.setSelection(total, total.start.row, total.start.col);
            savedRow = -1;
            savedCol = -1;
        } else {
            // With no ranges, the current selection and active cell are kept for restore.
            savedRange.set(sheet.getSelectionRange());
            savedRow = sheet.getActiveCell().getRow();
            savedCol = sheet.getActiveCell().getColumn();
        }

        // Redraws the viewer and flushes the print cache after the selection may have changed.
        ActivityRef.viewer.refresh();
        PrintCache.getInstance().flush();
    }

    @Override
    public void init(SheetBook _book, PrintSetup _settings, PrintSetup _originalSettings, PrintSetup.Listener _firstRange,
            PrintSetup.Listener _secondRange) {
        super.init(_book, _settings, _originalSettings, _firstRange, _secondRange);
    }

    @Override
    protected void bindViews(View root) {
    }

    @Override
    public void onShow() {
        InputHelper.prepare(rootView);
        loadPrintRanges();
        super.onShow();
    }

    @Override
    public void restore() {
        if (savedCol != -1) {
            Sheet sheet = getActiveSheet();
            sheet.setSelection(savedRange, savedRow, savedCol);
        } else {
            // Copies savedSettings.ranges into settings.ranges in place, reusing existing objects
            // and adding copies for extra ones, then trims from the end. For example, with 3
            // current and 1 saved range, index 0 is overwritten and then indices 2 and 1 are
            // removed.
            int i = 0;
            int size = settings.ranges.size();
            for (; i < savedSettings.ranges.size(); i++) {
                CellRange cr = savedSettings.ranges.get(i);
                if (i < size)
                    settings.ranges.get(i).set(cr);
                else
                    settings.ranges.add(new CellRange(cr));
            }

            for (; i < size && size > 0; size--)
                settings.ranges.remove(size - 1);

            loadPrintRanges();
            super.restore();
        }
    }

    @Override
    public void save() {
        Sheet sheet = getActiveSheet();
        CellRange range = sheet.getSelectionRange();

        // nothing to change
        if (settings.ranges.size() > 0 && range.equals(settings.ranges.get(0)))
            return;

        // Deep copies let a rollback put the previous ranges back unchanged.
        ArrayList<CellRange> oldRanges = new ArrayList<CellRange>();
        for (CellRange cr : settings.ranges)
            oldRanges.add(new CellRange(cr));

        CellRange newRange;
        // The first CellRange object is reused and all the others are dropped, so a successful
        // save leaves exactly one print range.
        if (settings.ranges.size() > 0) {
            newRange = settings.ranges.get(0);
            settings.ranges.clear();
        } else {
            newRange = new CellRange();
        }

        newRange.set(range);
        settings.ranges.add(newRange);

        Sheet activeSheet = getActiveSheet();
        Transaction transaction = activeSheet.getBook().getTransactionManager();
        transaction.start();
        // A failed write is rolled back, settings.ranges gets its previous ranges back, and
        // super.save() is skipped.
        try {
            activeSheet.setPrintRanges(settings.ranges);
            transaction.commit();
        } catch (Throwable e) {
            transaction.rollback();
            settings.ranges.clear();
            settings.ranges.addAll(oldRanges);
            return;
        }
        super.save();
    }

}
