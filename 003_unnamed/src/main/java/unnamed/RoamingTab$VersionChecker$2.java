package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import cn.norvavio.moffice_eng.R;

/**
 * Builds the indeterminate progress dialog shown during the version check. Cancel only sets
 * checker.cancelled, and the check itself keeps running.
 */
final class RoamingTab$VersionChecker$2 implements Runnable {
    final RoamingTab.VersionChecker checker;

    RoamingTab$VersionChecker$2(RoamingTab.VersionChecker checker) {
        this.checker = checker;
    }

    public final void run() {
        // 弹出提示框
        Context context = checker.tab.mContext;
        Runnable cancelRunnable = new Runnable() {
            public final void run() {
                checker.cancelled = true;
            }
        };
        View view = (LayoutInflater.from(context)).inflate(R.layout.public_cloudstorage_download, null);
        if (WindowUtils.isPhone(context)) {
            // On phones the content gets 20 px of padding on each side.
            view.setPadding(20, 0, 20, 0);
        }
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.downloadbar);
        progressBar.setIndeterminate(true);
        CustomDialog dialog = new CustomDialog(context, CustomDialog.IconType.info);
        dialog.setTitle(R.string.documentmanager_qing_documentroam_checkversion_dialog_title);
        dialog.setContent(view);
        // The view is inflated but not laid out, so getHeight returns 0 here.
        dialog.setContentMinHeight(view.getHeight());
        dialog.setPositiveButton(R.string.public_cancel,
                new DialogCancelListener(dialog, cancelRunnable));
        // Stored on the checker so RoamingTab$VersionChecker$3 can dismiss it when the check ends.
        checker.dialog = dialog;
        checker.dialog.show();
    }
}
