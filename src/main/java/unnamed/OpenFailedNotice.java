/*
 * Runnable that shows the open-failed dialog for the given presentation and logs the
 * ppt_open_failnotexist event with OfficeApp. These are the same steps DocumentOpenTask runs after
 * an exception.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.presentation.Presentation;

final class OpenFailedNotice implements Runnable {
    final PresentationController owner;
    final Presentation presentation;

    OpenFailedNotice(PresentationController owner, Presentation presentation) {
        this.owner = owner;
        this.presentation = presentation;
    }

    @Override
    public final void run() {
        ErrorDialogs.showOpenFailed(this.presentation);
        OfficeApp.getInstance().trackEvent(this.presentation, "ppt_open_failnotexist");
    }
}
