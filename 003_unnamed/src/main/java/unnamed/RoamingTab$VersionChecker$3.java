package unnamed;

import cn.norvavio.moffice_eng.R;

/**
 * data is a Boolean telling whether the server copy changed. A null value throws on unboxing.
 */
final class RoamingTab$VersionChecker$3 extends SimpleTaskListener {
    final RoamingTab.VersionChecker checker;

    RoamingTab$VersionChecker$3(RoamingTab.VersionChecker checker) {
        this.checker = checker;
    }

    public final void onResult(Object data) {
        Boolean serverChanged = (Boolean) data;
        // The dialog is dismissed whether or not the user cancelled.
        if (checker.dialog != null && checker.dialog.isShowing()) {
            checker.dialog.dismiss();
        }
        // After a cancel the result is dropped and no file is opened.
        if (!checker.cancelled) {
            if (serverChanged) {
                UiThread.runOnMainThread(new Runnable() {
                    public final void run() {
                        checker.downloadThen(
                                new Runnable() {
                                    public final void run() {
                                        checker.openFile(checker.filePath);
                                    }
                                },
                                new RoamingTab$VersionChecker$5(checker));
                    }
                }, false);
            } else {
                // Runs on the callback's thread, unlike the download branch, which is posted to
                // the main thread.
                checker.openFile(checker.filePath);
            }
        }
    }

    public final void onError(int errCode) {
        if (checker.dialog != null && checker.dialog.isShowing())
            checker.dialog.dismiss();
        // The error toast appears even if the user already cancelled.
        RoamingTab.showToast(checker.tab, R.string.documentmanager_qing_roamingdoc_no_network_operation_fail);
    }
}
