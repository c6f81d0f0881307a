/*
 * Supplies the end bound RangeLock gives a read lock when no write lock is held.
 */
package unnamed;

public interface MaxSource {
    int getMax();
}
