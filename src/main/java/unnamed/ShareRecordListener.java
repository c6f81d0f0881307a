/*
 * Shares a roaming record in two steps. It asks the roaming handler through
 * qing_roamingdoc_share_record_file for a local path, and the callback stores a non-empty path as
 * the menu's filePath and then opens the menu's share dialog.
 */
package unnamed;

import android.content.DialogInterface;

public final class ShareRecordListener implements
        DialogInterface.OnClickListener {

    final DocumentOptionsMenu menu;
    final RoamingRecord roamingFile;

    public ShareRecordListener(DocumentOptionsMenu parent,
            final RoamingRecord roamingFile) {
        this.menu = parent;
        this.roamingFile = roamingFile;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The callback travels in the outputs slot, so the handler reports back through it rather
        // than through a return value.
        final RoamingManager.Callback cb = new RoamingManager.Callback() {

            @Override
            public final void onResult(Object result) {
                final String path = (String) result;
                // On an empty result, filePath is left unchanged and no share dialog opens.
                if (TextUtil.isNotEmpty(path)) {
                    menu.filePath = path;
                    menu.showShareDialog();
                }
            }
        };
        /* param */
        EventCenter.getInstance().dispatch(new RoamingManager.Callback[] {
            cb
        }, EventId.qing_roamingdoc_share_record_file, roamingFile);
    }
}
