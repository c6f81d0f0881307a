/*
 * Reports the cloud save-as result path through RoamingManager for the dialog's activity once the
 * save action finishes.
 */
package unnamed;

final class ShowResultRunnable implements Runnable {
    final SaveResultCallback callback;
    final String path;

    ShowResultRunnable(SaveResultCallback callback, String path) {
        this.callback = callback;
        this.path = path;
    }

    @Override
    public final void run() {
        RoamingManager.notifyFileSaved(this.callback.dialog.activity, this.path);
    }
}
