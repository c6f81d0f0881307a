/*
 * Handles a tap on the cloud history try dialog: it dismisses the dialog, logs a page view and
 * shows the cloud login page half a second later.
 */
package unnamed;

import android.content.DialogInterface;

import cn.norvavio.moffice.OfficeApp;

final class CloudTryDialogClickListener implements DialogInterface.OnClickListener {
    final HistoryRecordPanel.TryPrompt holder;

    CloudTryDialogClickListener(HistoryRecordPanel.TryPrompt holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        di.dismiss();
        OfficeApp.getInstance().trackPageViewNamed("public_cloudhistory_try");
        // Posting through the owner's root view puts the page switch 500 ms after the dialog
        // closes.
        holder.owner.rootView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                ViewSwitcher.getInstance().showView(TabView.ViewId.cloud_login);
            }
        }, 500L);
    }
}
