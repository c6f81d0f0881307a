package cn.norvavio.moffice;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * The program's crash handlers (set by the document manager, writer and spreadsheet screens) end
 * the process, as they should on a device. Here one host process runs every test, so once a test
 * ends, the threads it left behind (a save timer, a sync worker) only print what they throw: the
 * next test's screens, which set the handler again, can't end the run for them. Registered in
 * surefire's configuration.
 */
public class HostCrashReset extends RunListener {
    @Override
    public void testFinished(Description description) {
        dropCrashHandlers();
    }

    static void dropCrashHandlers() {
        Thread.setDefaultUncaughtExceptionHandler(null);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread != Thread.currentThread()) {
                thread.setUncaughtExceptionHandler((failed, error) -> error.printStackTrace());
            }
        }
    }
}
