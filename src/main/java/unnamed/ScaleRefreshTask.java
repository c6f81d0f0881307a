/*
 * Load callback that asks the panel to refresh the scan controller once a scan was requested.
 */
package unnamed;

final class ScaleRefreshTask
        implements Runnable {
    ScaleRefreshTask(ReaderPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        panel.refreshScanController();
    }

    final ReaderPanel panel;
}
