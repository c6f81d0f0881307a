/*
 * Holds the single clip task that SimpleDownloadThread reuses across entries.
 */
package unnamed;

public final class ClipTaskHolder {
	static DownloadTask task;
}
