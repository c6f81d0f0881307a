package unnamed;

/**
 * Maps byte offsets of a binary document's streams to character positions, as its piece table
 * lays the text out.
 */
public interface Mapper {
    /** The position of an end offset; an offset at a run's end stays in that run. */
    int convertToLayout(int offset);

    /** Moves a position that falls between runs back to the end of the preceding run. */
    int snapToRunStart(int position);

    /** The position of a start offset; an offset at a run's end maps into the next run. */
    int convertCp(int offset, boolean ignored);
}
