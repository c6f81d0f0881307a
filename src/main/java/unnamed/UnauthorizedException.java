/*
 * Record error for missing authorization; the message-only constructor gives it status code 500.
 */
package unnamed;

public final class UnauthorizedException extends InvalidRecordException {

    private static final long serialVersionUID = 5807123078905835495L;

    public UnauthorizedException(String reason) {
        super(reason);
    }

}
