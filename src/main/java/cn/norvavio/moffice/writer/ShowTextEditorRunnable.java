/*
 * Runnable that starts the Writer's open animation and gives it a callback that makes textEditor
 * visible and focuses it.
 */
package cn.norvavio.moffice.writer;

import android.view.View;

final class ShowTextEditorRunnable implements Runnable {
    final Writer writer;

    ShowTextEditorRunnable(Writer writer) {
        this.writer = writer;
    }

    @Override
    public final void run() {
        Writer.startOpenAnimation(writer, new Runnable() {
            @Override
            public final void run() {
                // The editor is shown before requestFocus, because an invisible view cannot take
                // focus.
                writer.textEditor.setVisibility(View.VISIBLE);
                writer.textEditor.requestFocus();
                String tag = Writer.TAG;
            }
        });
    }
}
