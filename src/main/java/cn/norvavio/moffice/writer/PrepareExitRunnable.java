/*
 * Runnable that calls prepareExit on the Writer, so the exit preparation can be posted for later.
 */
package cn.norvavio.moffice.writer;

final class PrepareExitRunnable implements Runnable {
    final Writer writer;

    PrepareExitRunnable(Writer writer) {
        this.writer = writer;
    }

    @Override
    public final void run() {
        writer.prepareExit();
    }
}
