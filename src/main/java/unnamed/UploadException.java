package unnamed;

/**
 * An exception occurs when an upload fails.
 */
public final class UploadException extends SdkException {

    private static final long serialVersionUID = -7841809146973056645L;

    /**
     * Constructor
     */
    public UploadException() {
        super();
    }

    /**
     * Constructor
     *
     * @param detailMessage The detail message of this exception
     */
    public UploadException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructor
     *
     * @param detailMessage The detail message of this exception
     * @param throwable     An exception to wrap
     */
    public UploadException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructor
     *
     * @param throwable An exception to wrap
     */
    public UploadException(Throwable throwable) {
        // With only a cause, the detail message is the cause's toString; a null cause gives a null
        // message.
        super(throwable);
    }

}
