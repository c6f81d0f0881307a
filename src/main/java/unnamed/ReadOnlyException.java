package unnamed;

/**
 * The book can't be written where it was opened from.
 */
public class ReadOnlyException extends Exception {
    private static final long serialVersionUID = 1L;

    public ReadOnlyException() {
        super();
    }

    public ReadOnlyException(String message) {
        super(message);
    }

    public ReadOnlyException(String message, Throwable cause) {
        super(message, cause);
    }
}
