package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread, optionally waiting for them to finish.
 */

public final class UiThread {
    /**
     * Created on first use.
     */
    private static Handler mainHandler;

    /* -------------------------------------------------------------------
	 * Runs a task on the main thread.
	 * @param handlerRunnable The handling task.
	 * @param isBlocking Whether to run the task synchronously, waiting for it.
	 */
    public static void runOnMainThread(Runnable handlerRunnable, boolean isBlocking) {
        if(mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        Handler eventHandler = UiThread.mainHandler;

        // On the main thread a blocking call runs inline, because posting and then waiting would
        // stop the main loop from ever running the task.
        if(Thread.currentThread() == eventHandler.getLooper().getThread()) {
            if(isBlocking) {
                handlerRunnable.run();
            } else {
                // A non-blocking call always posts, even from the main thread, so the task runs
                // after the current message.
                eventHandler.post(handlerRunnable);
            }
        } else {
            if(!isBlocking) {
                eventHandler.post(handlerRunnable);
            } else {
                // From another thread, the caller blocks until the main thread has run the task.
                UiThread.BlockingRunnable blockingLockTask = BlockingRunnable.obtain();
                blockingLockTask.postAndWait(eventHandler, handlerRunnable);
            }
        }
    }

    /* -------------------------------------------------------------------
	 * Is the task running on the main UI thread ? */
    public static boolean isOnMainThread() {
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    /**
     * Pooled signal that a posted task has run.
     */
    static final class BlockingRunnable implements Runnable {
        /**
         * Free list of waiters, guarded by the class lock through the static synchronized methods.
         */
        private static BlockingRunnable freeList;
        private BlockingRunnable next;
        private volatile boolean done;

        private BlockingRunnable() {
        }

		/* -------------------------------------------------------------------
		 * Returns a waiter to the free list. */
        private synchronized static void recycleWaiter(BlockingRunnable waitState) {
            waitState.next = BlockingRunnable.freeList;
            freeList = waitState;
        }

        /** Takes a waiter from the free list or creates one. */
        public synchronized static BlockingRunnable obtain() {
            BlockingRunnable boolRunnable = freeList;
            if (freeList == null) {
                boolRunnable = new BlockingRunnable();
            } else {
                freeList = boolRunnable.next;
            }

            boolRunnable.next = null;
            return boolRunnable;
        }

		/* -------------------------------------------------------------------
		 * Posts the task and waits until it has run.
		 * @param eventHandler Action handling object.
		 * @param handlerRunnable A runnable object to be run. */
        public final synchronized void postAndWait(Handler eventHandler, Runnable handlerRunnable) {
            // done is cleared before posting. The loop exits only once run() on this object sets
            // it, and wait releases the monitor so run() can enter.
            this.done = false;
            eventHandler.post(RecyclableRunnable.obtain(handlerRunnable, this));

            while(!done) {
                try {
                    // Interrupts are swallowed, so the caller always waits for completion.
                    wait();
                } catch (InterruptedException interrupt){}
            }
            // The waiter goes back to the free list only once its caller has woken, so a reuse
            // cannot clear done before this caller has seen it.
            recycleWaiter(this);
        }

		/* -------------------------------------------------------------------
		 * Signals completion; the woken caller recycles this waiter. */
        public final synchronized void run() {
            done = true;
            notifyAll();
        }
    }
}
