/*
 * Drives a pop-up sync status message on the controller's main looper. Code 1 shows the success
 * text and code 2 the failure text on a warning background. Each of these schedules code 0 to hide
 * the pop-up 2000 ms later. Code 3 shows a long no-network toast instead.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import android.widget.Toast;
import cn.norvavio.moffice_eng.R;

public final class RoamingSyncHandler extends Handler {
    private RoamingViewBase controller;

    public RoamingSyncHandler(RoamingViewBase controller) {
        super(controller.getRootView().getContext().getMainLooper());
        this.controller = controller;
    }

    private String getString(int resId) {
        return this.controller.getRootView().getContext().getString(resId);
    }

    /**
     * This also drops a pending hide, so a pop-up already on screen stays visible until code 0 is
     * sent again.
     */
    public final void cancelPendingMessages() {
        removeMessages(0);
        removeMessages(2);
        removeMessages(3);
        removeMessages(1);
    }

    @Override
    public final void handleMessage(Message msg) {
        synchronized (this) {
            switch (msg.what) {
                case 0:
                    this.controller.setPopMsgVisible(false);
                    break;
                case 1:
                    this.controller.setPopMsgVisible(true);
                    this.controller.setPopMessage(getString(R.string.documentmanager_qing_documentroam_filelist_record_toast_notice_success), R.drawable.phone_documents_roaming_tips_normal_bg);
                    sendEmptyMessageDelayed(0, 2000);
                    break;
                case 2:
                    this.controller.setPopMsgVisible(true);
                    this.controller.setPopMessage(getString(R.string.documentmanager_qing_documentroam_filelist_record_toast_notice_fail), R.drawable.phone_documents_roaming_tips_warn_bg);
                    sendEmptyMessageDelayed(0, 2000);
                    break;
                case 3:
                    this.controller.getRootView().getContext();
                    ToastUtil.showToast(R.string.documentmanager_qing_roamingdoc_no_network, Toast.LENGTH_LONG);
                    break;
            }
        }
    }

    /**
     * Sends the code after 200 ms; a cancelPendingMessages call within that time drops it.
     */
    public final void postStatusDelayed(int what) {
        sendEmptyMessageDelayed(what, 200);
    }
}
