/*
 * Sizes the renderer viewport to the owner's view rect, then shows the prompt dialog created with
 * false. It sets the reopen flag only when a dialog was created. On API 17 the dialog step is
 * posted through the owner's mHandler after PresentationEnv.uiDelay. Any Throwable from these
 * steps is only printed.
 */
package unnamed;

import android.os.Build;

final class ReopenPromptTask implements Runnable {
    final PresentationController owner;

    ReopenPromptTask(PresentationController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            this.owner.viewHost.getRenderer().setViewport(this.owner.getViewRect());
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
                this.owner.mHandler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        PromptDialog dialog = PromptDialog.create(false);
                        if (dialog != null) {
                            PromptDialog.setReopenFlag(true);
                            dialog.show();
                        }
                    }
                }, PresentationEnv.uiDelay);
                return;
            }
            PromptDialog dialog = PromptDialog.create(false);
            if (dialog != null) {
                PromptDialog.setReopenFlag(true);
                dialog.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
