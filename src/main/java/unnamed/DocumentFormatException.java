package unnamed;

/**
 * A document could not be converted to the requested format.
 */
public class DocumentFormatException extends CoreException {
    public DocumentFormatException(String message) {
        super(message);
    }

    public DocumentFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
