/*
 * Holds one cached block's bytes, its index, a dirty flag and a lock count; unlock releases one
 * lock and isLocked reports any left.
 */
package unnamed;

final class CachedBlock {
    boolean _dirty = false;
    int priority = 0;
    int usage = 0;
    int lockCount = 0;
    int index;
    byte[] content;

    public CachedBlock(int index, byte[] content) {
        this.index = index;
        this.content = content;
    }

    public final boolean isLocked() {
        return this.lockCount > 0;
    }

    public final void unlock() {
        --this.lockCount;
    }
}
