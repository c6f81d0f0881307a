package unnamed;

import android.os.RemoteException;

/**
 * Background job that adds text to the clip service. If the service is unavailable or a remote
 * call fails, it records a send click and fires the callback.
 */
final class ClipToCloudHelper$2 implements Runnable {
    final ClipToCloudHelper.ClipboardManagerSlot slot;
    final ClipToCloudHelper.ClipCallback callback;
    final String text;
    final ClipToCloudHelper helper;

    ClipToCloudHelper$2(ClipToCloudHelper clipToCloudHelper, ClipToCloudHelper.ClipboardManagerSlot clipboardManagerSlot, ClipToCloudHelper.ClipCallback clipCallback, String text) {
        this.helper = clipToCloudHelper;
        this.slot = clipboardManagerSlot;
        this.callback = clipCallback;
        this.text = text;
    }

    @Override
    public final void run() {
        try {
            if (this.helper.isServiceAvailable(1000)) {
                if (this.helper.clipService != null) {
                    this.helper.clipService.addClip(this.text);
                    ClipAnalytics.recordSend(this.slot);
                }
                // Recorded whenever the service was available, even if clipService was cleared in
                // the meantime.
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
