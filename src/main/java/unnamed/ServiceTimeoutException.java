package unnamed;

/**
 * A {@code ServiceTimeoutException} occurs when a service call times out.
 */
public final class ServiceTimeoutException extends ServiceException {

    /**
     * Extends ServiceException, so a ServiceException handler also catches timeouts. Put a catch
     * for this type before that one when timeouts need separate handling.
     */
    private static final long serialVersionUID = 6585326893710501251L;

    /**
     * Constructor
     */
    public ServiceTimeoutException() {
        super();
    }

    /**
     * Constructor
     *
     * @param detailMessage The detail message of this exception
     */
    public ServiceTimeoutException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructor
     *
     * @param detailMessage The detail message of this exception
     * @param throwable An exception to wrap
     */
    public ServiceTimeoutException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructor
     *
     * @param throwable An exception to wrap
     */
    public ServiceTimeoutException(Throwable throwable) {
        super(throwable);
    }

}
