package unnamed;

/**
 * A change to a span of a story, queued so that views can lay out that span again. kinds says what
 * changed (3 fields, 4 breaks, 11 paragraph properties, ...).
 */
public final class ElementChange {
    public final Story element;
    public final CharRange range;
    public final int[] kinds;

    public ElementChange(Story element, CharRange range, int... kinds) {
        this.element = element;
        this.range = range;
        this.kinds = kinds;
    }

    public ElementChange(Story element, int start, int length, int kind) {
        this(element, new CharRange(start, start + length), kind);
    }
}
