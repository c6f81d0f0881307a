/*
 * Sets a LiveSpaceController's title bar after each folder load: shows the folder's name, shows or
 * hides the bar according to wideLayout, and re-applies any filter types. It reads the
 * controller's fields directly, so it depends on the controller's initView having set them.
 */
package jp.velberia.officekdrive.common.livespace;

import android.view.View;

import jp.velberia.officekdrive.common.beans.CustomFileListView;

/**
 * callback function after a folder is loaded. adjusts the title bar.
 *
 */
final class FolderLoadTitleCallback implements LiveSpaceFileListView.FolderLoadCallback
{
    private LiveSpaceController controller;

    FolderLoadTitleCallback(LiveSpaceController controller) {
        this.controller = controller;
    }

    @Override
    public final void onFolderLoaded(CustomFileListView.FileEntry folder) {
        controller.folderNameView.setText(folder.getName());

        /* 横幅の広いレイアウトでは、常にタイトルバーを表示 */
        if (controller.wideLayout) {
            controller.titleBar.setVisibility(View.VISIBLE);
        } else {
            controller.titleBar.setVisibility(View.GONE);
        }
        if (controller.liveSpaceFiles!=null && controller.liveSpaceFiles.getFilterTypes() != null) {
            controller.fileListView.setFilterTypes(controller.liveSpaceFiles.getFilterTypes());
        }
    }
}
