/*
 * Click listener that sets the text editor to loading, refreshes the editor and dismisses the
 * memory bar, in that order.
 */
package cn.norvavio.moffice.writer;

import android.view.View;

final class LoadingClickListener implements View.OnClickListener {
    final Writer writer;

    LoadingClickListener(Writer writer) {
        this.writer = writer;
    }

    @Override
    public final void onClick(View v) {
        writer.textEditor.setIsLoading(true);
        writer.refreshEditor();
        writer.memeryBar.dismiss();
    }
}
