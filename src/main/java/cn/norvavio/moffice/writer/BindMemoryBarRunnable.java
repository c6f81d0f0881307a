/*
 * Runnable that connects the text editor's memory monitor to the Writer's memory bar when it runs.
 */
package cn.norvavio.moffice.writer;

final class BindMemoryBarRunnable implements Runnable {
    final Writer writer;

    BindMemoryBarRunnable(Writer writer) {
        this.writer = writer;
    }

    @Override
    public final void run() {
        writer.getTextEditor().getMemoryMonitor().setMemoryBar(writer.memeryBar);
    }
}
