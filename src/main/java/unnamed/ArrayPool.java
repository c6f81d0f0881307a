package unnamed;

import java.lang.reflect.Array;

/**
 * Utilities for Array pooling.
 */
public final class ArrayPool {
    private static final int DIVISION_EXPONENT = 3;
    /**
     * Arrays for different classes that map to the same slot evict each other.
     */
    private static final int POOL_SIZE = 73;

    private static Object[] EMPTY_ARRAY = new Object[0];
    private static Object[] pool = new Object[POOL_SIZE];

    private ArrayPool() { }

    /**
     * Obtains a zero-length array of the specified type from a small pool of cached arrays.
     *
     * @param c The component type of the desired array.
     * @param <T> as {@code c}.
     */
    public static <T> T[] obtainArray(Class<T> c) {
        if (c == Object.class) {
            // Handle the common case explicitly.

            //noinspection unchecked
            return (T[]) EMPTY_ARRAY;
        } else {
            // The hash is divided by 8, masked non-negative, then reduced to one of 73 slots.
            int poolPosition = (System.identityHashCode(c) / (1 << DIVISION_EXPONENT) & Integer.MAX_VALUE) % POOL_SIZE;

            Object o = pool[poolPosition];

            // The component type is checked because a slot may hold another class's array.
            if (o == null || o.getClass().getComponentType() != c) {
                o = Array.newInstance(c, 0);
                pool[poolPosition] = o;
            }

            //noinspection unchecked
            return (T[]) o;
        }
    }

    /**
     * Returns a number not less than {@code items} for use in instantiation of an array, which accounts for the
     * overhead of the array header itself.
     *
     * @param items The number of items in the array.
     */
    public static int idealArraySize(int items) {
        // Converts items to bytes at 4 per reference and rounds up to the next 2^i - 12. Example:
        // 2 items give 8, round to 20 and return 5; 0 items return 1.
        int u = items << 2;

        for (int i = 4; i < 32; i++) {
            if (u <= (1 << i) - 12) {
                u = (1 << i) - 12;

                break;
            }
        }

        return u / 4;
    }
}
