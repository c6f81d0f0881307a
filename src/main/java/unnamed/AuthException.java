package unnamed;

/**
 * An {@code AuthException} occurs while system authenticate (login, refresh token, etc.) fails
 */
public final class AuthException extends SdkException {

    private static final long serialVersionUID = 8033773473685289414L;

    /**
     * Constructor
     */
    public AuthException() {
        // Kept apart from other SdkException types, so callers can tell a failed login or token
        // refresh from other failures.
        super();
    }

    /**
     * 构造函数
     *
     * @param detailMessage 异常详细描述
     */
    public AuthException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructor
     *
     * @param detailMessage The detail message of this exception
     * @param throwable An exception to wrap
     */
    public AuthException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructor
     *
     * @param throwable An exception to wrap
     */
    public AuthException(Throwable throwable) {
        // The cause-only form takes its detail message from the cause's toString.
        super(throwable);
    }

}
