/*
 * Listens for the download service's broadcasts and acts only on the finished and failed events
 * for the clip download job id. On success it marks the package ready, then either reprobes and
 * opens the package through the dialog, when the dialog is showing and focused, or posts a
 * notification. On failure it tracks the event by the dialog's source, shows a toast and reprobes.
 * Both events then clear the shared isDownloading flag and unregister this receiver; other keys or
 * job ids leave it registered.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import android.widget.Toast;

final class ClipDownloadReceiver extends BroadcastReceiver {

    /**
     * The dialog that registered this receiver; its views, focus flag and source are read here.
     */
    final ClipDownloadDialog dialog;

    ClipDownloadReceiver(ClipDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String localStringValue = bundle
                    .getString("cn.norvavio.moffice.cloudbroadcastkey");
            if ("cn.norvavio.moffice.cloudfiledownloaded".equals(localStringValue)) {
                String jobId = bundle
                        .getString("cn.norvavio.moffice.cloudbroadcastvalue");
                // Other download jobs use the same action; they return here without unregistering.
                if (!jobId.equals("kingsoftclip")) {
                    return;
                }
                ClipDownloadTask.setReady(true);
                if ((this.dialog.isShowing()) && (dialog.hasWindowFocus)) {
                    // Posted to the content view so the probe and the installer launch run on the
                    // UI thread.
                    this.dialog.contentView.post(new Runnable() {
                        public void run() {
                            dialog.checkAvailability();
                            ClipDownloadTask.openApk(context);
                        }
                    });
                } else {
                    ClipDownloadTask.showNotification(context,
                            ClipDownloadTask.getFilePath());
                }

            } else if ("cn.norvavio.moffice.cloudfiledownloadfailed".equals(localStringValue)) {
                String jobId = bundle
                        .getString("cn.norvavio.moffice.cloudbroadcastvalue");
                if (!jobId.equals("kingsoftclip")) {
                    return;
                }
                this.dialog.contentView.post(new Runnable() {
                    public void run() {
                        ClipToCloudHelper.ClipboardManagerSlot source = dialog.source;
                        if (source == ClipToCloudHelper.ClipboardManagerSlot.DOCUMENTS) {
                            OfficeApp.getInstance().trackPageViewNamed("clip_apk_download_failed_documents");
                        } else if (source == ClipToCloudHelper.ClipboardManagerSlot.WRITER) {
                            OfficeApp.getInstance().trackPageViewNamed("clip_apk_download_failed_writer");
                        } else if (source == ClipToCloudHelper.ClipboardManagerSlot.SS) {
                            OfficeApp.getInstance().trackPageViewNamed("clip_apk_download_failed_ss");
                        } else if (source == ClipToCloudHelper.ClipboardManagerSlot.PT) {
                            OfficeApp.getInstance().trackPageViewNamed("clip_apk_download_failed_pt");
                        }

                        ToastUtil.showToast(R.string.public_clip_download_failed, Toast.LENGTH_LONG);
                        dialog.checkAvailability();
                    }
                });
            } else {
                return;
            }
            // Only these two keys reach here and end the download
            // state.
            ClipDownloadDialog.isDownloading = Boolean.valueOf(false);
            // Runs before the posted Runnable, so the reprobe queued above already sees
            // isDownloading as false.
            this.dialog.unregisterDownloadReceiver();
        }
    }
}
