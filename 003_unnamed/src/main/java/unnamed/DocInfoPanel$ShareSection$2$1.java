package unnamed;

import android.view.View;

import cn.norvavio.moffice_eng.R;

/**
 * The share grid's click listener. Each choice hides the dash panel and dispatches its event with
 * the file path; cloud storage dispatches only once the panel is hidden.
 */
final class DocInfoPanel$ShareSection$2$1 implements MenuItem.OnItemClickListener {
    final DocInfoPanel$ShareSection$2 item;

    DocInfoPanel$ShareSection$2$1(DocInfoPanel$ShareSection$2 item) {
        this.item = item;
    }

    @Override
    public final void onItemClick(View v, MenuItem menuItem) {
        DocInfoPanel.ShareSection section = item.section;
        section.dashPanel.hideIfShowing();
        Object[] params = new Object[]{section.filePath};
        switch (menuItem.getItemId()) {
            case R.string.documentmanager_sendEmail:
                EventCenter.getInstance().dispatch(null, EventId.send_mail, params);
                break;
            case R.string.ppt_sharedplay:
                EventCenter.getInstance().dispatch(null, EventId.share_play, params);
                break;
            case R.string.documentmanager_phone_send_storage:
                section.dashPanel.hideWithCallback(true, new DocInfoPanel$ShareSection$4(section,
                        EventId.send_cloudstorage, new Object[]{section.filePath, new Runnable() {
                            public final void run() {
                                ViewSwitcher.getInstance().goBack();
                            }
                        }}));
                break;
            case R.string.public_clip_clip_2_cloud:
                EventCenter.getInstance().dispatch(null, EventId.share_cloudClip, params);
                break;
            case R.string.documentmanager_more:
                EventCenter.getInstance().dispatch(null, EventId.share_other, params);
                break;
            default:
                break;
        }
    }
}
