package unnamed;

import cn.norvavio.moffice.OfficeApp;

/**
 * Imports the file named by the first parameter off the main thread and marks the copier idle so
 * the poller stops. On success it posts a PostCopyUpdate to the list's UI thread.
 */
final class CopyTask extends BackgroundTask2 {
    final HistoryFileCopier copier;

    CopyTask(HistoryFileCopier copier) {
        this.copier = copier;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String filename = (String) params[0];
        String fromSummary = OfficeApp.getPreviewPath(filename);
        // Encryption is judged from the preview path's name and passed on to both the import and
        // the list update.
        boolean encrypted = CommonUtil.isEncryptedName(fromSummary);
        String newpath = FileImporter.importFile(filename, encrypted);
        this.copier.copyIdle = true;
        // A null path means the import failed: the list is left as it was, but the copier is still
        // idle.
        if (newpath != null) {
            this.copier.historyFiles.post(new PostCopyUpdate(this, filename, newpath, encrypted));
        }
        return null;
    }
}
