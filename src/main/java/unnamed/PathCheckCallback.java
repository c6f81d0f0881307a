/*
 * Receives the roaming query result for a temporary copy, hands the work to the main thread and
 * always accepts.
 */
package unnamed;

final class PathCheckCallback implements RoamingManager.PathFilter {
    final SaveAsDialog dialog;
    final String path;

    PathCheckCallback(SaveAsDialog dialog, String path) {
        this.dialog = dialog;
        this.path = path;
    }

    @Override
    public final boolean accept(String query) {
        UiThread.runOnMainThread(new PathCheckRunnable(this, query), false);
        return true;
    }
}
