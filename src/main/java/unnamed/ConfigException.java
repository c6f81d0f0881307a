package unnamed;

/**
 * An exception occurs while some configuration is not be set early so that cause failed.
 *
 */
public final class ConfigException extends SdkException {

    private static final long serialVersionUID = 1920672072309910343L;

    /**
     * Constructor
     */
    public ConfigException() {
        // Raised when a required setting was not provided before use.
        super();
    }

    /**
     * Constructor
     * @param detailMessage The detail message of this exception
     */
    public ConfigException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructor
     * @param detailMessage The detail message of this exception
     * @param throwable An exception to wrap
     */
    public ConfigException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructor
     * @param throwable An exception to wrap
     */
    public ConfigException(Throwable throwable) {
        // With only a cause, the detail message is the cause's toString, so the original error
        // text stays visible.
        super(throwable);
    }

}
