package unnamed;

/**
 * Path command with a single adjustable operand.
 */

public final class SingleArgCommand extends PathPoint {
    /** The value to be adjusted. */
    public AdjustValue operand = new AdjustValue();

    /* -------------------------------------------------------------------
	 * Constructor.
	 * @param operation The type of the path segment.
	 */
    public SingleArgCommand(int operation) {
        // In ShapeRenderer the operation is one of the codes 1, 2, 4 or 5.
        super(operation);
    }
}
