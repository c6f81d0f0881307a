/*
 * Handle for one granted read with an end bound; only unlock is supported from Lock, and each
 * other Lock method throws UnsupportedOperationException.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

public final class ReadLock implements Lock {
    int end;
    RangeLock rangeLock;
    Thread thread;

    ReadLock(RangeLock rangeLock, int pos) {
        reset(rangeLock, pos);
    }

    public final int getEnd() {
        return this.end;
    }

    /**
     * Called on creation and on reuse from the pool; records the calling thread, which toString
     * reports.
     */
    final void reset(RangeLock rangeLock, int position) {
        this.rangeLock = rangeLock;
        this.end = position;
        this.thread = Thread.currentThread();
    }

    @Override
    public final void lock() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void lockInterruptibly() throws InterruptedException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Condition newCondition() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        return "ReadLock@" + this.end + " by [" + this.thread.getName() + ",id=" + this.thread.getId() + "]";
    }

    @Override
    public final boolean tryLock() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean tryLock(long time, TimeUnit unit) throws InterruptedException {
        throw new UnsupportedOperationException();
    }

    /**
     * Removes this exact instance from the reader list, wakes waiting acquires, then returns the
     * object to the pool, where a later acquire may reset and reuse it; a reference kept after
     * unlock may then stand for another lock.
     */
    @Override
    public final void unlock() {
        synchronized (this.rangeLock.lock) {
            this.rangeLock.readLocks.remove(this);
        }
        synchronized (this.rangeLock.waitMonitor) {
            this.rangeLock.waitMonitor.notifyAll();
        }
        this.rangeLock.readPool.release(this);
    }
}
