/*
 * Share button for a roaming record. It records the page view, leaves layer mode, then requests
 * the record's file through qing_roamingdoc_share_record_file. A RoamingShareCallback goes in the
 * result array, and the sheet opens only when that callback runs.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.dashpanel.DashPanel;

final class RoamingShareItem implements DashPanel.DashItem {
    final FileInfoPanel panel;

    RoamingShareItem(FileInfoPanel p) {
        this.panel = p;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onItemClick(View v) {
        OfficeApp.getInstance().trackPageViewNamed("public_fileinfo_send_more");
        panel.dashPanel.setLayerMode(false);
        RoamingManager.Callback cb = new RoamingShareCallback(this, v);
        EventCenter.getInstance()
                .dispatch(new RoamingManager.Callback[]{cb},
                        EventId.qing_roamingdoc_share_record_file,
                        panel.roamingFile);
    }
}
