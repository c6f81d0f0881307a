/*
 * Handles the delete item in a sheet tab's operation menu. After closing the menu it shows a
 * titled confirm dialog, and it deletes the workbook's active sheet only when the callback reports
 * confirmed.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.ui.tabhost.TabButton;
import cn.norvavio.moffice_eng.R;

final class DeleteSheetClickListener implements View.OnClickListener {
    final TabButton button;
    final SheetTabsController tabs;

    DeleteSheetClickListener(SheetTabsController controller, TabButton tabButton) {
        this.tabs = controller;
        this.button = tabButton;
    }

    @Override
    public final void onClick(View view) {
        ClickStatReporter.report("et_delSheet");
        this.button.dismissOperationMenu();
        CustomDialog dialog = DocumentDialogs.createTitledConfirmDialog(this.tabs.tabsHost.getContext(), this.tabs.tabsHost.getContext().getString(R.string.SheetDeleteToast), new DocumentDialogs.ConfirmListener() {
            @Override
            public final void onConfirm(boolean confirmed) {
                if(confirmed) {
                    tabs.workbook.deleteActiveSheet();
                }

            }
        });
        // The positive button's label is replaced with the delete string before the dialog is
        // shown.
        dialog.getPositiveButton().setText(R.string.public_delete);
        dialog.show();
    }
}
