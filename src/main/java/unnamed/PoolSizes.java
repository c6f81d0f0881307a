package unnamed;

/**
 * Sizing for the background thread pools.
 */

public final class PoolSizes {

    /* -------------------------------------------------------------------
	 * Determine the new expanded thread capacity size.
	 * @param currentSize The current thread pool capacity.
	 * @return The new thread pool capacity. */
    public static int growSize(int currentSize) {
        // Grows by a quarter but by at least five. For example, 0 becomes 5, 5 becomes 10, and 40
        // becomes 50.
        return Math.max(5, currentSize >> 2) + currentSize;
    }
}
