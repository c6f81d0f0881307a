/*
 * Controls deletion from the history file list: the animated delete panel, deleting the selected
 * file behind an undo bar, and removing records whose files are gone. Listener classes call back
 * into it. ShowDeletePanelListener opens the popup, DeleteButtonListener and the dialog listeners
 * reach deleteFileAndUndo or deleteRecord, and ConfirmDeleteListener reaches deleteSelected.
 * deletePanel, deleteButton, showAnim and hideAnim are public fields this class never assigns, so
 * they must be set before hideDeletePanel or ShowDeletePanelListener uses them.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.history.HistoryFiles;

import java.io.File;
import android.widget.Toast;

public final class HistoryDeleteController {
    public HistoryFiles historyFiles;
    public Context context;
    LayoutInflater inflater;
    /**
     * hideDeletePanel animates only while this is true, and clears it so a repeated call does not
     * replay the hide animation.
     */
    public boolean panelOpen = false;
    public ImageView deletePanel;
    public ImageView deleteButton;
    /**
     * Undo bar shared by all deletions; null until DeleteButtonListener creates it. While it is
     * null, deleteFileAndUndo deletes without keeping backup copies.
     */
    public HistoryFileView deleteUndoBar;
    public Animation showAnim;
    public Animation hideAnim;

    public HistoryDeleteController(HistoryFiles owner) {
        this.historyFiles = owner;
        this.context = owner.getContext();
        this.inflater = LayoutInflater.from(owner.getContext());
    }

    /**
     * Deletes the file when present, and in every case asks FileUtilsHelper to delete its temp
     * file, even when the main file is already gone.
     */
    private static void deleteFileQuietly(String selectedPath) {
        if (FileUtils.exists(selectedPath)) {
            FileUtils.delete(selectedPath);
        }
        FileUtilsHelper.deleteTempFile(selectedPath);
    }

    /**
     * Tracks a page-view event named public_erase_record, then removes the record at row for
     * filePath.
     */
    private void eraseRecord(int row, String filePath) {
        OfficeApp.getInstance().trackPageViewNamed("public_erase_record");
        this.historyFiles.getRecords().removeRecord(row, filePath);
    }

    /**
     * Animates the delete button out and hides the panel. The button becomes unclickable at once
     * so it can't be tapped mid-animation, and both views turn GONE only when the hide animation
     * ends.
     */
    public final void hideDeletePanel() {
        if (this.panelOpen) {
            this.panelOpen = false;
            this.historyFiles.dismissPopups();
            this.deleteButton.setClickable(false);
            this.deleteButton.startAnimation(this.hideAnim);
            this.hideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationEnd(Animation animation) {
                    HistoryDeleteController.this.deleteButton.setVisibility(View.GONE);
                    HistoryDeleteController.this.deletePanel.setVisibility(View.GONE);
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {
                }

                @Override
                public final void onAnimationStart(Animation animation) {
                }
            });
        }
        // The undo bar is hidden on every call, even when the panel was already closed.
        if (this.deleteUndoBar != null) {
            this.deleteUndoBar.hide();
        }
    }

    /**
     * Removes the list view's selected record and deletes its file with no undo; a position that
     * yields no path leaves everything untouched.
     */
    public void deleteSelected() {
        int listPos = this.historyFiles.getListView().getSelectedItemPosition();
        String selectedPath = this.historyFiles.getFilePath(listPos);
        if (selectedPath != null) {
            this.historyFiles.getRecords().removeRecord(listPos, selectedPath);
            deleteFileQuietly(selectedPath);
        }
    }

    /**
     * Removes the record when its file exists. Otherwise it shows a not-found toast and removes
     * the record only if FileUtilsHelper.isPathAllowed accepts the path, so a record can stay
     * listed.
     */
    public void deleteRecord(int index, String filepath) {
        if (FileUtils.exists(filepath)) {
            eraseRecord(index, filepath);
            return;
        }
        this.historyFiles.getContext();
        ToastUtil.show(R.string.documentmanager_fileNotExist, Toast.LENGTH_SHORT);
        if (FileUtilsHelper.isPathAllowed(filepath)) {
            eraseRecord(index, filepath);
        }
    }

    /**
     * For an existing file, fills the undo bar with the state it keeps, backs up the file and its
     * related files, then removes the record and deletes. For a file already gone it only drops
     * the record by path.
     */
    void deleteFileAndUndo(String file) {
        if (FileUtils.exists(file)) {
            int listPos = this.historyFiles.getListView().getSelectedItemPosition();
            if (this.deleteUndoBar != null) {
                HistoryFileView undoBar = this.deleteUndoBar;
                // True for the final row: with 5 records, position 4 gives true.
                boolean isLast = listPos == this.historyFiles.getRecordCount() + (-1);
                // Bind the undo bar views on first use
                if (undoBar.titleView == null) {
                    undoBar.titleView = undoBar.historyFiles.findViewById(R.id.documents_history_deleteundo_title);
                    undoBar.fileNameView = (TextView) undoBar.historyFiles.findViewById(R.id.documents_history_deleteundo_filename);
                    undoBar.undoButton = undoBar.historyFiles.findViewById(R.id.documents_history_deleteundo_btn);
                    undoBar.undoButton.setOnClickListener(new HistoryFileClickListener(undoBar));
                    // the bar the views stand in, which hide() sets gone again
                    undoBar.rootView = (View) undoBar.fileNameView.getParent();
                }
                undoBar.titleView.setVisibility(View.GONE);
                undoBar.isLastItem = isLast;
                // These are reset on each deletion so nothing from an earlier undo carries over.
                undoBar.undoRecord = null;
                undoBar.undoEnabled = true;
                undoBar.filePath = file;
                undoBar.thumbPath = OfficeApp.getPreviewPath(undoBar.filePath);
                OfficeApp.getInstance();
                undoBar.cachePath = OfficeApp.getCachePath(undoBar.filePath);
                undoBar.tempPath = OfficeApp.getInstance().getTempPath(undoBar.filePath);
                HistoryManager.getInstance(undoBar.historyFiles.getContext());
                FileSummary entry = HistoryManager.getRecordList().getRecordByPath(HistoryPathCodec.encode(file));
                if (entry != null) {
                    undoBar.groupTitle = entry.getSummary();
                }
                // Remember the reading position so it can be restored on undo
                PreviewFileCache.PageState position = OfficeApp.getInstance().getPageState(file);
                if (position != null) {
                    undoBar.pageIndex = position.layoutMode;
                    undoBar.scale = position.layoutScale;
                    undoBar.fitWidth = position.readMode;
                } else {
                    // With no saved page state, -1, 0.0 and false mark the position as unknown.
                    undoBar.pageIndex = -1;
                    undoBar.scale = 0.0F;
                    undoBar.fitWidth = false;
                }
                // Favorite status and whether the preview path has an encrypted-style name are
                // also kept on the bar.
                undoBar.forceSync = HistoryManager.getInstance(OfficeApp.getInstance()).isFavoriteByPath(HistoryPathCodec.encode(file));
                undoBar.keepBackup = CommonUtil.isEncryptedName(OfficeApp.getPreviewPath(file));
                File deletedFile = new File(file);
                // The localized string is a format whose one slot takes the bare file name:
                // /sdcard/docs/report.doc gives report.doc.
                String message = String.format(undoBar.historyFiles.documentManager.getString(R.string.documentmanager_history_delete_file),
                        deletedFile.getName());
                undoBar.fileNameView.setText(message);
                undoBar.rootView.setVisibility(View.VISIBLE);
            }
            if (this.deleteUndoBar != null) {
                // Keep backup copies so the deletion can be undone
                HistoryFileView hfv = this.deleteUndoBar;
                // Each of the four paths (file, preview, cache, temp) is copied to its cachePathOf
                // location before anything is deleted; running the delete first would leave
                // nothing to copy.
                FileUtils.copyFile(hfv.filePath, HistoryFileView.cachePathOf(hfv.filePath));
                FileUtils.copyFile(hfv.thumbPath, HistoryFileView.cachePathOf(hfv.thumbPath));
                FileUtils.copyFile(hfv.cachePath, HistoryFileView.cachePathOf(hfv.cachePath));
                FileUtils.copyFile(hfv.tempPath, HistoryFileView.cachePathOf(hfv.tempPath));
            }
            // Record removal uses the list view's selected position read at the top of this
            // method.
            this.historyFiles.getRecords().removeRecord(listPos, file);
            deleteFileQuietly(file);
            return;
        }
        // A missing file cannot be backed up, so only its record is removed, matched by path
        // rather than position.
        this.historyFiles.getRecords().removeRecordByPath(file);
    }
}
