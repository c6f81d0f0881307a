/*
 * Unchecked base for the record errors here; it carries a status code, which is either given or
 * 500 when only a message is passed.
 */
package unnamed;

public class InvalidRecordException extends RuntimeException {

    private static final long serialVersionUID = 7957541184918230489L;
    int statusCode;

    public InvalidRecordException(int status, String reason) {
        super(reason);
        statusCode = status;
    }
    
    public InvalidRecordException(String message)
    {
        super(message);
        statusCode = 500;
    }

    public final int getStatusCode()
    {
        return statusCode;
    }

}
