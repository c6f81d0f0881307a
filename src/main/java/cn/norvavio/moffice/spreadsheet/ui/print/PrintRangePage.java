/*
 * Takes the sheet's current selection as the print range and writes it into the print settings and
 * the sheet. onShow collapses a multi-range selection into one range or, when there are no ranges,
 * remembers the selection and the active cell. save makes the selection the only entry of
 * settings.ranges and stores it on the sheet inside a transaction. restore either brings back the
 * remembered selection or copies savedSettings.ranges back and captures again.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.ActivityRef;

import java.util.ArrayList;

import unnamed.CellRange;
import unnamed.PrintSetup;
import unnamed.KeyboardUtils;
import unnamed.SheetBook;
import unnamed.Sheet;
import unnamed.Transaction;
import unnamed.PrintCache;

public final class PrintRangePage extends PrintPanelBase {

    private View rootView;
    private ArrayList<CellRange> selectedRanges;
    private CellRange savedRange;
    /**
     * savedRow and savedColumn are -1 when the last capture merged ranges, and hold the active
     * cell otherwise; restore uses savedColumn to choose its path.
     */
    private int savedRow;
    private int savedColumn;

    public PrintRangePage(View container) {
        super(container);

        savedRow = -1;
        savedColumn = -1;
        savedRange = new CellRange();

        rootView = container;
        selectedRanges = new ArrayList<CellRange>();
    }

    private void captureSelection() {
        selectedRanges.clear();
        Sheet activeSheet = getActiveSheet();
        // The list was cleared first, so ranges from an earlier capture do not carry over.
        activeSheet.getSelectedRanges(selectedRanges);
        if (selectedRanges.size() > 0) {
            CellRange combined = new CellRange();
            // combined is a separate object filled with set, and every further range is merged
            // into it; the selection then becomes that range, with its start cell active.
            combined.set(selectedRanges.get(0));
            for (int i = 1; i < selectedRanges.size(); ++i) {
                combined.merge(selectedRanges.get(i));
            }
            activeSheet.setSelection(combined, combined.start.row, combined.start.col);
            savedRow = -1;
            savedColumn = -1;
        } else {
            savedRange.set(activeSheet.getSelectionRange());
            savedRow = activeSheet.getActiveCell().getRow();
            savedColumn = activeSheet.getActiveCell().getColumn();
        }
        // The viewer is refreshed and the print cache flushed on both paths, after every capture.
        ActivityRef.viewer.refresh();
        PrintCache.getInstance().flush();
    }

    protected final void bindViews(View container) {
    }

    @Override
    public final void init(SheetBook workbook,
            PrintSetup pageSettings, PrintSetup savedSettings,
            PrintSetup.Listener pageSettingsListener,
            PrintSetup.Listener savedSettingsListener) {
        super.init(workbook, pageSettings, savedSettings,
                pageSettingsListener, savedSettingsListener);
    }

    @Override
    public final void restore() {
        if (savedColumn != -1) {
            getActiveSheet().setSelection(savedRange, savedRow, savedColumn);
        } else {
            int currentCount = settings.ranges.size();
            int savedCount = savedSettings.ranges.size();
            int c = 0;
            // Existing CellRange objects are overwritten in place, and extra saved ranges are
            // appended as copies.
            for (; c < savedCount; ++c) {
                CellRange savedRange = savedSettings.ranges.get(c);
                if (c < currentCount) {
                    settings.ranges.get(c).set(savedRange);
                } else {
                    CellRange range = new CellRange(savedRange);
                    settings.ranges.add(range);
                }
            }
            // Trailing entries beyond savedCount are removed from the end; with 3 current ranges
            // and 1 saved range, index 0 is overwritten and then indices 2 and 1 are removed.
            for (; c < currentCount && currentCount > 0; --currentCount) {
                settings.ranges.remove(currentCount - 1);
            }
            // Recapturing clears savedRow and savedColumn, or refills them from the current
            // selection, before the base restore runs.
            captureSelection();
            super.restore();
        }
    }

    @Override
    public final void save() {
        CellRange currentRange = getActiveSheet().getSelectionRange();
        // Nothing is written when the first range already equals the selection, so the transaction
        // and super.save run only on a change; an empty range list always counts as a change.
        if (settings.ranges.size() <= 0 || !currentRange.equals(settings.ranges.get(0))) {
            CellRange range;
            if (settings.ranges.size() > 0) {
                // The first CellRange object is reused. Clearing the list leaves the current
                // selection as the only range.
                range = settings.ranges.get(0);
                settings.ranges.clear();
            } else {
                range = new CellRange();
            }
            range.set(currentRange);
            settings.ranges.add(range);
            PrintSetup settings = this.settings;
            Sheet sheet = getActiveSheet();
            // setPrintRanges runs between start and commit, so the change goes through the book's
            // transaction manager.
            Transaction transaction = sheet.getBook().getTransactionManager();
            transaction.start();
            try {
                sheet.setPrintRanges(settings.ranges);
                transaction.commit();
            } catch (Throwable e) {
                // Any failure rolls the transaction back; the error is not passed on.
                transaction.rollback();
            }
            super.save();
        }
    }

    @Override
    public final void onShow() {
        KeyboardUtils.hideKeyboard(rootView);
        captureSelection();
        super.onShow();
    }
}
