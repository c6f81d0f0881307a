/*
 * Runnable that calls the static Writer.release only while isClosed is false, so running it after
 * a close does nothing.
 */
package cn.norvavio.moffice.writer;

final class ReleaseIfOpenRunnable implements Runnable {
    final Writer writer;

    ReleaseIfOpenRunnable(Writer writer) {
        this.writer = writer;
    }

    @Override
    public final void run() {
        if (!writer.isClosed) {
            Writer.release(writer);
        }
    }
}
