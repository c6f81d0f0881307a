/*
 * Runnable that calls the static Writer.runDeferredTask for its Writer when run.
 */
package cn.norvavio.moffice.writer;

final class WriterCallbackRunnable implements Runnable {
    final Writer writer;

    WriterCallbackRunnable(Writer writer) {
        this.writer = writer;
    }

    @Override
    public final void run() {
        Writer.runDeferredTask(writer);
    }
}
