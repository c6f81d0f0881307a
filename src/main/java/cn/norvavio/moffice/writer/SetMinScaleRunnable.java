/*
 * Runnable that calls setMinTXTScale on the Writer's text editor when run.
 */
package cn.norvavio.moffice.writer;

final class SetMinScaleRunnable implements Runnable {
    final Writer writer;

    SetMinScaleRunnable(Writer writer) {
        this.writer = writer;
    }

    @Override
    public final void run() {
        writer.textEditor.setMinTXTScale();
    }
}
