package unnamed;

/** A writer document's content can't be read or changed as asked. */
public class WriterModelException extends Exception {
    public WriterModelException(String message) {
        super(message);
    }

    public WriterModelException(String message, Throwable cause) {
        super(message, cause);
    }
}
