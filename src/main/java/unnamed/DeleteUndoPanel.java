/*
 * Holds the undo side of a document deletion. Another class fills the FileInfo snapshot and moves
 * the files into the recycle directory. The popup's undo moves the document and its preview,
 * thumbnail and summary files back, re-adds the recent and history entries, restores the saved
 * page state, star and summary, and then notifies the callback. On dismiss, the recycle folders
 * are deleted only once firstLoad has been cleared.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;

public final class DeleteUndoPanel {
    Context mContext;
    RecordList thumbLoader;
    public DeleteUndoPopup dialog;
    FileInfo info;
    PanelCallback callback;
    /**
     * Set to true while a deletion is being prepared and to false once the popup is shown, so
     * onDismiss wipes the recycle folders only after a popup has actually been displayed.
     */
    boolean firstLoad = true;

    public DeleteUndoPanel(Context context, PanelCallback panelCallback) {
        this.mContext = context;
        this.callback = panelCallback;
        HistoryManager.getInstance(this.mContext);
        this.thumbLoader = HistoryManager.getRecordList();
        this.dialog = new DeleteUndoPopup(this.mContext, new DeleteUndoPopup.DeleteUndoCallback() {
            @Override
            public final void onUndo() {
                // Each source path comes from getCachedPath, which gives the same recycle location
                // the deleting code used. A null side path yields a null source.
                FileUtils.moveFile(DeleteUndoPanel.getCachedPath(info.filePath), info.filePath);
                FileUtils.moveFile(DeleteUndoPanel.getCachedPath(info.previewPath), info.previewPath);
                FileUtils.moveFile(DeleteUndoPanel.getCachedPath(info.thumbnailPath), info.thumbnailPath);
                FileUtils.moveFile(DeleteUndoPanel.getCachedPath(info.summaryPath), info.summaryPath);
                OfficeApp.getInstance().addRecentDocument(info.filePath, false);
                OfficeApp.getInstance();
                OfficeApp.updateHistoryRecord(info.filePath);
                // A layoutMode of -1 means no page state was captured, so nothing is restored.
                if (info.layoutMode != -1) {
                    OfficeApp.getInstance().savePageState(info.filePath, info.layoutMode, info.layoutScale, info.readMode);
                }

                FileSummary summary = thumbLoader.getRecordByPath(HistoryPathCodec.toRecordKey(info.filePath));
                if (summary != null) {
                    // Only a starred snapshot re-applies the star; an unstarred record is left as
                    // it is.
                    if (info.starred) {
                        thumbLoader.setStarred(summary, info.starred);
                    }

                    thumbLoader.updateRecord(summary, info.summary, info.summaryPath == null ? null : new File(info.summaryPath), info.encrypted);
                }

                callback.onPanelDone(info.filePath);
            }

            @Override
            public final void onDismiss() {
                if (!DeleteUndoPanel.this.firstLoad) {
                    FileUtils.deleteDir(OfficeApp.getInstance().recycleDir);
                    FileUtils.deleteDir(OfficeApp.getInstance().dataDir + ".recycle/");
                }

            }
        });
    }

    /**
     * Depends only on the input path, which is what lets the delete and undo steps agree on where
     * a file was parked; null input gives null.
     */
    static String getCachedPath(String path) {
        return path == null ? null : OfficeApp.getInstance().recycleDir + StringUtils.toCacheName(path);
    }

    final class FileInfo {
        String filePath;
        String previewPath;
        String thumbnailPath;
        String summaryPath;
        String summary;
        boolean starred;
        boolean encrypted;
        int layoutMode;
        float layoutScale;
        boolean readMode;

        private FileInfo() {
            this.layoutMode = -1;
            this.readMode = false;
        }

        /**
         * The marker value is ignored; the constructor only applies the private defaults.
         */
        FileInfo(byte marker) {
            this();
        }

    }

    public interface PanelCallback {
        View getPanelView();

        void onPanelDone(String path);
    }
}
