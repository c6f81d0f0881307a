package unnamed;

/**
 * A {@code JsonParseException} occurs when Json data fails to parse.
 */
public final class JsonParseException extends SdkException {

    private static final long serialVersionUID = 595935133805151082L;

    /**
     * Constructor
     */
    public JsonParseException() {
        super();
    }

    /**
     * Constructor
     * @param detailMessage The detail message of this exception
     */
    public JsonParseException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructor
     * @param detailMessage The detail message of this exception
     * @param throwable An exception to wrap
     */
    public JsonParseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructor
     * @param throwable An exception to wrap
     */
    public JsonParseException(Throwable throwable) {
        // ResponseParser and JsonRequest use this form to wrap a JSONException, so the message is
        // that exception's toString.
        super(throwable);
    }

}
