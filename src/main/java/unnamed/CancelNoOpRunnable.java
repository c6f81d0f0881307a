/*
 * Does nothing when run; passed as the cancel action for overwrite checks.
 */
package unnamed;

final class CancelNoOpRunnable implements Runnable {
    final SaveAsDialog dialog;

    CancelNoOpRunnable(SaveAsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
    }
}
