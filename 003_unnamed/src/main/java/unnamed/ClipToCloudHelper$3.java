package unnamed;

import android.os.RemoteException;

/**
 * Background job for a file path. It follows the text job's flow but passes the path to
 * removeClip.
 */
final class ClipToCloudHelper$3 implements Runnable {
    final ClipToCloudHelper.ClipboardManagerSlot slot;
    final ClipToCloudHelper.ClipCallback callback;
    final String filePath;
    final ClipToCloudHelper helper;

    ClipToCloudHelper$3(ClipToCloudHelper clipToCloudHelper, ClipToCloudHelper.ClipboardManagerSlot clipboardManagerSlot, ClipToCloudHelper.ClipCallback clipCallback, String filePath) {
        this.helper = clipToCloudHelper;
        this.slot = clipboardManagerSlot;
        this.callback = clipCallback;
        this.filePath = filePath;
    }

    @Override
    public final void run() {
        try {
            if (this.helper.isServiceAvailable(1000)) {
                if (this.helper.clipService != null) {
                    this.helper.clipService.removeClip(this.filePath);
                    ClipAnalytics.recordSend(this.slot);
                }
                // Recorded whenever the service was available, even if clipService was cleared in
                // the meantime, so no send is counted.
                ClipAnalytics.recordOpenClick(this.slot);
                return;
            }
            ClipAnalytics.recordSendClick(this.slot);
            this.callback.onComplete(this.slot);
        } catch (RemoteException e) {
            ClipAnalytics.recordSendClick(this.slot);
            this.callback.onComplete(this.slot);
        }
    }
}
