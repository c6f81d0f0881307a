package unnamed;

/**
 * The book is encrypted and no right password was given.
 */
public class EncryptedFileException extends Exception {
    private static final long serialVersionUID = 1L;

    public EncryptedFileException() {
        super();
    }

    public EncryptedFileException(String message) {
        super(message);
    }

    public EncryptedFileException(String message, Throwable cause) {
        super(message, cause);
    }
}
