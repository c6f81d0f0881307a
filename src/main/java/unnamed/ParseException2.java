package unnamed;

/**
 * A {@code ParseException2} occurs when some data fails to parse.
 */
public final class ParseException2 extends SdkException {

    private static final long serialVersionUID = 7437093287310829927L;

    /**
     * Constructor
     */
    public ParseException2() {
        super();
    }

    /**
     * Constructor
     * @param detailMessage The detail message of this exception
     */
    public ParseException2(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructor
     * @param detailMessage The detail message of this exception
     * @param throwable An exception to wrap
     */
    public ParseException2(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructor
     * @param throwable An exception to wrap
     */
    public ParseException2(Throwable throwable) {
        // With only a cause, the detail message is the cause's toString, so the parse error text
        // shows in getMessage().
        super(throwable);
    }

}
