/*
 * Wires the rename item of a tab's operation menu to the shared rename path, recording a click
 * statistic first.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.ui.tabhost.TabButton;

/**
 * Closes the tab menu, then starts renaming this button's sheet through startRename.
 */
final class RenameSheetClickListener implements View.OnClickListener {
    final TabButton button;
    final SheetTabsController tabs;

    RenameSheetClickListener(SheetTabsController controller, TabButton tabButton) {
        this.tabs = controller;
        this.button = tabButton;
    }

    @Override
    public final void onClick(View view) {
        ClickStatReporter.report("et_renameSheet");
        this.button.dismissOperationMenu();
        // startRename blocks dragging and installs the outside-touch and edit listeners before
        // editing begins.
        SheetTabsController.startRename(this.tabs, this.button);
    }
}
