package unnamed;

/**
 * Data for a specific path.
 */

public final class PathData2 {

    /**
     * All fields start as null; readers must handle null.
     */
    public LineStyle2 shaper = null;

    public ColoredElement texture = null;

    /** Short pairs for the path points. */
    public ShortPoint[] points = null;

    public PathData2() {

    }
}
