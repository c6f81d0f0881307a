package unnamed;

/**
 * Thrown when a property set cannot be written to its stream.
 */
public class WriteException extends Exception {
    private static final long serialVersionUID = 1L;

    public WriteException(String message) {
        super(message);
    }

    public WriteException(Throwable cause) {
        super(cause);
    }
}
