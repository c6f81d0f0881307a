/*
 * Runnable that closes the Writer's document when run, so the close can be posted for later.
 */
package cn.norvavio.moffice.writer;

final class CloseDocumentRunnable implements Runnable {
    final Writer writer;

    CloseDocumentRunnable(Writer writer) {
        this.writer = writer;
    }

    @Override
    public final void run() {
        writer.closeDocument();
    }
}
