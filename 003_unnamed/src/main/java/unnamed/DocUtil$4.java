package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * OK button of the save-to-cloud dialog: closes it, starts a CloudFileUploader for the file and
 * upload URL, then runs the continuation if one was given.
 */
final class DocUtil$4 implements DialogInterface.OnClickListener {
    final Context context;
    final String filePath;
    final String uploadUrl;
    final Runnable runnable;

    DocUtil$4(Context context, String filePath, String uploadUrl, Runnable runnable) {
        this.context = context;
        this.filePath = filePath;
        this.uploadUrl = uploadUrl;
        this.runnable = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
        new CloudFileUploader(this.context, this.filePath, this.uploadUrl);
        if (this.runnable != null) {
            this.runnable.run();
        }
    }
}
