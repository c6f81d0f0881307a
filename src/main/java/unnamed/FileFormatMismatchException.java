package unnamed;

/**
 * The file's contents are not of the type its name or source claims.
 */
public class FileFormatMismatchException extends Exception {
    private static final long serialVersionUID = 1L;

    public FileFormatMismatchException() {
        super();
    }

    public FileFormatMismatchException(String message) {
        super(message);
    }

    public FileFormatMismatchException(String message, Throwable cause) {
        super(message, cause);
    }
}
