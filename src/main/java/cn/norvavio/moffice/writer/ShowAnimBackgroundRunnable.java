/*
 * Runnable that makes the Writer's animation background VISIBLE, the counterpart of
 * HideAnimBackgroundRunnable.
 */
package cn.norvavio.moffice.writer;

import android.view.View;

final class ShowAnimBackgroundRunnable implements Runnable {
    final Writer writer;

    ShowAnimBackgroundRunnable(Writer writer) {
        this.writer = writer;
    }

    @Override
    public final void run() {
        writer.animBackground.setVisibility(View.VISIBLE);
    }
}
