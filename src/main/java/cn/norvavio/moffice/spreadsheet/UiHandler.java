/*
 * Static bridge that posts work to the Handler given to init and runs tasks on a background thread
 * while a progress view is shown. init must run before anything is posted. onDestroy nulls both
 * fields, and most methods then do nothing because they check handler first. runWithProgress is
 * the core: it posts the before step and shows the progress view, runs the task on a new thread,
 * then posts hiding the progress view and the after step.
 */
package cn.norvavio.moffice.spreadsheet;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import cn.norvavio.moffice.spreadsheet.ui.TipToast;

public final class UiHandler {
    private static Handler handler = null;
    private static View progressView = null;

    /**
     * Also creates the shared TipToast toast from the progress view's context, so
     * progressViewParam is needed here.
     */
    public static void init(Handler h, View progressViewParam) {
        handler = h;
        progressView = progressViewParam;
        TipToast.toast = Toast.makeText(progressViewParam.getContext(), "", Toast.LENGTH_SHORT);
    }

    /**
     * After this, every method that checks handler becomes a no-op.
     */
    public static void onDestroy() {
        handler = null;
        progressView = null;
    }

    /**
     * Same as runWithProgress with no before step.
     */
    public static void runInBackground(final Runnable task, final Runnable after) {
        runWithProgress(null, task, after);
    }

    /**
     * Does nothing at all, not even the task, when handler is null. The progress post and the
     * thread start independently, so the task can begin before the progress view appears.
     */
    public static void runWithProgress(final Runnable before, final Runnable task, final Runnable after) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (before != null) {
                        before.run();
                    }
                    UiHandler.progressView.setVisibility(View.VISIBLE);
                }
            });
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        if (task != null) {
                            task.run();
                        }
                    } catch (Throwable th) {
                        // Hides the progress view and rethrows, unless the handler is already gone
                        if (UiHandler.handler != null) {
                            UiHandler.handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    UiHandler.progressView.setVisibility(View.GONE);
                                    if (after != null) {
                                        after.run();
                                    }
                                }
                            });
                            // Rethrowing th compiles because the try only calls Runnable.run, so
                            // Java's precise rethrow treats it as unchecked.
                            throw th;
                        }
                        // With the handler gone, the failure is swallowed and the thread just
                        // ends.
                        return;
                    }
                    // handler is read again here because onDestroy may have cleared it while the
                    // task ran.
                    if (UiHandler.handler != null) {
                        UiHandler.handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                // progressView is checked again because onDestroy can clear it
                                // before this posted code runs.
                                if (UiHandler.progressView != null) {
                                    UiHandler.progressView.setVisibility(View.GONE);
                                }
                                if (after != null) {
                                    after.run();
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Runs task with no before or after step, only while a handler is set.
     */
    public static void runWithProgressSilently(final Runnable task) {
        if (handler != null) {
            runWithProgress(null, task, null);
        }
    }

    public static void postMessageTip(final int arg1, final int arg2) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    TipToast.showTip(arg1, arg2);
                }
            });
        }
    }

    public static void postStatusMessage(final String message, final int delaySecond) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    TipToast.showStatus(message, delaySecond);
                }
            });
        }
    }

    public static void postPosition(final int left, final int right, final int bottom) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    TipToast.showPosition(left, right, bottom);
                }
            });
        }
    }

    /**
     * Posts without checking handler, so init must have run.
     */
    public static void postLayout(final int left, final int top, final int right, final int bottom) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                TipToast.showLayout(left, top, right, bottom);
            }
        });
    }

    /**
     * The delay is in milliseconds, as in Handler.postDelayed; r is dropped when no handler is
     * set.
     */
    public static void postDelayed(Runnable r, long delay) {
        if (handler != null) {
            handler.postDelayed(r, delay);
        }
    }

    public static void post(Runnable r) {
        if (handler != null) {
            handler.post(r);
        }
    }

    /**
     * Returns null before init and after onDestroy.
     */
    public static Handler getHandler() {
        return handler;
    }
}
