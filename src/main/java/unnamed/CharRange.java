package unnamed;

/**
 * A span of character positions in a story, start inclusive and end exclusive.
 */
public class CharRange {
    protected int start;
    protected int end;

    public CharRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public final int getStart() {
        return start;
    }

    public final int getEnd() {
        return end;
    }

    public final int getLength() {
        return end - start;
    }
}
