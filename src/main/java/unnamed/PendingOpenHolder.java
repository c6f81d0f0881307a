/*
 * Holds a panel and the local path to open for it, fixed at construction.
 */
package unnamed;

final class PendingOpenHolder {

    final String path;
    final HistoryRecordPanel panel;

    PendingOpenHolder(HistoryRecordPanel panel, String path) {
        this.panel = panel;
        this.path = path;
    }
}
