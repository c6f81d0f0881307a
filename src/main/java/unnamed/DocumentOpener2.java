/*
 * Deletes documents with an undo option and refreshes whichever list the user came from.
 * deleteDocument records the file's side paths, history summary, page state, star and encryption
 * state into infoPanel's FileInfo. It then parks those files in the recycle directory, deletes the
 * document through FileImporter and shows the undo popup. refreshFolder picks a refresh by
 * shortId, and the nested listeners connect dialog buttons and the undo panel back to these two
 * methods. The caller sets infoView, infoPanel and shortId.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import android.widget.Toast;

public final class DocumentOpener2 {
    public Context mContext;
    public View infoView;
    public DeleteUndoPanel infoPanel;
    public ShortcutId shortId;
    public boolean dirty = false;

    public DocumentOpener2(Context context) {
        mContext = context;
    }

    /**
     * History refreshes the current view directly. Browsed folders and all-documents dispatch a
     * folder refresh with TYPE_DM or TYPE_AD respectively. Roaming and any other id skip the
     * refresh, but the two widget broadcasts are always sent.
     */
    void refreshFolder(String path) {
        if (shortId == ShortcutId.shortID_defaulthistory) {
            if (ViewSwitcher.getInstance() != null) {
                ViewSwitcher.getInstance().refreshCurrent();
            }
        } else if (shortId == ShortcutId.shortID_browsefolders) {
            EventCenter.getInstance().dispatch(null, EventId.filebrowser_refreshFolder, path, BrowseType.TYPE_DM);
        } else if (shortId == ShortcutId.shortID_alldocuments) {
            EventCenter.getInstance().dispatch(null, EventId.filebrowser_refreshFolder, path, BrowseType.TYPE_AD);
        } else if (shortId == ShortcutId.shortID_roaming) {
            // nothing to refresh for roaming
        }

        WidgetBroadcaster.sendWidgetReload();
        WidgetBroadcaster.sendMediaMounted();
    }

    /**
     * For a missing file, a toast is shown and the record is deleted only when canDeleteRecord
     * allows it. No undo snapshot is taken in that case.
     */
    public void deleteDocument(String path) {
        if (FileUtils.exists(path)) {
            if (infoPanel != null) {
                DeleteUndoPanel panel = infoPanel;
                // The recycle bin is emptied before each new deletion, so only the most recent
                // deletion can be undone.
                RecycleBin.clean(RecycleBin.getPath());
                // Setting firstLoad to true here is what makes the block below show the popup for
                // this deletion.
                panel.firstLoad = true;
                panel.info = panel.new FileInfo((byte) 0);
                panel.info.filePath = path;
                panel.info.previewPath = OfficeApp.getPreviewPath(panel.info.filePath);
                DeleteUndoPanel.FileInfo info = panel.info;
                OfficeApp.getInstance();
                info.thumbnailPath = OfficeApp.getThumbnailPath(panel.info.filePath);
                panel.info.summaryPath = OfficeApp.getInstance().getSummaryPath(panel.info.filePath);
                FileSummary summary = panel.thumbLoader.getRecordByPath(HistoryPathCodec.toRecordKey(path));
                if (summary != null) {
                    panel.info.summary = summary.getSummary();
                }
                // With no saved state, layoutMode is set to -1, which onUndo reads as "nothing to
                // restore".
                PreviewFileCache.PageState state = OfficeApp.getInstance().getPageState(path);
                if (state != null) {
                    panel.info.layoutMode = state.layoutMode;
                    panel.info.layoutScale = state.layoutScale;
                    panel.info.readMode = state.readMode;
                } else {
                    panel.info.layoutMode = -1;
                    panel.info.layoutScale = 0.0F;
                    panel.info.readMode = false;
                }

                // Star and encryption are read from the path while the file is still in place.
                panel.info.starred = HistoryManager.getInstance(panel.mContext).isFavoriteByName(path);
                panel.info.encrypted = CommonUtil.isEncryptedName(OfficeApp.getPreviewPath(path));

                // Move the document and its side files aside so the deletion can be undone
                DeleteUndoPanel backupPanel = infoPanel;
                // Each file moves to the location getCachedPath gives, which is exactly where
                // onUndo moves it back from.
                FileUtils.moveFile(backupPanel.info.filePath, DeleteUndoPanel.getCachedPath(backupPanel.info.filePath));
                FileUtils.moveFile(backupPanel.info.previewPath, DeleteUndoPanel.getCachedPath(backupPanel.info.previewPath));
                FileUtils.moveFile(backupPanel.info.thumbnailPath, DeleteUndoPanel.getCachedPath(backupPanel.info.thumbnailPath));
                FileUtils.moveFile(backupPanel.info.summaryPath, DeleteUndoPanel.getCachedPath(backupPanel.info.summaryPath));
            }

            // Runs even without an infoPanel; in that case nothing is backed up and no undo is
            // offered.
            FileImporter.deleteFile(path);
            if (infoPanel != null) {
                DeleteUndoPanel panel = infoPanel;
                // firstLoad was set to true above, so the popup is shown once per deletion.
                // Clearing the flag lets a later dismiss delete the recycle folders.
                if (panel.firstLoad) {
                    panel.firstLoad = false;
                    String name = (new File(panel.info.filePath)).getName();
                    panel.dialog.setFileName(name);
                    panel.dialog.showAt(panel.callback.getPanelView());
                }
            }

            refreshFolder(path);
        } else {
            ToastUtil.show(R.string.documentmanager_fileNotExist, Toast.LENGTH_SHORT);
            if (FileUtilsHelper.canDeleteRecord(path)) {
                FileImporter.deleteFile(path);
                refreshFolder(path);
            }
        }

    }

    /**
     * Anchors the undo popup to the opener's infoView, and after an undo it refreshes the list
     * that holds the restored path.
     */
    public static final class UndoPanelCallback implements DeleteUndoPanel.PanelCallback {
        final DocumentOpener2 opener;

        public UndoPanelCallback(DocumentOpener2 opener) {
            this.opener = opener;
        }

        @Override
        public final View getPanelView() {
            return opener.infoView;
        }

        @Override
        public final void onPanelDone(String path) {
            opener.refreshFolder(path);
        }
    }

    /**
     * Dialog button that opens its path through DocumentOpener with every optional flag false.
     */
    public static final class OpenClickListener implements DialogInterface.OnClickListener {
        final DocumentOpener2 opener;
        final String path;

        public OpenClickListener(DocumentOpener2 opener, String path) {
            this.opener = opener;
            this.path = path;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            DocumentOpener.openFile(opener.mContext, path, false, null, false);
        }
    }

    /**
     * Dialog button that runs the delete-with-undo flow of deleteDocument for its path.
     */
    public static final class DeleteClickListener implements DialogInterface.OnClickListener {
        final DocumentOpener2 opener;
        final String path;

        public DeleteClickListener(DocumentOpener2 opener, String path) {
            this.opener = opener;
            this.path = path;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            opener.deleteDocument(path);
        }
    }
}
