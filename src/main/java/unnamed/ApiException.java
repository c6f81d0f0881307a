package unnamed;

/**
 * An exception occurs while call api.
 */
public final class ApiException extends SdkException {

    private static final long serialVersionUID = -1037579070929720449L;

    /**
     * @return Code of error
     */
    public String getCode() {
        return code;
    }

    /**
     * @return Message of error
     */
    public String getMsg() {
        return msg;
    }

    /**
     * Code of error
     */
    private String code;

    /**
     * Message of error
     */
    private String msg;

    /**
     * Constructor
     * @param code Code of error
     * @param msg Message of error
     */
    public ApiException(String code, String msg) {
        // No detail message is passed up, so getMessage() returns null. The code and message are
        // read only through getCode and getMsg.
        super();
        this.code = code;
        this.msg = msg;
    }

}
