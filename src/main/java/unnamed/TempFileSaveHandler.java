/*
 * Handles the user's answer in the resume dialog shown when a temp copy of a document exists.
 * showConflictDialog derives the temp file from the document's name and, if both files exist,
 * shows the dialog with this object as its listener and sets conflictDialogShowing. onConfirm
 * reopens the document; onDiscard deletes the temp file, updates the recent list and refreshes the
 * document view. Both clear the flag on their normal path.
 */
package unnamed;

import android.content.Intent;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.DocumentManager;

import java.io.File;
import android.widget.Toast;

public final class TempFileSaveHandler implements FileUtilsHelper.ResumeListener {
    /**
     * True from the moment the resume dialog is shown until onConfirm opens the file or onDiscard
     * runs; it stays true when onConfirm finds the file missing.
     */
    public boolean conflictDialogShowing;
    private DocumentManager documentManager;

    public TempFileSaveHandler(DocumentManager documentManager) {
        this.documentManager = documentManager;
    }

    @Override
    public final void onConfirm(File localFile, File tempFile) {
        String filePath = localFile.getPath();
        // A missing local file ends here with a toast, leaving conflictDialogShowing unchanged.
        if (!localFile.exists()) {
            ToastUtil.showToast(this.documentManager.getText(R.string.documentmanager_fileNotExist), Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = DocumentOpener.createOpenIntent(this.documentManager, filePath, null, true, null, false, true);
        this.documentManager.startActivity(intent);
        // After the open intent starts, a progress indicator is requested through the event center
        // and the document history is marked for update.
        EventCenter.getInstance().dispatch(null, EventId.documentManager_showCircleProgressBar);
        OfficeApp.getInstance().setDocManagerUpdateHistory(true);
        this.conflictDialogShowing = false;
    }

    @Override
    public final void onDiscard(File localFile, File tempFile) {
        // tempFile may be null, in which case only the local-file steps run.
        if (tempFile != null) {
            tempFile.delete();
        }
        OfficeApp.getInstance().addRecentDocument(localFile.getPath(), true);
        // Only paths containing ".autoSave/" also lose the local file, e.g. "/x/.autoSave/a.doc";
        // it is added to recents first, and on tablets the tab controller is cast to
        // DocumentHistoryTabs to clear its history.
        if (localFile.getPath().contains(".autoSave/")) {
            localFile.delete();
            if (WindowUtils.isTablet(this.documentManager)) {
                ((DocumentHistoryTabs) this.documentManager.getTabController()).historyFiles.clearHistory();
            }
        }
        this.conflictDialogShowing = false;
        // Tablets refresh through an event broadcast, other devices by re-running the tab
        // controller's onResume.
        if (WindowUtils.isTablet(this.documentManager)) {
            EventCenter.getInstance().dispatch(null, EventId.documentManager_updateMultiDocumentView);
        } else {
            this.documentManager.getTabController().onResume();
        }
    }

    /**
     * Does nothing for a null path, a missing source file or a missing temp file; in those cases
     * conflictDialogShowing keeps its previous value.
     */
    public final void showConflictDialog(String filePath) {
        File tmpFile;
        if (filePath != null) {
            File sourceFile = new File(filePath);
            if (sourceFile.exists()) {
                // The temp name is the file name with a leading dot and a ".~tmp" suffix, e.g.
                // "a.doc" becomes ".a.doc.~tmp" under tempDir.
                StringBuilder sb = new StringBuilder(".");

                String tmpFileName = PathUtil.getFileName(filePath);
                sb.append(tmpFileName);
                sb.append(".~tmp");

                // tempDir is joined by plain concatenation with no separator added, so it must
                // already end with one.
                String tmpFilePath = OfficeApp.getInstance().tempDir + sb.toString();
                tmpFile = new File(tmpFilePath);
                if (tmpFile.exists()) {
                    FileUtilsHelper.showResumeDialog(this.documentManager, sourceFile, tmpFile, this).show();
                    this.conflictDialogShowing = true;
                }
            }
        }
    }
}
