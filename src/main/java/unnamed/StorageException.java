package unnamed;

/** A storage call that failed for the reason its ErrorCode names. */
public class StorageException extends Exception {
    private final ErrorCode errorCode;

    public StorageException(ErrorCode errorCode) {
        super(errorCode.name());
        this.errorCode = errorCode;
    }

    public final ErrorCode getErrorCode() {
        return errorCode;
    }
}
