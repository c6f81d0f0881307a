/*
 * Holds the single FontDownloadTask that DownloadQueueThread reuses across entries.
 */
package unnamed;

public final class FontTaskHolder {
    public static FontDownloadTask fontTask;
}
