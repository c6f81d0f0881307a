/*
 * Posted to the copier's handler after a successful copy: it hides the circular progress bar, then
 * has the copier refresh views for the copied file's path.
 */
package unnamed;

final class CopyTaskFinishRunnable implements Runnable {
    final FileCopyTask task;

    final String resultPath;

    CopyTaskFinishRunnable(FileCopyTask task, String resultPath) {
        this.task = task;
        this.resultPath = resultPath;
    }

    @Override
    public final void run() {
        EventCenter.getInstance().dispatch(null, EventId.documentManager_hideCircleProgressBar);
        this.task.copier.refreshFolder(this.resultPath);
    }
}
