/*
 * Holds a progress value clamped to 0..100, tells a listener each new value as an int, and posts a
 * one-shot finish action when the value reaches 100. The handler belongs to the thread that built
 * the object, so that thread needs a looper.
 */
package unnamed;

import android.os.Handler;

public class ProgressHolder {
    static final String TAG = ProgressHolder.class.getSimpleName();
    private volatile boolean cancelled;
    private ProgressListener listener;
    private Runnable finishAction;
    Handler mHandler;
    /**
     * Starting at 100 means isFinished is true before the first setProgress call.
     */
    float progress = 100.0f;

    public ProgressHolder() {
        this.mHandler = new Handler();
    }

    public final void setListener(ProgressListener progressListener) {
        this.listener = progressListener;
    }

    public void setProgress(float f) {
        if (f < 0.0f || f > 100.0f) {
            f = f < 0.0f ? 0.0f : 100.0f;
        }
        this.progress = f;
        if (this.listener != null) {
            // The listener receives the truncated value, so 99.9 is reported as 99.
            this.listener.onProgress((int) f);
        }
        if (isFinished() && this.finishAction != null) {
            this.mHandler.post(this.finishAction);
            // Clearing the action after posting it ensures later calls at 100 do not post it
            // again.
            this.finishAction = null;
        }
    }

    public void dispose() {
        this.listener = null;
        this.finishAction = null;
        this.mHandler = null;
    }

    public final synchronized void setCancelled(boolean z) {
        this.cancelled = z;
    }

    public final synchronized boolean isCancelled() {
        return this.cancelled;
    }

    public final boolean isFinished() {
        // The tolerance treats values within 0.001 of 100 as finished.
        return Math.abs(this.progress - 100.0f) < 0.001f;
    }

    public final void setFinishAction(Runnable runnable) {
        this.finishAction = runnable;
    }

    public interface ProgressListener {
        void onProgress(int i);
    }
}
