/*
 * Lets threads hold read and write claims over positions of a shared range: a read lock carries an
 * end bound, a write lock a start position, and the write locks held at a time share one owner
 * thread id. Each acquire checks its rule under lock and, when refused, waits up to 100 ms on
 * waitMonitor before retrying; every unlock notifies that monitor. Lock objects come from and go
 * back to two pools.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class RangeLock {
    LockState state = new LockState();
    /**
     * Guards readLocks and state; waiting happens on waitMonitor instead, so no thread sleeps
     * while holding this.
     */
    Object lock = new Object();
    ReadLockPool readPool = new ReadLockPool();
    List<ReadLock> readLocks = new ArrayList(16);
    WriteLockPool writePool = new WriteLockPool();
    Object waitMonitor = new Object();

    /**
     * While a write lock exists, the read end is capped at the lowest write position, e.g. writes
     * at 100 and 200 give a read ending at 100; with none, the end comes from source.getMax().
     */
    public final ReadLock acquireRead(MaxSource source) {
        while (true) {
            int max;
            ReadLock readLock;
            synchronized (this.lock) {
                if (hasWriteLock()) {
                    max = lowestWritePosition(-1);
                    if (max != -1) {
                        readLock = readPool.obtain(this, max);
                        this.readLocks.add(readLock);
                        return readLock;
                    }
                } else {
                    readLock = readPool.obtain(this, source.getMax());
                    this.readLocks.add(readLock);
                    return readLock;
                }
            }
            // InterruptedException is caught and the loop goes on retrying.
            try {
                synchronized (this.waitMonitor) {
                    this.waitMonitor.wait(100);
                }
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Granted when the caller owns the write locks, when none exist, or when pos is at or below
     * the lowest write position; with writes at 100 and 200, pos 80 passes and pos 150 waits.
     */
    public final ReadLock acquireReadAt(int pos) {
        while (true) {
            ReadLock lock;
            synchronized (this.lock) {
                if (hasWriteLock() && this.state.ownerId == Thread.currentThread()
                        .getId()) {
                    lock = readPool.obtain(this, pos);
                    this.readLocks.add(lock);
                    return lock;
                } else if (!hasWriteLock() || pos <= minWritePosition()) {
                    lock = readPool.obtain(this, pos);
                    this.readLocks.add(lock);
                    return lock;
                }
            }
            try {
                synchronized (this.waitMonitor) {
                    this.waitMonitor.wait(100);
                }
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * A thread already owning write locks may add one at or beyond the furthest read end;
     * otherwise no write lock may be held and pos must be at or past every read end, and the
     * caller then takes ownership by overwriting ownerId. Reads ending at 50 and 120 let pos 120
     * through and make pos 100 wait.
     */
    public final WriteLock acquireWrite(int pos) {
        while (true) {
            WriteLock lock;
            synchronized (this.lock) {
                boolean writeLock = hasWriteLock();
                if (writeLock && this.state.ownerId == Thread.currentThread()
                        .getId() && pos >= maxReadEnd()) {
                    lock = writePool.obtain(this, state.ownerId, pos);
                    this.state.writeLocks.add(lock);
                    return lock;
                } else if (!writeLock && (!writeLock || this.state.ownerId != Thread.currentThread()
                        .getId())
                        && (this.readLocks.isEmpty() || pos >= maxReadEnd())) {
                    this.state.ownerId = Thread.currentThread()
                            .getId();
                    lock = writePool.obtain(this, this.state.ownerId, pos);
                    this.state.writeLocks.add(lock);
                    return lock;
                }
            }
            try {
                synchronized (this.waitMonitor) {
                    this.waitMonitor.wait(100);
                }
            } catch (InterruptedException e) {
            }
        }
    }

    // The argument is ignored; returns -1 when no write lock is held.
    private int lowestWritePosition(int start) {
        synchronized (this.lock) {
            if (hasWriteLock()) {
                start = minWritePosition();
            } else {
                start = -1;
            }
        }
        return start;
    }

    /**
     * Returns Integer.MIN_VALUE with no readers, so any pos compares as past it; callers hold
     * this.lock.
     */
    private int maxReadEnd() {
        int max = Integer.MIN_VALUE;
        for (ReadLock lock : this.readLocks) {
            max = lock.end > max ? lock.end : max;
        }
        return max;
    }

    private boolean hasWriteLock() {
        return !this.state.writeLocks.isEmpty();
    }

    /**
     * Returns Integer.MAX_VALUE when empty; callers check hasWriteLock first.
     */
    private int minWritePosition() {
        int min = Integer.MAX_VALUE;
        for (WriteLock lock : this.state.writeLocks) {
            min = lock.position < min ? lock.position : min;
        }
        return min;
    }

    static final class LockState {
        List<WriteLock> writeLocks = new ArrayList(4);
        long ownerId;

        LockState() {
        }
    }
}
