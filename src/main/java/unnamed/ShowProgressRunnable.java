/*
 * Posted with a delay by FileCopier.copyFile. It shows the circular progress bar only if the copy
 * has not finished by the time it runs.
 */
package unnamed;

final class ShowProgressRunnable implements Runnable {
    final FileCopier copier;

    ShowProgressRunnable(FileCopier copier) {
        this.copier = copier;
    }

    @Override
    public final void run() {
        if (!this.copier.isCopyFinished()) {
            EventCenter.getInstance().dispatch(null, EventId.documentManager_showCircleProgressBar);
        }
    }
}
