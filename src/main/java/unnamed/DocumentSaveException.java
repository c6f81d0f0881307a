package unnamed;

/**
 * A document could not be written to its target.
 */
public class DocumentSaveException extends CoreException {
    public DocumentSaveException(String message) {
        super(message);
    }

    public DocumentSaveException(String message, Throwable cause) {
        super(message, cause);
    }
}
