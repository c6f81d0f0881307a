package unnamed;

/**
 * One piece of a Word document's text: the character positions it covers, where its bytes start
 * in the main stream (the piece record's size field) and how many bytes they take. A flagged
 * (two-byte) piece holds UTF-16 text, two bytes per position; otherwise one byte per position.
 * Runs sort by their end position, so sorted runs follow the text order.
 */
public final class MappedRun extends RangedProperty {
    final PrmRecord prm;
    final int length;
    final boolean twoByte;
    final int cpCount;

    public MappedRun(int start, int end, StreamReader main, int streamOffset, int length, PrmRecord prm, int cpStart) {
        super(start, end, new LazyBytes(main, streamOffset, length));
        this.prm = prm;
        this.length = length;
        this.twoByte = prm.isFlagged();
        this.cpCount = end - start;
    }

    public final PrmRecord getPrm() {
        return prm;
    }

    /** Same range and same piece record; the bytes are not compared. */
    @Override
    public final boolean equals(Object object) {
        return object instanceof MappedRun && sameRangeAs(object) && prm.equals(((MappedRun) object).prm);
    }

    @Override
    public final int hashCode() {
        return getStart() * 31 + getEnd();
    }
}
