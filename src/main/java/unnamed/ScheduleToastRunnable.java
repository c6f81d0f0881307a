/*
 * After a roaming save, deletes the temporary copy and, five seconds later through WorkerThread,
 * posts the saved-file notice.
 */
package unnamed;

final class ScheduleToastRunnable implements Runnable {
    final PathCheckRunnable runnable;

    ScheduleToastRunnable(PathCheckRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        FileUtils.deleteFile(this.runnable.callback.path);
        WorkerThread.postDelayed(new ShowMessageRunnable(this), 5000L);
    }
}
