/*
 * Reports a failed presentation open. An attachment launch ends the activity after a toast.
 * Otherwise the open-failed dialog is shown and a failure event is tracked, either through the
 * owner's handler with a delay on API 17 or straight onto the UI thread.
 */
package unnamed;

import android.os.Build;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice_eng.R;

final class MissingFileHandler implements Runnable {
    /**
     * Its handler receives the delayed dialog on API 17.
     */
    final PresentationController owner;

    MissingFileHandler(PresentationController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // An attachment launch shows a short toast (0) and finishes the activity instead of
        // showing the open-failed dialog.
        if (OfficeApp.isAttachmentLaunch(Presentation.getInstance())) {
            Toast.makeText(Presentation.getInstance(), Presentation.getInstance().getText(R.string.public_loadDocumentErrorFromMail), Toast.LENGTH_SHORT).show();
            Presentation.getInstance().finish();
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Only API 17 waits PresentationEnv.uiDelay, in milliseconds, before the dialog.
            this.owner.mHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ErrorDialogs.showOpenFailed(Presentation.getInstance());
                    OfficeApp.getInstance().trackEvent(Presentation.getInstance(), "ppt_open_failnotexist");
                }
            }, PresentationEnv.uiDelay);
        } else {
            // runOnUiThread runs the dialog at once when already on the UI thread, and posts it
            // otherwise.
            Presentation.getInstance().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ErrorDialogs.showOpenFailed(Presentation.getInstance());
                    OfficeApp.getInstance().trackEvent(Presentation.getInstance(), "ppt_open_failnotexist");
                }
            });
        }
    }
}
