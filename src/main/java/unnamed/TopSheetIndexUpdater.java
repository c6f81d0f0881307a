/*
 * Posted when the top strip is shown; selects the model's active sheet, doing nothing once
 * onDestroy has cleared the model.
 */
package unnamed;

final class TopSheetIndexUpdater implements Runnable {
    final TopSheetController topSheet;

    TopSheetIndexUpdater(TopSheetController param) {
        this.topSheet = param;
    }

    @Override
    final public void run() {
        if (topSheet.sheetModel == null) {
            return;
        }
        topSheet.sheetView.setCurrentIndex(topSheet.sheetModel.getActiveSheetIndex());
    }
}
