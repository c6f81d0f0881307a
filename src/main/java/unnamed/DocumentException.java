package unnamed;

/**
 * A document edit could not be applied.
 */
public class DocumentException extends CoreException {
    public DocumentException(String message) {
        super(message);
    }

    public DocumentException(String message, Throwable cause) {
        super(message, cause);
    }
}
