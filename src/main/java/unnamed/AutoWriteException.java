package unnamed;

/** An auto-save copy of a writer document could not be written; the document itself is untouched. */
public final class AutoWriteException extends SaveException {
    public AutoWriteException(String message, Throwable cause) {
        super(message, cause);
    }
}
