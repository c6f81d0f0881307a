/*
 * Record error declared by RecordList.setStarred; the message-only constructor gives it status
 * code 500.
 */
package unnamed;

public final class StarLimitException extends InvalidRecordException 
{

    private static final long serialVersionUID = -5355316687672687455L;
    
    public StarLimitException(String reason)
    {
        super(reason);
    }

}
