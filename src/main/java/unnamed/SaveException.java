package unnamed;

/** A writer document could not be written to its file. */
public class SaveException extends Exception {
    public SaveException(String message, Throwable cause) {
        super(message, cause);
    }
}
