package unnamed;

/**
 * A number format code could not be read: a section holds tokens that can't stand together.
 * The formatter catches it and falls back to the unformatted value.
 */
public class FormatException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FormatException() {
        super();
    }

    public FormatException(String message) {
        super(message);
    }
}
