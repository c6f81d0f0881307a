/*
 * Delete button for a roaming record. On tap it goes back through the view switcher, then 400 ms
 * later RoamingDeleteRunnable dispatches the deletion.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.common.beans.phone.dashpanel.DashPanel;

final class RoamingDeleteItem implements DashPanel.DashItem {
    final FileInfoPanel panel;

    RoamingDeleteItem(FileInfoPanel p) {
        this.panel = p;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onItemClick(View v) {
        ViewSwitcher.getInstance().goBack();
        panel.dashPanel.postDelayed(new RoamingDeleteRunnable(this), 400);
    }
}
