package unnamed;

/**
 * Where one header or footer of a section stands in the document's header story: start
 * inclusive, end exclusive; empty when the section has none of that kind.
 */
public final class HeaderFooterRange extends CharRange {
    public HeaderFooterRange(int start, int end) {
        super(start, end);
    }

    public final boolean contains(int position) {
        return start <= position && position < end;
    }
}
