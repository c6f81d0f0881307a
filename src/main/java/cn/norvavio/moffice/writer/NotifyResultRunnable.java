/*
 * Runnable carrying a save result, so saveThread.notifyResult(result) can be called later from
 * whatever thread runs it.
 */
package cn.norvavio.moffice.writer;

final class NotifyResultRunnable implements Runnable {

    final Writer.SaveThread saveThread;
    final int result;

    NotifyResultRunnable(Writer.SaveThread saveThread, int result) {
        this.saveThread = saveThread;
        this.result = result;
    }

    @Override
    public final void run() {
        this.saveThread.notifyResult(this.result);
    }
}
