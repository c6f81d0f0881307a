package unnamed;

/**
 * An exception used to cancel a request.
 */
public final class CancelException extends SdkException {

    /**
     * Only the implicit no-argument constructor exists, so there is no message or cause.
     */
    private static final long serialVersionUID = 7323299382967593697L;

}
