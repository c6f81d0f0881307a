/*
 * Posted when a download finishes; it closes the updater's dialog and then starts installation.
 */
package unnamed;

final class SetupRunnable implements Runnable {
    final AutoUpdater updater;

    SetupRunnable(AutoUpdater autoUpdate) {
        super();
        updater = autoUpdate;
    }

    @Override
    public final void run() {
        updater.dialog.cancel();
        updater.setup();
    }
}
