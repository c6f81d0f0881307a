/*
 * Runnable that refreshes the Writer's editor when run, so the refresh can be posted for later.
 */
package cn.norvavio.moffice.writer;

final class RefreshEditorRunnable implements Runnable {
    final Writer writer;

    RefreshEditorRunnable(Writer writer) {
        this.writer = writer;
    }

    @Override
    public final void run() {
        writer.refreshEditor();
    }
}
