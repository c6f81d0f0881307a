/*
 * Runnable posted by CloudReceiver that rebuilds the font cache from the app's current path
 * settings.
 */
package unnamed;

final class WatchDownloadTask implements Runnable {
    final CloudReceiver receiver;

    WatchDownloadTask(CloudReceiver broadcastReceiver) {
        receiver = broadcastReceiver;
    }

    @Override
    public final void run() {
        CloudUtils.refreshFontCache();
    }
}
