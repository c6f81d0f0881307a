package unnamed;

/** A cloud storage call that failed, with the CloudErrorCode that says why. */
public class CloudException extends Exception {
    private static final long serialVersionUID = 1L;

    private final CloudErrorCode errorCode;

    public CloudException(CloudErrorCode errorCode) {
        super(errorCode.name());
        this.errorCode = errorCode;
    }

    public CloudException(CloudErrorCode errorCode, String message) {
        super(errorCode.name() + ": " + message);
        this.errorCode = errorCode;
    }

    public final CloudErrorCode getErrorCode() {
        return errorCode;
    }
}
