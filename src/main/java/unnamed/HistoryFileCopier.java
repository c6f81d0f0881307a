/*
 * Duplicates the selected history file. copyFile checks existence, readability and free space,
 * then starts CopyTask in the background while CopyProgressPoller shows progress. When the import
 * succeeds, PostCopyUpdate calls importFile on the UI thread to copy the record, add the new entry
 * to the history records and animate it into the list. copyIdle is the flag the three share:
 * copyFile clears it when a copy starts and the task sets it when done.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.history.HistoryFiles;

import java.io.File;
import android.widget.Toast;

public final class HistoryFileCopier {
    /**
     * False only while a copy is running; the progress poller keeps going until this turns true.
     */
    boolean copyIdle = true;
    /**
     * A single task instance is kept, and copyFile starts a copy only when isFinished reports it
     * done.
     */
    private BackgroundTask2<Object, Integer, String> copyTask = new CopyTask(this);
    public HistoryFiles historyFiles;

    public HistoryFileCopier(HistoryFiles owner) {
        this.historyFiles = owner;
    }

    public void copyFile() {
        String filename;
        // Requests are ignored while the list is animating.
        if (this.historyFiles.getListView().isAnimating()) {
            return;
        }
        OfficeApp.getInstance().trackPageViewNamed("public_file_duplicate");
        int position = this.historyFiles.getSelectedIndex();
        // An out-of-range index, or a row with no path, does nothing at all.
        if (position >= 0 && position < this.historyFiles.getRecordCount() && (filename = this.historyFiles.getFilePath(position)) != null) {
            if (!FileUtils.exists(filename)) {
                DocumentManager documentManager = this.historyFiles.documentManager;
                ToastUtil.show(R.string.documentmanager_filenotexist_copy_file, Toast.LENGTH_SHORT);
                // A missing file's record is dropped only when FileUtilsHelper allows the path;
                // the toast shows either way.
                if (FileUtilsHelper.isPathAllowed(filename)) {
                    this.historyFiles.getRecords().removeRecord(position, filename);
                }
            } else if (!FileUtils.isReadable(filename)) {
                DocumentManager documentManager = this.historyFiles.documentManager;
                ToastUtil.show(R.string.documentmanager_cannot_copy_file, Toast.LENGTH_SHORT);
            } else if (StorageUtils.hasEnoughSpace(filename, new File(filename).length())) {
                if (this.copyTask.isFinished()) {
                    // Show progress while the copy runs in the background
                    this.historyFiles.postDelayed(new CopyProgressPoller(this), 500L);
                    this.copyIdle = false;
                    this.copyTask.execute(filename);
                    return;
                }
                // While a copy is still running, a second request returns without any message.
                return;
            } else {
                OfficeApp.getInstance().trackPageViewNamed("public_Storage_unable_copyfile");
                StorageUtils.showStorageMessage(R.string.documentmanager_storage_insufficient_for_copy);
            }
        }
    }

    public final synchronized boolean isCopyIdle() {
        return this.copyIdle;
    }

    /**
     * Copies the history record from filename to renamed, then inserts the new path into the
     * gallery records and the list. A null normalized target does nothing.
     */
    public final void importFile(String filename, String renamed, boolean favorite, boolean overwrite) {
        String from = StringUtils.normalizePath(filename);
        String to = StringUtils.normalizePath(renamed);
        if (to != null) {
            OfficeApp.getInstance().copyFileRecord(from, to, overwrite);
            int position = this.historyFiles.getSelectedIndex();
            // The records index excludes list headers: selection 3 with 1 header gives index 2,
            // and no selection (-1) gives 0.
            int index = -1 != position ? position - this.historyFiles.getAdapter().getHeaderCount() : 0;
            this.historyFiles.markNewFile(to);
            HistoryGalleryRecords.loadRecords(HistoryGalleryRecords.getLocalRecordPath());
            // Favorites are added with index -1; other copies go at the computed index.
            final int recordIndex = favorite ? HistoryGalleryRecords.addRecord(-1, to, "", "") : HistoryGalleryRecords.addRecord(index, to, "", "");
            String thumbPath = OfficeApp.getPreviewPath(to);
            final String destFilePath = to;
            this.historyFiles.getListView().insertItem(this.historyFiles.getListView().getSelectedItemPosition(), favorite, to, thumbPath, new Runnable() {
                @Override
                public final void run() {
                    // After the insert animation, a record past the limit causes one eviction, and
                    // the list reselects the copied path by looking up its adapter index.
                    if (HistoryGalleryRecords.exceedsLimit(recordIndex)) {
                        HistoryGalleryRecords.removeRecord(HistoryGalleryRecords.getRecentViewScore());
                        HistoryFileCopier.this.historyFiles.getListView().setSelection(HistoryFileCopier.this.historyFiles.getAdapter().indexOfPath(destFilePath));
                    }
                    HistoryFileCopier.this.historyFiles.updateList();
                    HistoryFileCopier.this.historyFiles.getAdapter().notifyDataSetChanged();
                    HistoryFileCopier.this.historyFiles.updateViews();
                    // Progress is hidden here as well, in case the poller showed it again after
                    // PostCopyUpdate ran.
                    if (HistoryFileCopier.this.historyFiles.documentManager.isMediumProgressShowing()) {
                        HistoryFileCopier.this.historyFiles.documentManager.hideMediumProgress();
                    }
                    // Widget and media broadcasts go out only after the list and views are
                    // refreshed.
                    WidgetBroadcaster.sendWidgetReload();
                    WidgetBroadcaster.sendMediaMounted();
                }
            });
        }
    }
}
