/*
 * Record error that wraps another exception: it takes that exception's message and a status code
 * from the caller, and keeps the exception in its own cause field, not in the superclass
 * constructor's cause. ChainedSubException adds only a separate type.
 */
package unnamed;

public class RestException extends InvalidRecordException {

    private static final long serialVersionUID = -3346133478567512923L;
    Exception cause;

    public RestException(Exception exception, int i) {
        super(i, exception.getMessage());
        this.cause = exception;
    }
    
    public static final class ChainedSubException extends RestException {

        private static final long serialVersionUID = -2215899564353377454L;
        
        public ChainedSubException(Exception exception, int i) {
            super(exception, i);
        }
        
    }

}
