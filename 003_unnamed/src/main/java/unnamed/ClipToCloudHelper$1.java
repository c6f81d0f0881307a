package unnamed;

import android.os.RemoteException;

import cn.norvavio.moffice.OfficeApp;

/**
 * Background job for opening from clip. If the service is not ready within 1000 ms or a remote
 * call fails, the callback shows the download dialog.
 */
final class ClipToCloudHelper$1 implements Runnable {
    final ClipToCloudHelper helper;
    final ClipToCloudHelper.ClipCallback callback;
    final ClipToCloudHelper.ClipboardManagerSlot slot;

    ClipToCloudHelper$1(ClipToCloudHelper clipToCloudHelper, ClipToCloudHelper.ClipCallback clipCallback, ClipToCloudHelper.ClipboardManagerSlot clipboardManagerSlot) {
        this.helper = clipToCloudHelper;
        this.callback = clipCallback;
        this.slot = clipboardManagerSlot;
    }

    @Override
    public final void run() {
        try {
            if (!helper.isServiceAvailable(1000)) {
                callback.onComplete(slot);
            } else if (helper.clipService != null) {
                // After clearClips, the page view is logged for the source slot; DIALOG logs
                // nothing.
                helper.clipService.clearClips();
                if (this.slot == ClipToCloudHelper.ClipboardManagerSlot.DOCUMENTS) {
                    OfficeApp.getInstance().trackPageViewNamed("clip_open_from_documents");
                } else if (this.slot == ClipToCloudHelper.ClipboardManagerSlot.WRITER) {
                    OfficeApp.getInstance().trackPageViewNamed("clip_open_from_writer");
                } else if (this.slot == ClipToCloudHelper.ClipboardManagerSlot.SS) {
                    OfficeApp.getInstance().trackPageViewNamed("clip_open_from_ss");
                } else if (this.slot == ClipToCloudHelper.ClipboardManagerSlot.PT) {
                    OfficeApp.getInstance().trackPageViewNamed("clip_open_from_pt");
                }
            }
        } catch (RemoteException e) {
            callback.onComplete(slot);
        }
    }
}
