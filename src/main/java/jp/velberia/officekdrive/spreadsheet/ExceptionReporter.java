package jp.velberia.officekdrive.spreadsheet;

import android.os.Handler;

import cn.norvavio.moffice.spreadsheet.ExceptionHandler;

/**
 * Uncaught exception handler of this process: reports to the handler, then ends the process as
 * the spreadsheet's ExceptionHandler does.
 */
final class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final ExceptionHandler handler;

    ExceptionReporter(Handler reportHandler, long mainThreadId) {
        handler = new ExceptionHandler(reportHandler, mainThreadId, android.os.Process.myPid());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        handler.uncaughtException(thread, error);
    }
}
