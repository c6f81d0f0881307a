package unnamed;

/**
 * A {@code ServiceException} occurs because of API's malfunction.
 */
public class ServiceException extends SdkException {

    private static final long serialVersionUID = 4541868974332414476L;

    /**
     * Constructor
     */
    public ServiceException() {
        // Not final, so more specific failures such as ServiceTimeoutException extend it and are
        // still caught by a ServiceException handler.
        super();
    }

    /**
     * Constructor
     *
     * @param detailMessage The detail message of this exception
     */
    public ServiceException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructor
     *
     * @param detailMessage The detail message of this exception
     * @param throwable An exception to wrap
     */
    public ServiceException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructor
     *
     * @param throwable An exception to wrap
     */
    public ServiceException(Throwable throwable) {
        super(throwable);
    }

}
