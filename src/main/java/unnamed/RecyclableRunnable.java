/*
 * Pools runnables that run their held runnables in order and then return themselves to a static
 * free list linked through next. obtain pops the list head or allocates a new instance. run pushes
 * the instance back after running, so an instance must be run only once and not touched afterward.
 * If a held runnable throws, recycle is not reached and the instance is not returned to the pool.
 */
package unnamed;

public final class RecyclableRunnable implements Runnable {
    private static RecyclableRunnable pool;
    private RecyclableRunnable next;
    private Runnable first;
    private Runnable second;
    private Runnable third;

    /**
     * The static synchronized modifier and the inner block both lock the class object, so pool
     * updates are serialized.
     */
    private static synchronized RecyclableRunnable obtain(Runnable runnable, Runnable runnable2, Runnable runnable3) {
        RecyclableRunnable recyclableRunnable;
        synchronized (RecyclableRunnable.class) {
            if (pool == null) {
                recyclableRunnable = new RecyclableRunnable();
            } else {
                recyclableRunnable = pool;
                pool = pool.next;
            }
            recyclableRunnable.first = runnable;
            recyclableRunnable.second = runnable2;
            // The third slot is always cleared here, so it never holds a runnable set through
            // obtain.
            recyclableRunnable.third = null;
            recyclableRunnable.next = null;
        }
        return recyclableRunnable;
    }

    private static synchronized void recycle(RecyclableRunnable recyclableRunnable) {
        synchronized (RecyclableRunnable.class) {
            // Clearing the slots lets the held runnables be collected while this instance waits in
            // the pool.
            recyclableRunnable.first = null;
            recyclableRunnable.second = null;
            recyclableRunnable.third = null;
            recyclableRunnable.next = pool;
            pool = recyclableRunnable;
        }
    }

    public static synchronized RecyclableRunnable obtain(Runnable runnable, Runnable runnable2) {
        RecyclableRunnable obtain;
        synchronized (RecyclableRunnable.class) {
            obtain = obtain(runnable, runnable2, null);
        }
        return obtain;
    }

    @Override
    public final void run() {
        if (this.first != null) {
            this.first.run();
        }
        if (this.second != null) {
            this.second.run();
        }
        if (this.third != null) {
            this.third.run();
        }
        recycle(this);
    }
}
