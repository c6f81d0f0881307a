/*
 * Handles any uncaught exception by flagging the app as crashing, running subclass hooks, showing
 * an error toast from a helper thread, logging the error, and then ending the process. Subclasses
 * must supply prepareCrash and may override onCrashCleanup. Both hooks run on the crashing thread
 * before the process is killed.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import cn.norvavio.R;
import cn.norvavio.moffice.OfficeApp;

public abstract class CrashHandler implements Thread.UncaughtExceptionHandler {
    protected Context context = null;

    public CrashHandler(Context context) {
        this.context = context;
    }

    protected abstract void prepareCrash();

    /**
     * Optional hook that does nothing by default. It runs after the toast thread has started and
     * before the error is logged.
     */
    protected void onCrashCleanup() {
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        OfficeApp.getInstance().setAppCrashing(true);
        prepareCrash();
        OfficeApp.getInstance().setAppCollapse(true);
        // A Toast needs a Looper on the thread that shows it, so a new thread prepares its own.
        // loop() never returns, so this thread lives until the process is killed.
        Thread lanchApp = new Thread() {
        	
            @Override
            public void run() {
                Looper.prepare();

                Toast toast = Toast.makeText(CrashHandler.this.context,
                        R.string.app_unknownError, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                Looper.loop();
            }
        };
        lanchApp.start();
        try {
        	onCrashCleanup();
            ErrorLogger.logErrorWithStack("CrashHandler", ex.getClass().getSimpleName(), ex);
            // The five-second pause keeps the toast on screen before the process is killed.
            Thread.sleep(5000);
        } catch (Throwable th) {
            ErrorLogger.logErrorWithStack("CrashHandler", th.getClass().getSimpleName(), ex);
        }
        // killProcess normally ends the process here, and System.exit follows as a second stop.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
