/*
 * Handles a tap on a share launcher entry. It cancels the dialog and then picks the action for the
 * stored path from the entry's id, which is a string resource id: email, generic share event,
 * cloud storage page, shared play room, or clip to cloud. An unrecognised id only closes the
 * dialog.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.documentmanager.history.HistoryFiles;
import cn.norvavio.moffice.documentmanager.roaming.sharedialog.view.ShareLauncherList;

public final class ShareItemListener implements ShareLauncherList.OnItemClickListener {
    final HistoryFiles files;
    final String path;
    final ShareLauncherDialog shareDialog;

    public ShareItemListener(ShareLauncherDialog shareLauncherDialog, HistoryFiles historyFiles, String str) {
        this.shareDialog = shareLauncherDialog;
        this.files = historyFiles;
        this.path = str;
    }

    @Override
    public final void onItemClick(ShareLauncherItem shareLauncherItem) {
        // The cancel runs before the switch, so the dialog closes for every id, including ones
        // that reach default.
        this.shareDialog.dialog.cancel();
        switch (shareLauncherItem.id) {
            case R.string.documentmanager_sendEmail:
                this.files.sendEmail(this.path);
                return;
            case R.string.documentmanager_ribbon_more:
                EventCenter.getInstance().dispatch(null, EventId.share_other, this.path);
                return;
            case R.string.documentmanager_sendToCloudStorage:
                // The path is stored as the storage path, which the storage page uploads, before switching to it.
                CloudStoragePage.setStoragePath(this.path);
                this.files.openPage(".cloudstorage");
                return;
            case R.string.documentmanager_sharedpalyroom:
                // This event is dispatched without the path.
                EventCenter.getInstance().dispatch(null, EventId.join_shared_play);
                return;
            case R.string.public_clip_clip_2_cloud:
                // Uses the dialog's activity and puts the file in the DOCUMENTS clipboard slot.
                ClipToCloudHelper.getInstance(this.shareDialog.activity).sendFile(this.path, ClipToCloudHelper.ClipboardManagerSlot.DOCUMENTS);
                return;
            default:
                return;
        }
    }
}
