package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Asynchronous task run on a pooled worker thread, delivering its result
 * on the main thread.
 * @param <Params> Parameter type
 * @param <Progress> Progress type
 * @param <Result> Result type
 */

public abstract class BackgroundTask2<Params, Progress, Result> {

    /** Tag used whilst debugging */
    static final String TAG = BackgroundTask2.class.getSimpleName();

    /** The local instance of the worker thread. */
    private WorkerThread worker;

    /** Cancel flag, accessed from two threads. */
    public volatile boolean cancelled;

    /** Parameters passed to doInBackground. */
    private Params[] params;

    /** Handler construct to be called by the task on main UI thread. */
    public final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            // Runs on the main looper. Message 1 carries the Result in obj, and message 2 carries
            // a Progress array.
            switch (msg.what) {
            case 1:    // This is the signal that task has completed
                // The worker is recycled before onPostExecute, so isRunning is already false
                // there. A cancelled task still returns its thread to the pool but its result is
                // dropped.
                if (worker != null) {
                    worker.recycle();
                    worker = null;
                }

                if (!cancelled) {
                    BackgroundTask2.this.onPostExecute((Result)msg.obj);
                }
                break;
            case 2:    // Progress update
                // Progress is delivered even after cancel.
                BackgroundTask2.this.onProgressUpdate((Progress[])msg.obj);
                break;
            }
        }
    };

    /** Runs the task in the background and posts its result to the main thread. */
    private Runnable workerTask = new Runnable() {
        @Override
        public final void run() {
            // Runs on the worker thread. params was set by execute before this was posted.
            Result result = doInBackground(params);
            mHandler.obtainMessage(1, result).sendToTarget();
        }
    };

    /** The actual worker function task. Cancellation is checked using
     * isCancelled() which should be checked regularly from within
     * the doInBackground() function.
     * @param params The parameters set
     * @return Result
     */
    protected abstract Result doInBackground(Params... params);

    /** Is the worker thread actively running ? */
    public final boolean isRunning() {
        return this.worker != null;
    }

    /** Marks the task as cancelled, optionally interrupting its thread. */
    public final boolean cancel(boolean requestThreadCancel) {

        // Returns false when nothing is running or the task is already cancelled. Interrupting
        // only signals the thread, so doInBackground must still poll isCancelled.
        if (this.worker == null || this.cancelled) {
            return false;
        }

        this.cancelled = true;

        if (requestThreadCancel) {
            this.worker.interrupt();
        }
        return true;
    }

    public final BackgroundTask2<Params, Progress, Result> execute(Params... params) {

        // Only one run at a time. The task can be executed again once the completion message has
        // cleared worker.
        if (this.worker != null) {
            throw new IllegalStateException("Cannot execute task: the task is already running.");
        }

        this.worker = WorkerPool.acquire();
        // The thread is named after the concrete subclass; recycle clears the name.
        this.worker.setName(getClass().getSimpleName());
        this.cancelled = false;

        // Runs on the calling thread before the work is posted.
        onPreExecute();

        if (this.worker != null) {
            this.params = params;
            this.worker.execute(this.workerTask);
        }
        return this;
    }

    /**
     * Override the post-task event/completion
     * @param result
     */
    protected void onPostExecute(Result result) {
    }

    protected void onPreExecute() {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }

    public final boolean isFinished() {
        return !isRunning();
    }
}
