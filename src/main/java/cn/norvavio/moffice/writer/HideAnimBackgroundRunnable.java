/*
 * Runnable that makes the Writer's animation background INVISIBLE, which hides it but keeps its
 * layout space.
 */
package cn.norvavio.moffice.writer;

import android.view.View;

final class HideAnimBackgroundRunnable implements Runnable {
    final Writer writer;

    HideAnimBackgroundRunnable(Writer writer) {
        this.writer = writer;
    }

    @Override
    public final void run() {
        writer.animBackground.setVisibility(View.INVISIBLE);
    }
}
