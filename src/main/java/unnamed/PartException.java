package unnamed;

/**
 * Unchecked failure to read or write a package part's data.
 */
public class PartException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public PartException(String message) {
        super(message);
    }

    public PartException(Throwable cause) {
        super(cause);
    }
}
