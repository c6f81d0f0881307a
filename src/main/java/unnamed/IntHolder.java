package unnamed;

/**
 * A mutable int handed to a reader so that it can move a position (or a count) forward for its
 * caller.
 */
public final class IntHolder {
    private int value;

    /** The value starts at start plus offset; the callers pass an offset of 0. */
    public IntHolder(int start, int offset) {
        this.value = start + offset;
    }

    public final int get() {
        return this.value;
    }

    public final void set(int value) {
        this.value = value;
    }
}
