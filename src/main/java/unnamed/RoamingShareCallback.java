/*
 * Receives the local path that a roaming share request resolves to, and opens the share sheet for
 * it. An existing path replaces the panel's filePath. The menu built here has the same entries and
 * conditions as the local share sheet, and each choice goes to RoamingShareMenuListener.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

import java.util.ArrayList;
import java.util.List;

final class RoamingShareCallback implements RoamingManager.Callback {
    final View anchorView;
    final RoamingShareItem item;

    RoamingShareCallback(RoamingShareItem item, View view) {
        this.item = item;
        this.anchorView = view;
    }

    @Override
    public void onResult(final Object result) {
        String path = (String) result;
        // When the path does not exist, filePath keeps its earlier value. RoamingShareMenuListener
        // checks existence again and does nothing in that case.
        if (FileUtils.exists(path)) {
            item.panel.filePath = path;
        }
        RoamingShareItem item = this.item;
        final View v = this.anchorView;
        final TextImageGrid grid = new TextImageGrid(item.panel.mContext);
        final RoamingShareMenuListener l = new RoamingShareMenuListener(item);
        List<MenuItem> menuList = new ArrayList<MenuItem>();
        menuList.add(new MenuItem(
                R.string.documentmanager_sendEmail,
                R.drawable.phone_documents_icon_sendemail, l));
        if (FeatureChecker.getInstance().isCloudStorageAllowed()) {
            menuList.add(new MenuItem(
                    R.string.documentmanager_phone_send_storage,
                    R.drawable.phone_documents_icon_sendtocloudstorage, l));
        }
        // The manager is obtained before isValid is asked, as in the local share sheet.
        CloudClipManager.getInstance();
        if (CloudClipManager.isValid()) {
            menuList.add(new MenuItem(
                    R.string.public_clip_clip_2_cloud,
                    R.drawable.phone_public_send_clip, l));
        }

        // Slide detection uses the record's name here, not the resolved path. A record named as a
        // slide gets shared play even when no path came back.
        if (OfficeApp.getInstance()
                .isSlide(item.panel.roamingFile.name)
                && FeatureChecker.isSharePlayEnabled()) {
            menuList.add(new MenuItem(R.string.ppt_sharedplay,
                    R.drawable.phone_public_share_play, l));
        }

        menuList.add(new MenuItem(R.string.documentmanager_more,
                R.drawable.phone_documents_icon_shareother, l));
        grid.setViews(menuList);
        PublicToolbarPanel toolbarPanel = new PublicToolbarPanel(
                item.panel.mContext, R.string.public_share, grid);
        toolbarPanel.setPadding(0, 0, 0, 0);
        toolbarPanel.getHideIcon().setVisibility(View.VISIBLE);
        toolbarPanel.getHideIconRoot().setOnClickListener(
                new RoamingShareCloseListener(item));
        LinearLayout root = toolbarPanel.rootView;
        // The sheet is shown directly in the dash panel, not returned from a getView call.
        if (root != null) {
            item.panel.dashPanel.showContent(root, true);
        }
    }
}
