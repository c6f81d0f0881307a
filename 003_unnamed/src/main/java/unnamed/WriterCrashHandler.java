package unnamed;

import android.util.Log;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.writer.Writer;

/**
 * The writer's last word on an uncaught exception in any thread of its process: it records that
 * the app collapsed, keeps the document's auto-save copy marked so that the next start recovers
 * it, and then lets the handler that was installed before finish, or ends the process.
 */
public final class WriterCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "WriterCrashHandler";
    private final Writer writer;
    private final long mainThreadId;
    private final int pid;
    private final Thread.UncaughtExceptionHandler previous;

    public WriterCrashHandler(Writer writer, long mainThreadId, int pid) {
        this.writer = writer;
        this.mainThreadId = mainThreadId;
        this.pid = pid;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A writer opened again in the same process finds the handler of the one before it.
        this.previous = current instanceof WriterCrashHandler ? ((WriterCrashHandler) current).previous : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Log.e(TAG, (thread.getId() == mainThreadId ? "main thread" : thread.getName()) + " crashed", error);
        try {
            OfficeApp app = OfficeApp.getInstance();
            app.setAppCrashing(true);
            app.setAppCollapse(true);
            String path = writer.getCurrentPath();
            if (path != null && writer.getDocument() != null && writer.getDocument().isModified()) {
                app.markAutoSaved(path, true);
            }
        } catch (Throwable ignored) {
            // The process is going down; what could not be recorded is lost.
        }
        if (previous != null) {
            previous.uncaughtException(thread, error);
        } else {
            android.os.Process.killProcess(pid);
            System.exit(10);
        }
    }
}
