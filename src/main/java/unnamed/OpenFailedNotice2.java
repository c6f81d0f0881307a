/*
 * Does the same as OpenFailedNotice. It shows the open-failed dialog for the given presentation
 * and then logs the ppt_open_failnotexist event through OfficeApp.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.presentation.Presentation;

final class OpenFailedNotice2 implements Runnable {
    final PresentationController owner;
    final Presentation presentation;

    OpenFailedNotice2(PresentationController owner, Presentation presentation) {
        this.owner = owner;
        this.presentation = presentation;
    }

    @Override
    public final void run() {
        ErrorDialogs.showOpenFailed(this.presentation);
        OfficeApp.getInstance().trackEvent(this.presentation, "ppt_open_failnotexist");
    }
}
