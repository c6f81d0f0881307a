/*
 * A Runnable that, when run, asks the given controller's update checker for an update check,
 * passing false for both of its flags.
 */
package unnamed;

public final class UpdateCheckCallback implements Runnable {
    final DocumentController2 controller;

    public UpdateCheckCallback(DocumentController2 documentController) {
        this.controller = documentController;
    }

    @Override
    public final void run() {
        this.controller.updateChecker.checkUpdate(false, false);
    }
}
