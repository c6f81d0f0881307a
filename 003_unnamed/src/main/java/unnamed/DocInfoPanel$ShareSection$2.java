package unnamed;

import android.view.View;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.dashpanel.DashPanel;
import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

import java.util.ArrayList;

/**
 * Dash item that builds the share grid. Every entry shares one click listener.
 */
final class DocInfoPanel$ShareSection$2 implements DashPanel.DashItem {
    final DocInfoPanel.ShareSection section;

    DocInfoPanel$ShareSection$2(DocInfoPanel.ShareSection section) {
        this.section = section;
    }

    @Override
    public final View getView() {
        TextImageGrid grid = new TextImageGrid(section.mContext);
        DocInfoPanel$ShareSection$2$1 listener = new DocInfoPanel$ShareSection$2$1(this);
        // Email always comes first and "more" always comes last. The entries in between appear
        // only when their checks pass.
        ArrayList<MenuItem> items = new ArrayList<MenuItem>();

        // 发送邮件
        items.add(new MenuItem(R.string.documentmanager_sendEmail, R.drawable.phone_documents_icon_sendemail, listener));

        // 云存储（如果允许）
        if (FeatureChecker.getInstance().isCloudStorageAllowed()) {
            items.add(new MenuItem(R.string.documentmanager_phone_send_storage, R.drawable.phone_documents_icon_sendtocloudstorage, listener));
        }

        // 剪切到云端（如果有效）
        CloudClipManager.getInstance();
        if (CloudClipManager.isValid()) {
            items.add(new MenuItem(R.string.public_clip_clip_2_cloud, R.drawable.phone_public_send_clip, listener));
        }

        // 分享播放（如果文件支持且功能允许）
        if (OfficeApp.getInstance().isSharePlaySupported(section.filePath) && FeatureChecker.isSharePlayEnabled()) {
            items.add(new MenuItem(R.string.ppt_sharedplay, R.drawable.phone_public_share_play, listener));
        }

        // 更多
        items.add(new MenuItem(R.string.documentmanager_more, R.drawable.phone_documents_icon_shareother, listener));

        grid.setViews(items);
        PublicToolbarPanel toolbarPanel = new PublicToolbarPanel(section.mContext, R.string.public_share, grid);
        toolbarPanel.setPadding(0, 0, 0, 0);
        // Visibility 0 is View.VISIBLE, so the hide icon shows; clicking its root hides the dash
        // panel.
        toolbarPanel.getHideIcon().setVisibility(0);
        toolbarPanel.getHideIconRoot().setOnClickListener(new DocInfoPanel$ShareSection$2$2(this));

        return toolbarPanel.rootView;
    }

    @Override
    public final void onItemClick(View v) {
        // Every item click logs the same event and turns layer mode off.
        OfficeApp.getInstance().logEvent("public_fileinfo_send_more");
        section.dashPanel.setLayerMode(false);
    }
}
