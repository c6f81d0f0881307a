package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Looper-backed worker thread, pooled by WorkerPool.
 */

public class WorkerThread implements Runnable {
    /**
     * Bit flags guarded by this object's monitor: 1 means the handler is ready, 4 means a task is
     * running, and 16 means the looper has finished.
     */
    private volatile int state;
    private volatile boolean quitting;
    /** Position in the pool's list of live threads. */
    volatile int _index;
    /** Set once the pool has retired this thread. */
    volatile boolean retired;
    /** The thread running the looper. */
    private Thread thread;
    /** Handler of the thread's looper. */
    private Handler mHandler;
    /** Debug tag */
    static final String TAG = WorkerThread.class.getSimpleName();

    /**
     * Only create() constructs threads, so every instance is started.
     */
    private WorkerThread() {
        thread = new Thread(this);
    }

    /** Starts a new worker thread and waits until its handler is ready. */
    static WorkerThread create() {
        WorkerThread worker = new WorkerThread();
        worker.thread.start();

        synchronized (worker) {
            // Waits for bit 1 so mHandler is non-null before anything is posted. Interrupts are
            // ignored.
            while ((worker.state & 1) != 1) {
                try {
                    worker.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        return worker;
    }

    public static WorkerThread obtain() {
        return WorkerPool.acquire();
    }

    /** Sleeps for 50 milliseconds; the argument is ignored. */
    public static void pause(int millis) throws InterruptedException {
        Thread.sleep(50L);
    }

    /**
     * Schedule a delay or time-dependent task.
     * @param runnable The task to be processed.
     * @param millis The time delay before execution (thousandths of a second).
     */
    public static void postDelayed(Runnable runnable, long millis) {
        // Runs on a pooled thread, which returns itself to the pool after the task.
        WorkerPool.post(runnable, millis);
    }

    /** Post a task without delay. */
    public static void post(Runnable runnable) {
        WorkerPool.post(runnable, 0L);
    }

    /** Is the thread in process of quitting ? */
    public final boolean isQuitting() {
        return quitting;
    }

    /* -------------------------------------------------------------------
	 * Blocks until the thread's looper has finished. */
    final void awaitFinished() {
        synchronized(this) {
            // Bit 16 is set only after Looper.loop returns. Interrupts are ignored.
            while ((state & 16) != 16) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /* -------------------------------------------------------------------
	 * Whether the thread's looper has finished. */
    final boolean hasFinished() {
        return (this.state & 16) == 16;
    }

    /* -------------------------------------------------------------------
	 * Schedule a time-dependent task; the thread is recycled after it runs. */
    final void enqueue(Runnable runnable, long millis) {
        postTask(new TaskWrapper(runnable, true), millis);
    }

    /* -------------------------------------------------------------------
     * Runs a task on this thread. */
    public final void execute(Runnable runnable) {
        // Does not recycle; the caller must return the thread, as BackgroundTask2 does on
        // completion.
        postTask(new TaskWrapper(runnable, false), 0L);
    }

    /* -------------------------------------------------------------------
     * Fetch thread handler. */
    public final  Handler getHandler() {
        return this.mHandler;
    }

    /* -------------------------------------------------------------------
     * Interrupt the thread. */
    public final void interrupt() {
        this.thread.interrupt();
    }

    /* -------------------------------------------------------------------
     * Quits the thread's looper. */
    final void quit() {

        // quitting is set first, so later posts are dropped. The quit runnable is queued behind
        // tasks already due, and Looper.quit discards messages still pending when it runs.
        if (!this.quitting) {
            this.quitting = true;
            this.mHandler.post(new Runnable() {

                public final void run() {
                    Looper.myLooper().quit();
                }
            });
        }
    }

    /* -------------------------------------------------------------------
	 * Post a new task to be actioned. */
    private void postTask(Runnable runnable, long millis) {

        // Tasks posted after quit() are silently dropped.
        if (!quitting) {

            if (millis > 0L) {
                this.mHandler.postDelayed(runnable, millis);
            } else {
                this.mHandler.post(runnable);
            }
        }
    }

    /* -------------------------------------------------------------------
	 * Returns this thread to the pool. */
    public final void recycle() {
        // The name is cleared before release, which may retire the thread instead of pooling it.
        this.thread.setName("");
        WorkerPool.release(this);
    }

    /* -------------------------------------------------------------------
	 * Runs the thread's looper. */
    public final void run() {

        // Must come before new Handler(), which binds to the current thread's looper.
        Looper.prepare();

        synchronized (this) {

            this.mHandler = new Handler();
            // Setting the flag and notifying under the lock is what releases the wait in create().
            this.state |= 1;
            this.notifyAll();
        }

        Looper.loop();

        synchronized (this) {
            this.state |= 16;
            this.notifyAll();
        }
    }

    /* -------------------------------------------------------------------
	 * Rename the worker thread. */
    public final void setName(String name) {
        this.thread.setName(name);
    }

    /*
	 * Task wrapper
	 * ------------------------------------------------------------------ */

    final class TaskWrapper implements Runnable {

        /** Task to be processed */
        private final Runnable task;

        /** Whether to recycle the thread after the task */
        private final boolean autoRecycle;

		/* -------------------------------------------------------------------
		 * Constructor.
		 * @param runnable The task to be run.
		 * @param recycle Whether to recycle the thread after the task.
		 */
        TaskWrapper(Runnable runnable, boolean recycle) {
            this.task = runnable;
            this.autoRecycle = recycle;
        }

		/* -------------------------------------------------------------------
		 * Run a task. */
        public final void run() {

            synchronized(WorkerThread.this) {
                // Bit 4 marks a running task. The later &= -5 clears only that bit, since -5 is
                // ~4.
                WorkerThread.this.state |= 4;
                WorkerThread.this.notifyAll();
            }

            // If the task throws, bit 4 is not cleared and the thread is not recycled.
            this.task.run();

            synchronized(WorkerThread.this) {
                WorkerThread.this.state &= -5;
                WorkerThread.this.notifyAll();
            }

            // Return the thread to the pool
            if (this.autoRecycle) {
                WorkerThread.this.recycle();
            }
        }
    }
}
