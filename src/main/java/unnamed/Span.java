package unnamed;

/**
 * Mutable holder for start, row, count and a boolean flag.
 */
final class Span {
    public int start;
    public int row;
    public int count;
    public boolean flag;

    public Span(int start, int row, int count, boolean flag) {
        this.start = start;
        this.row = row;
        this.count = count;
        this.flag = flag;
    }
}
