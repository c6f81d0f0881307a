package unnamed;

/**
 * Manages a set of WorkerThread objects to improve application performance.
 * The list of live threads grows as needed; up to five idle threads are kept.
 */

public class WorkerPool {

    /** Number of idle threads in idlePool. */
    static int idleCount;

    /** Number of live threads. */
    static int liveCount;
    /** All live threads, idle or busy, indexed by their _index. */
    static WorkerThread[] allThreads;

    /** Idle threads ready for reuse. */
    static WorkerThread[] idlePool;
    /** Debug tag */
    static final String TAG = WorkerPool.class.getSimpleName();
    /** Guards the pool state. */
    static Object lock;

    static {

        idlePool = new WorkerThread[5];
        // growSize(0) gives an initial capacity of 5.
        allThreads = new WorkerThread[PoolSizes.growSize(0)];
        lock = new Object();
    }

    /** Takes an idle thread from the pool, or starts a new one.
     * @return The worker thread.
     */
    public static WorkerThread acquire() {
        WorkerThread thread =  null;

        synchronized(lock) {

            // Idle threads form a stack, so the most recently released thread is reused first.
            if(idleCount == 0) {
                thread = null;
            } else {
                idleCount--;
                thread = idlePool[idleCount];
                idlePool[idleCount] = null;
            }

            if(thread != null) {
                return thread;
            }
        }

        // No idle thread, so start a new one
        thread = WorkerThread.create();

        if(thread == null) {
            thread = null;
        } else {

            synchronized(lock) {
                int capacity = allThreads.length;
                int index;

                // liveCount below capacity means a null slot exists; the first one found is used.
                if(liveCount != capacity) {
                    for(index = 0; index < capacity; index++) {
                        if(allThreads[index] == null) {
                            // Free slot
                            break;
                        }
                    }

                    if(index >= capacity) {
                        index = -1;
                    }
                } else {
                    // When full, the array grows and the new thread takes the first new slot. For
                    // example, capacity 5 grows to 10 and the thread goes to index 5.
                    index = capacity;
                    capacity = PoolSizes.growSize(capacity);
                    WorkerThread []growArray = new WorkerThread[capacity];
                    System.arraycopy(allThreads, 0, growArray, 0, index);
                    allThreads = growArray;
                }

                allThreads[index] = thread;
                liveCount++;
                // _index lets release clear exactly this slot.
                thread._index = index;
            }
        }
        return thread;
    }

    public static void post(Runnable runnable, long millis) {
        WorkerThread worker = acquire();

        if(worker != null) {
            // enqueue recycles the thread after the task, so post needs no cleanup.
            worker.enqueue(runnable, millis);
        }
    }

    public static void quit() {
        int capacity;
        WorkerThread []threads;

        synchronized(lock) {
            capacity = allThreads.length;
            threads = new WorkerThread[capacity];
            // A snapshot is taken so threads can be waited on after the lock is released.
            System.arraycopy(allThreads, 0, threads, 0, capacity);

            int index;
            WorkerThread thread;

            for(index = 0; index < capacity; index++) {
                thread = allThreads[index];

                if(thread != null) {
                    // Marked retired before quitting, so a release during shutdown does not return
                    // the thread to the pool.
                    thread.retired = true;
                    thread.quit();
                }
            }

            for(index = 0; index < capacity; index++) {
                allThreads[index] = null;
            }

            for(index = 0; index < idleCount; index++) {
                idlePool[index] = null;
            }

            idleCount = 0;
            liveCount = 0;
        }

        // Wait for the stopped threads outside the lock
        for(int index = 0; index < capacity; index++) {

            WorkerThread thread = threads[index];

            // Waiting happens outside the lock so a thread finishing a task can call release
            // without blocking.
            if(thread != null && !thread.hasFinished()) {
                thread.awaitFinished();
            }
        }
    }

    /**
     * Release a WorkerThread to the pool or destroy..
     * @param worker The WorkerThread to be returned to the pool.
     */
    static void release(WorkerThread worker) {

        // Checked once without the lock to skip retired threads cheaply, then again under the lock
        // because quit may retire the thread meanwhile.
        if (!worker.retired) {
            synchronized (lock) {

                if (worker.retired) {
                    return;
                }

                // At most five idle threads are kept; any further released thread is dropped from
                // the live list and its looper stopped.
                if (idleCount >= 5) {
                    allThreads[worker._index] = null;
                    liveCount--;
                    worker.retired = true;
                    worker.quit();    // Stop the WorkerThread's looper
                } else {
                    idlePool[idleCount] = worker;
                    idleCount++;
                }
            }
        }
    }
}
