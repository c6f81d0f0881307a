/*
 * Finishes opening the document on its own thread. After preloading, it yields until the loader
 * sets docReady, creates the OpenAnimation that OpenAnimationStarter needs, picks the view mode
 * and touch handler, and registers the owner as a slide viewer listener. Except for shared play
 * clients, it then waits for DocumentOpenTask's pagesReady and then unlocked, and calls
 * onDocumentReady. If the owner starts closing during either wait, it sets loaderStopped and
 * leaves. Finally it stamps the open time and clears the document's modified flag.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.presentation.Presentation;

final class OpenSequenceThread extends Thread {
    final PresentationController owner;

    OpenSequenceThread(PresentationController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        PreloadManager.getInstance().preload(Presentation.getInstance());
        while (!this.owner.docReady.get()) {
            Thread.yield();
        }
        this.owner.openAnimation = new OpenAnimation();
        // Modes are checked in this order: shared play host, shared play client, read-only from
        // FeatureChecker, then EDIT. A client gets no new touch handler.
        if (this.owner.getDocInfo().isSharedPlayHost()) {
            this.owner.viewHost.getSlideViewer().setMode(ViewMode.SHAREDPLAY_SERVICE);
            this.owner.viewHost.getInputDispatcher().setTouchHandler(new EditTouchHandler());
        } else if (this.owner.getDocInfo().isSharedPlayClient()) {
            this.owner.viewHost.getSlideViewer().setMode(ViewMode.SHAREDPLAY_CLIENT);
        } else {
            FeatureChecker.getInstance();
            if (FeatureChecker.isReadOnly()) {
                this.owner.viewHost.getSlideViewer().setMode(ViewMode.READONLY);
                this.owner.viewHost.getInputDispatcher().setTouchHandler(new ReadOnlyTouchHandler());
                this.owner.docInfo.setReadOnly(true);
            } else {
                this.owner.viewHost.getSlideViewer().setMode(ViewMode.EDIT);
                this.owner.viewHost.getInputDispatcher().setTouchHandler(new EditTouchHandler());
            }
        }
        this.owner.applyViewMode();
        this.owner.viewHost.getSlideViewer().getListenerRegistry().register(this.owner);
        try {
            // Shared play clients skip both waits, because PresentationLoaderThread has already called onDocumentReady
            // for them.
            if (!this.owner.getDocInfo().isSharedPlayClient()) {
                while (!this.owner.pagesReady.get()) {
                    Thread.yield();
                    if (this.owner.closing) {
                        this.owner.loaderStopped.set(true);
                        return;
                    }
                }
                // A page index past the last slide resets to 0, e.g. index 12 in a 10-slide deck.
                if (this.owner.docInfo.getPageIndex() >= this.owner.viewHost.getDocument().getCount()) {
                    this.owner.docInfo.setPageIndex(0);
                }
                DocumentProperties userSettings = OfficeApp.getInstance().getUserSettings();
                // Only with a non-null zoomSource, initialZoom above 0 and isEncrypted() true is
                // initialZoom read as a percentage of the deck. For example, 50 on 10 slides gives
                // round(5.0) - 1 = 4. A result of 0 or less keeps the current index.
                if (!(userSettings.zoomSource == null || userSettings.initialZoom <= 0.0f || !userSettings.isEncrypted())) {
                    int page = Math.round((userSettings.initialZoom / 100.0f) * ((float) this.owner.viewHost.getDocument().getCount())) - 1;
                    if (page > 0) {
                        this.owner.docInfo.setPageIndex(page);
                    }
                }
                while (true) {
                    if (!this.owner.unlocked.get()) {
                        Thread.yield();
                        if (this.owner.closing) {
                            this.owner.loaderStopped.set(true);
                            return;
                        }
                    } else {
                        this.owner.onDocumentReady();
                        break;
                    }
                }
            }
            PresentationController.access$2400(this.owner);
            this.owner.docInfo.setOpenTime(String.valueOf(System.currentTimeMillis()));
            this.owner.getViewHost().getDocument().setModified(false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
