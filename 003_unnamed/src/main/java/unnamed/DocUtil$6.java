package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;

/**
 * OK button of the send-mail dialog: logs the page view and shares the file by email with request
 * code 2. Unlike cancel, it does not run the continuation.
 */
final class DocUtil$6 implements DialogInterface.OnClickListener {
    final String filePath;
    final Activity activity;

    DocUtil$6(String filePath, Activity activity) {
        this.filePath = filePath;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
        OfficeApp.getInstance().trackPageViewNamed("public_send_mail");
        Uri fromFile = Uri.fromFile(new File(this.filePath));
        MailShareHelper.shareByEmailForResult(this.activity, fromFile, 2);
    }
}
