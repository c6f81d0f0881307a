/*
 * Dash item for the clear-record button shown for a history entry whose file is missing. On tap it
 * goes back first, then 400 ms later a CloudHistoryClearRunnable dispatches delete_record.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.common.beans.phone.dashpanel.DashPanel;

final class CloudHistoryClearListener implements DashPanel.DashItem {
    final FileInfoPanel panel;

    CloudHistoryClearListener(FileInfoPanel p) {
        this.panel = p;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onItemClick(View v) {
        ViewSwitcher.getInstance().goBack();
        panel.dashPanel.postDelayed(new CloudHistoryClearRunnable(this), 400);
    }
}
