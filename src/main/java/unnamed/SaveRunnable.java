/*
 * Runs SaveAsDialog.save; passed as the confirm action for overwrite checks.
 */
package unnamed;

final class SaveRunnable implements Runnable {
    final SaveAsDialog dialog;

    SaveRunnable(SaveAsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.save();
    }
}
