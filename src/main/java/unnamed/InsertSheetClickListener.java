/*
 * Adds a sheet from a tab's menu. The click queues a main-thread task that records the statistic,
 * closes the menu, then inserts the sheet and selects it.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.ui.tabhost.TabButton;

final class InsertSheetClickListener implements View.OnClickListener {
    final TabButton button;
    /**
     * This is the sheet slot of the tapped tab, fixed when loadTabs built the button.
     */
    final int index;
    final SheetTabsController tabs;

    InsertSheetClickListener(SheetTabsController controller, TabButton tabButton, int sheetIndex) {
        this.tabs = controller;
        this.button = tabButton;
        this.index = sheetIndex;
    }

    @Override
    public final void onClick(View view) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                ClickStatReporter.report("et_insertSheet");
                button.dismissOperationMenu();
                // Inserts right after the tapped tab and activates the new sheet. For example,
                // tapping index 2 inserts at 3.
                tabs.workbook.insertSheet(index + 1);
                // Activation follows the insert, so index + 1 already names the new sheet.
                tabs.workbook.setActiveSheet(index + 1);
            }
        });
    }
}
