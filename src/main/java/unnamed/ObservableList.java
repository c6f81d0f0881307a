/*
 * Set-like list of non-null objects kept in a copy-on-write array. add and remove are synchronized
 * and each publishes a new array through the volatile field, so an array returned by getItems is
 * not modified by later writes. Membership is tested with equals by default, or by reference
 * identity when the list is constructed with 1.
 */
package unnamed;

public final class ObservableList {
    private static final Object[] EMPTY = new Object[] {};

    private final boolean allowDuplicates;

    private volatile Object[] items = EMPTY;

    public ObservableList() {
        this(0);
    }

    public ObservableList(int attrs) {
        // Only 0 and 1 are accepted; any other value throws IllegalArgumentException.
        if (attrs != 0 && attrs != 1) {
            throw new IllegalArgumentException();
        }
        allowDuplicates = attrs == 1;
    }

    public Object[] getItems() {
        return items;
    }

    public synchronized void add(Object t) {
        if (t == null) {
            throw new IllegalArgumentException();
        }

        Object[] items0 = items;
        int count = items0.length;

        for (int i = 0; i < count; i += 1) {
            Object existing = items0[i];
            // With identity comparison, two distinct but equal objects can both be added. In
            // either mode a match returns early and leaves the list unchanged.
            if (allowDuplicates ? t == existing : t.equals(existing)) {
                return;
            }
        }

        Object[] items1 = new Object[count + 1];

        System.arraycopy(items0, 0, items1, 0, count);
        items1[count] = t;

        items = items1;
    }

    public synchronized void remove(Object t) {
        if (t == null) {
            throw new IllegalArgumentException();
        }

        Object[] items0 = items;
        int count = items0.length;

        for (int i = 0; i < count; i += 1) {
            Object existing = items0[i];
            if (allowDuplicates ? t == existing : t.equals(existing)) {
                // Removing the sole item reuses the shared EMPTY array. Otherwise the copy skips
                // index i: removing b from [a, b, c] copies [a], then [c], giving [a, c]. Only the
                // first match is removed, and a missing item changes nothing.
                if (count == 1) {
                    items = EMPTY;
                } else {
                    Object[] items1 = new Object[count - 1];

                    System.arraycopy(items0, 0, items1, 0, i);
                    System.arraycopy(items0, i + 1, items1, i, count - i - 1);

                    items = items1;
                }

                break;
            }
        }

    }
}
