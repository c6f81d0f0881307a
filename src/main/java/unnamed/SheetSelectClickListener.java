/*
 * Click handler for a sheet tab, which loadTabs sets on TV devices. A locked sheet shows the
 * protected toast and another sheet becomes active. Clicking the sheet that is already active
 * moves focus to the grid view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;
import cn.norvavio.moffice_eng.R;

final class SheetSelectClickListener implements View.OnClickListener {
    final int index;
    final SheetTabsController tabs;

    SheetSelectClickListener(SheetTabsController controller, int sheetIndex) {
        this.tabs = controller;
        this.index = sheetIndex;
    }

    @Override
    public final void onClick(View view) {
        if(this.tabs.workbook.getSheetAt(this.index).getLockState() != 0) {
            ToastHelper.show(R.string.et_sheet_protected, Toast.LENGTH_LONG);
        } else if(this.index != this.tabs.workbook.getActiveSheet().getIndex()) {
            this.tabs.workbook.setActiveSheet(this.index);
        } else {
            ((Activity)this.tabs.tabsHost.getContext()).findViewById(R.id.ss_grid_view).requestFocus();
        }

    }
}
