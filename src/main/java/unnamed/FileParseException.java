package unnamed;

/**
 * A document could not be read: most often an encrypted file that the given password does not
 * open.
 */
public class FileParseException extends Exception {

    private static final long serialVersionUID = 1L;

    public FileParseException() {
        super();
    }

    public FileParseException(String message) {
        super(message);
    }

    public FileParseException(Throwable cause) {
        super(cause);
    }
}
