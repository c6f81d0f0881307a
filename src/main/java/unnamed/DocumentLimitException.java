package unnamed;

/**
 * The book is larger than the spreadsheet can hold (rows, columns or cells).
 */
public class DocumentLimitException extends Exception {
    private static final long serialVersionUID = 1L;

    public DocumentLimitException() {
        super();
    }

    public DocumentLimitException(String message) {
        super(message);
    }

    public DocumentLimitException(String message, Throwable cause) {
        super(message, cause);
    }
}
