/*
 * Loads the presentation document and publishes the result through the owner's flags pagesReady
 * and unlocked, which OpenSequenceThread polls. It sizes the renderer viewport, loads the document
 * and may restore a saved start page. It then branches: an empty document gets a dialog, an
 * encrypted one gets a password prompt, and any other has unlocked set and, unless this is a
 * shared play host, its remaining pages loaded. Each dialog goes through runOnUiThread or, on API
 * 17, through a post to the owner's mHandler delayed by PresentationEnv.uiDelay.
 */
package unnamed;

import android.os.Build;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.presentation.Presentation;

final class DocumentOpenTask implements Runnable {
    final PresentationController owner;
    final Presentation presentation;

    DocumentOpenTask(PresentationController owner, Presentation presentation) {
        this.owner = owner;
        this.presentation = presentation;
    }

    @Override
    public final void run() {
        try {
            this.owner.viewHost.getRenderer().setViewport(this.owner.getViewRect());
            SlideViewer slideViewer = this.owner.viewHost.getSlideViewer();
            this.owner.host.getViewHost().getDocument().load();
            if (this.owner.shouldRestorePage()) {
                // SavedPosition holds a 1-based page, so a saved 5 becomes index 4. Any result
                // outside 0 to count-1 falls back to page 0, e.g. a saved 0 gives -1.
                int page = SavedPosition.getInstance().getPageIndex() - 1;
                if (page < 0 || page >= this.owner.getViewHost().getDocument().getCount()) {
                    page = 0;
                }
                slideViewer.setStartPage(page);
            }
            // An empty document shows the empty dialog and returns without setting pagesReady. The
            // OpenSequenceThread wait then ends only through closing.
            if (this.owner.viewHost.getDocument().getCount() <= 0) {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    this.owner.mHandler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            ErrorDialogs.showEmptyDocument(DocumentOpenTask.this.presentation);
                        }
                    }, PresentationEnv.uiDelay);
                    return;
                } else {
                    this.presentation.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            ErrorDialogs.showEmptyDocument(DocumentOpenTask.this.presentation);
                        }
                    });
                    return;
                }
            }
            // unlocked stays false while the password prompt is up. The OpenSequenceThread waits on it
            // after pagesReady.
            if (this.owner.viewHost.getDocument().getSecurity().getEncryption().needsPassword()) {
                // Cleared before the prompt is posted. The flag is set back to true only outside
                // the shown code.
                this.owner.unlocked.set(false);
                this.owner.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            DocumentOpenTask.this.owner.mHandler.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    PromptDialog dialog = PromptDialog.create(true);
                                    // The open flag is set and the dialog shown only when create
                                    // returned one. A null dialog shows nothing, and unlocked
                                    // stays false.
                                    if (dialog != null) {
                                        PromptDialog.setOpenFlag(true);
                                        dialog.show();
                                    }
                                }
                            }, PresentationEnv.uiDelay);
                            return;
                        }
                        PromptDialog dialog = PromptDialog.create(true);
                        if (dialog != null) {
                            PromptDialog.setOpenFlag(true);
                            dialog.show();
                        }
                    }
                });
            } else {
                this.owner.unlocked.set(true);
                // This start page from the doc info replaces any page restored from SavedPosition
                // above.
                slideViewer.setStartPage(this.presentation.getDocInfo().getPageIndex());
                if (!this.owner.docInfo.isSharedPlayHost()) {
                    this.owner.getViewHost().getDocument().loadRemaining();
                }
            }
            // Reached by both the encrypted and unencrypted branches. Only the empty-document
            // branches and exceptions leave pagesReady false.
            this.owner.pagesReady.set(true);
        } catch (Exception e) {
            // After an exception pagesReady stays false. The failure dialog is posted to the
            // UI thread, and on API 17 it goes through the handler.
            e.printStackTrace();
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
                this.owner.mHandler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        ErrorDialogs.showOpenFailed(DocumentOpenTask.this.presentation);
                        OfficeApp.getInstance().trackEvent(DocumentOpenTask.this.presentation, "ppt_open_failnotexist");
                    }
                }, PresentationEnv.uiDelay);
                return;
            }
            this.presentation.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ErrorDialogs.showOpenFailed(DocumentOpenTask.this.presentation);
                    OfficeApp.getInstance().trackEvent(DocumentOpenTask.this.presentation, "ppt_open_failnotexist");
                }
            });
        }
    }
}
