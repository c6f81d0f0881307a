package unnamed;

/**
 * The heights of the phone's bars around the grid, as GridShiftManager last measured them.
 */
public final class GridLayoutConfig {
    /** The top bars' height with the status bar. */
    public static int expandedHeight;
    /** The bottom bars' height. */
    public static int collapsedHeight;
}
