package unnamed;

/**
 * Marks the types that a SynchronizedSet may hold.
 */
public interface SetItem {
}
