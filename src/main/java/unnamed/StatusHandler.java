/*
 * Switches the roaming view between no-record, import prompt, import-in-progress and record list
 * states, on the main looper. Codes 1 to 3 each show one of the first three views and hide the
 * other two, without touching the record list. Code 4 shows the list, hides the rest and resets
 * progress to 0. Code 5 only sets progress from arg1.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class StatusHandler extends Handler {
    private RoamingViewBase controller;

    public StatusHandler(RoamingViewBase controller) {
        super(controller.getRootView().getContext().getMainLooper());
        this.controller = controller;
    }

    /**
     * Code 5 is not removed, so queued progress updates still run after a cancel.
     */
    public final void cancelPendingStates() {
        removeMessages(1);
        removeMessages(2);
        removeMessages(3);
        removeMessages(4);
    }

    @Override
    public final void handleMessage(Message msg) {
        synchronized (this) {
            switch (msg.what) {
                case 1:
                    this.controller.setNoRecordVisible(true);
                    this.controller.setImportVisible(false);
                    this.controller.setImportProcessVisible(false);
                    return;
                case 2:
                    this.controller.setImportVisible(true);
                    this.controller.setNoRecordVisible(false);
                    this.controller.setImportProcessVisible(false);
                    return;
                case 3:
                    this.controller.setImportProcessVisible(true);
                    this.controller.setNoRecordVisible(false);
                    this.controller.setImportVisible(false);
                    return;
                case 4:
                    this.controller.setRecordListVisible(true);
                    this.controller.setNoRecordVisible(false);
                    this.controller.setImportVisible(false);
                    this.controller.setImportProcessVisible(false);
                    this.controller.setImportProgress(0);
                    return;
                case 5:
                    this.controller.setImportProgress(msg.arg1);
                    return;
                default:
                    return;
            }
        }
    }
}
