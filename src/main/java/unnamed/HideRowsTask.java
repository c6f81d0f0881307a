/*
 * Runnable posted for row selections exactly 65536 high. Inside a batch and the controller's
 * transaction, it toggles the sheet-wide all-rows-hidden flag together with the rows named by the
 * SelectionInfo.
 */
package unnamed;

final class HideRowsTask implements Runnable {

    final HideMenuController menu;
    final SelectionInfo selection;
    final BookHolder bookHolder;
    final SelectedRange range;

    HideRowsTask(HideMenuController menu, SelectionInfo selection, BookHolder bookHolder, SelectedRange range) {
        this.menu = menu;
        this.selection = selection;
        this.bookHolder = bookHolder;
        this.range = range;
    }

    @Override
    public void run() {
        // With columns 0..0, the range updates in setRowsHidden cover column 0 of each row.
        SelectedRange selectedRows = new SelectedRange(selection.getStartRow(), 0, selection.getEndRow(), 0);
        bookHolder.getBatch().beginBatch();
        try {
            menu.controller.getTransaction().start();
            // Three cases. If all rows are hidden, the flag and the info rows are cleared. If no
            // row in range is hidden, both are set. Otherwise only range is unhidden.
            if (bookHolder.isRowHiddenAll()) {
                bookHolder.setRowHiddenAll(false);
                if (selectedRows.isValid()) {
                    HideMenuController.setRowsHidden(bookHolder, selectedRows, false);
                }
            } else if (!HideMenuController.hasHiddenRow(bookHolder, range)) {
                bookHolder.setRowHiddenAll(true);
                if (selectedRows.isValid()) {
                    HideMenuController.setRowsHidden(bookHolder, selectedRows, true);
                }
            } else {
                HideMenuController.setRowsHidden(bookHolder, range, false);
            }
            menu.controller.getTransaction().commit();
        } finally {
            bookHolder.getBatch().endBatch();
        }
    }

}
