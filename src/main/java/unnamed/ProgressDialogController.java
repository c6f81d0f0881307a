/*
 * Wraps a DownloadProgressDialog: showDialog builds and shows a new dialog whose button resets it
 * and then runs the given action, and the other methods adjust that dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public final class ProgressDialogController {
    Context mContext;
    public DownloadProgressDialog progressDialog;

    public ProgressDialogController(Context con) {
        mContext = con;
    }

    public final void showDialog(boolean cancelable, final Runnable runnable) {

        progressDialog = new DownloadProgressDialog(mContext, true,
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        progressDialog.reset();
                        runnable.run();
                    }

                });
        progressDialog.show();
    }

    public final void setCancelEnabled(boolean enabled) {
        // Needs showDialog to have run first, since progressDialog starts out null.
        progressDialog.dialog.getPositiveButton().setEnabled(enabled);
    }

    public final void setProgress(int progress) {
        // Calls before showDialog are ignored.
        if (progressDialog != null) {
            // Values above 100 are capped, so 130 shows as 100; values below 0 pass through
            // unchanged.
            if (progress > 100) {
                progress = 100;
            }
            progressDialog.updateProgress(progress);
        }
    }
}
