/*
 * On the main thread, saves to the queried path with a follow-up that deletes the temporary copy,
 * then closes the dialog.
 */
package unnamed;

final class PathCheckRunnable implements Runnable {
    final PathCheckCallback callback;
    final String path;

    PathCheckRunnable(PathCheckCallback callback, String path) {
        this.callback = callback;
        this.path = path;
    }

    @Override
    public final void run() {
        this.callback.dialog.saveAction.performSave(this.path, new ScheduleToastRunnable(this));
        this.callback.dialog.dismiss();
    }
}
