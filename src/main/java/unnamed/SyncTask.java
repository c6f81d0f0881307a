/*
 * Runs a background loop that flushes the store's dirty records, then waits, until it is stopped.
 * setStore and setSyncContext must be called before run. Each pass locks the store so the ids it
 * picks are written before other store calls can change them.
 */
package unnamed;

final class SyncTask implements Runnable {
    Config syncContext;
    HistoryStore store;
    /**
     * Marked volatile so that a setStopped call from another thread is seen by the loop.
     */
    private volatile boolean stopped;

    SyncTask() {
        this.stopped = false;
    }

    private static void sleep(int ms) {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public final void setSyncContext(Config syncContext) {
        this.syncContext = syncContext;
    }

    public final void setStore(HistoryStore store) {
        this.store = store;
    }

    public final void syncOnce() {
        synchronized (this.store) {
            this.store.flush(this.store.getDirtyIds());
        }
    }

    @Override
    public final void run() {
        sleep(500);
        while (!this.stopped) {
            syncOnce();
            // For example, an interval of 1200 waits at i = 0, 500 and 1000, which is three steps
            // or about 1.5 s; zero or a negative interval becomes 1, which is a single step.
            int interval = this.syncContext.syncInterval;
            if (interval <= 0) {
                interval = 1;
            }
            // Wait out the interval in 500 ms steps so a stop request is noticed early.
            for (int i = 0; i < interval && !this.stopped; i += 500) {
                sleep(500);
            }
        }
    }

    /**
     * Setting true ends the loop after the current flush or wait step.
     */
    public final void setStopped(boolean stopped) {
        this.stopped = stopped;
    }
}
