/*
 * Handle for one granted write at a start position, tagged with the owner thread id from
 * RangeLock; as with reads, only unlock works among the Lock methods.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

public final class WriteLock implements Lock {
    private RangeLock rangeLock;
    /**
     * Set to the range owner's id at grant time; unlock compares it, not the calling thread, with
     * the range's current owner.
     */
    long ownerId;
    int position;
    Thread thread;

    WriteLock(RangeLock rangeLock, long ownerId, int position) {
        reset(rangeLock, ownerId, position);
    }

    final void reset(RangeLock rangeLock, long ownerId, int position) {
        this.rangeLock = rangeLock;
        this.ownerId = ownerId;
        this.position = position;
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
        return "WriteLock@" + this.position + " by [" + this.thread.getName() + ",id=" + this.thread.getId() + "]";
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
     * Fails with IllegalStateException when the owner id no longer matches or this instance is not
     * in the list; in that case no waiter is notified and the object is not pooled.
     */
    @Override
    public final void unlock() {
        synchronized (this.rangeLock.lock) {
            int idx;
            if (this.ownerId == this.rangeLock.state.ownerId) {
                // indexOf finds this object by identity because equals is not overridden, so a
                // lock at the same position from another grant is not removed.
                if ((idx = this.rangeLock.state.writeLocks.indexOf(this)) >= 0) {
                    this.rangeLock.state.writeLocks.remove(idx);
                } else {
                    throw new IllegalStateException("Current thread does not hold the write lock");
                }
            } else {
                throw new IllegalStateException("Current thread does not hold the write lock");
            }
        }
        synchronized (this.rangeLock.waitMonitor) {
            this.rangeLock.waitMonitor.notifyAll();
        }
        this.rangeLock.writePool.release(this);
    }
}
