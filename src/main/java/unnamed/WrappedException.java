package unnamed;

/**
 * This exception can be used to wrap other exception.
 */
public final class WrappedException extends SdkException {

    private static final long serialVersionUID = -8728507900662402728L;

    /**
     * Constructor
     */
    public WrappedException() {
        super();
    }

    /**
     * Constructor
     *
     * @param detailMessage The detail description of this exception.
     */
    public WrappedException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructor
     *
     * @param detailMessage The detail description of this exception.
     * @param throwable     An exception to wrap in this.
     */
    public WrappedException(String detailMessage, Throwable throwable) {
        // Keeps the wrapped throwable as the cause, so its stack trace prints with this one.
        super(detailMessage, throwable);
    }

    /**
     * Constructor
     *
     * @param throwable An exception to wrap in this.
     */
    public WrappedException(Throwable throwable) {
        // With only a cause, Throwable takes the detail message from the cause's toString, or null
        // for a null cause.
        super(throwable);
    }

}
