/*
 * Closes streams while ignoring errors, and runs a task while a progress dialog follows the
 * activity's lifecycle. DismissingTask registers itself with the activity as soon as it is built,
 * then shows or hides the dialog as the activity starts or stops. When the task ends, even by
 * throwing, it posts a dismissal to the given handler. That dismissal unregisters the listener and
 * closes the dialog. If the activity is destroyed first, the dismissal runs at once and the posted
 * copy is removed.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;

import cn.norvavio.cropimage.MonitoredActivity;

import java.io.Closeable;

public final class DialogUtils {
    private DialogUtils() {
    }

    /**
     * A null argument is skipped, and any Throwable from close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable th) {
            }
        }
    }

    public static final class DismissingTask extends MonitoredActivity.LifeCycleListener implements Runnable {
        final MonitoredActivity activity;
        final ProgressDialog dialog;
        private final Runnable dismissAction = new Runnable() { // from class: unnamed.DialogUtils.DismissingTask.1
            @Override // java.lang.Runnable
            public final void run() {
                DismissingTask.this.activity.removeLifeCycleListener(DismissingTask.this);
                // Dismiss is skipped when the dialog has no window.
                if (DismissingTask.this.dialog.getWindow() != null) {
                    DismissingTask.this.dialog.dismiss();
                }
            }
        };
        private final Runnable task;
        private final Handler mHandler;

        public DismissingTask(MonitoredActivity monitoredActivity, Runnable runnable, ProgressDialog progressDialog, Handler handler) {
            this.activity = monitoredActivity;
            this.dialog = progressDialog;
            this.task = runnable;
            // Registration happens here rather than in run, so the dialog tracks start and stop
            // events from construction until dismissal.
            this.activity.addLifeCycleListener(this);
            this.mHandler = handler;
        }

        @Override // cn.norvavio.cropimage.MonitoredActivity.LifeCycleListener
        public final void onActivityDestroyed() {
            this.dismissAction.run();
            // Drops a pending dismissal already posted by run, so it does not run a second time.
            this.mHandler.removeCallbacks(this.dismissAction);
        }

        @Override // cn.norvavio.cropimage.MonitoredActivity.LifeCycleListener
        public final void onActivityStarted() {
            this.dialog.show();
        }

        @Override // cn.norvavio.cropimage.MonitoredActivity.LifeCycleListener
        public final void onActivityStopped() {
            this.dialog.hide();
        }

        @Override // java.lang.Runnable
        public final void run() {
            try {
                this.task.run();
            } finally {
                // The finally block posts the dismissal even when the task throws, and posting
                // moves it onto the handler's looper thread.
                this.mHandler.post(this.dismissAction);
            }
        }
    }
}
