package unnamed;

/**
 * One parameter of a VML formula or handle position: a plain number, '@' and the index of an
 * earlier formula result, or '#' and the index of an adjust value.
 */
public final class VmlPos {
    /** 0 for a plain number, otherwise '@' or '#'. */
    public final char kind;
    public final int value;

    public VmlPos(final char kind, final int value) {
        this.kind = kind;
        this.value = value;
    }

    /** The error for text that is not such a parameter. */
    public static IllegalArgumentException invalid(final String text) {
        return new IllegalArgumentException("Not a VML parameter: " + text);
    }
}
