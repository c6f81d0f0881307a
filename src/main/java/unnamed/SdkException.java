package unnamed;

/**
 * The base class of all exception in the SDK.
 */
public class SdkException extends Exception {

    /**
     * Checked base type. Callers can catch every SDK failure with one catch, but each throwing
     * method must declare it or handle it.
     */
    private static final long serialVersionUID = 7173760488557178091L;

    /**
     * Constructor
     */
    public SdkException() {
        super();
    }

    /**
     * Constructor
     * @param detailMessage The detail message of this exception
     */
    public SdkException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructor
     * @param detailMessage The detail message of this exception
     * @param throwable An exception to wrap
     */
    public SdkException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructor
     * @param throwable An exception to wrap
     */
    public SdkException(Throwable throwable) {
        super(throwable);
    }
}
