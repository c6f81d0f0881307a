/*
 * Runnable that saves a thumbnail only while the Writer is not closed, so running it after a close
 * does nothing.
 */
package cn.norvavio.moffice.writer;

final class SaveThumbnailRunnable implements Runnable {
    final Writer writer;

    SaveThumbnailRunnable(Writer writer) {
        this.writer = writer;
    }

    @Override
    public final void run() {
        if (!writer.isClosed) {
            writer.saveThumbnail();
        }
    }
}
