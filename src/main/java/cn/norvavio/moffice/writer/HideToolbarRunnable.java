/*
 * Runnable that hides the edit toolbar and its shadow view with GONE, so neither takes layout
 * space.
 */
package cn.norvavio.moffice.writer;

import android.view.View;

import cn.norvavio.moffice.R;

final class HideToolbarRunnable implements Runnable {
    final Writer writer;

    HideToolbarRunnable(Writer writer) {
        this.writer = writer;
    }

    @Override
    public final void run() {
        writer.editToolbar.setVisibility(View.GONE);
        writer.findViewById(R.id.writer_toolbar_shadow).setVisibility(View.GONE);
    }
}
