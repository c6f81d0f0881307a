package unnamed;

/**
 * Marks a listener that an input device keeps in its SynchronizedSet.
 */
public interface BaseListener extends SetItem {
}
