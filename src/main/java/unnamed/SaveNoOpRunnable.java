/*
 * Does nothing when run; the completion callback for the local save handler.
 */
package unnamed;

final class SaveNoOpRunnable implements Runnable {
    final SaveAsDialog dialog;

    SaveNoOpRunnable(SaveAsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
    }
}
