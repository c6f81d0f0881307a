/*
 * Recycles WriteLock objects last-in first-out under its own monitor, keeping at most 8 idle;
 * obtain resets owner, position and thread on a reused one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class WriteLockPool {
    List<WriteLock> pool = new ArrayList();

    WriteLockPool() {
    }

    public final synchronized void release(WriteLock lock) {
        // Released locks beyond 8 are left for garbage collection.
        if (this.pool.size() < 8) {
            this.pool.add(lock);
        }
    }

    public final synchronized WriteLock obtain(RangeLock rangeLock, long ownerId, int pos) {
        WriteLock writeLock;
        int size = this.pool.size();
        if (size > 0) {
            writeLock = this.pool.remove(size - 1);
            writeLock.reset(rangeLock, ownerId, pos);
        } else {
            writeLock = new WriteLock(rangeLock, ownerId, pos);
        }
        return writeLock;
    }
}
