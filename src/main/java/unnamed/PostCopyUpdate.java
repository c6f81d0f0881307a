package unnamed;

/**
 * Runs on the UI thread after a successful import. It hides the medium progress if it is showing,
 * then calls importFile to add the copy to the history list as a non-favorite.
 */
final class PostCopyUpdate implements Runnable {
    final CopyTask task;
    final String path;
    final String importedPath;
    final boolean encrypted;

    PostCopyUpdate(CopyTask task, String path, String importedPath, boolean encrypted) {
        this.task = task;
        this.path = path;
        this.importedPath = importedPath;
        this.encrypted = encrypted;
    }

    @Override
    public final void run() {
        if (task.copier.historyFiles.documentManager.isMediumProgressShowing()) {
            task.copier.historyFiles.documentManager.hideMediumProgress();
        }
        task.copier.importFile(path, importedPath, false, encrypted);
    }
}
