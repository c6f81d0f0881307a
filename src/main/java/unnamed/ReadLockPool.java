/*
 * Recycles ReadLock objects, handing out the most recently released one and keeping at most 16
 * idle; all access is synchronized on the pool.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class ReadLockPool {
    List<ReadLock> pool = new ArrayList();

    ReadLockPool() {
    }

    public final synchronized void release(ReadLock lock) {
        // Locks released while 16 are already idle are dropped.
        if (this.pool.size() < 16) {
            this.pool.add(lock);
        }
    }

    public final synchronized ReadLock obtain(RangeLock rangeLock, int pos) {
        ReadLock readLock;
        int size = this.pool.size();
        if (size > 0) {
            readLock = this.pool.remove(size - 1);
            readLock.reset(rangeLock, pos);
        } else {
            readLock = new ReadLock(rangeLock, pos);
        }
        return readLock;
    }
}
