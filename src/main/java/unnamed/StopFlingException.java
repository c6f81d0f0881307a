package unnamed;

/**
 * Thrown inside a tab fling once the speed has run out, to end the fling.
 */
public final class StopFlingException extends Exception {
    public StopFlingException() {
        super();
    }
}
