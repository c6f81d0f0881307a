/*
 * Record error for resource and file access; the message-only constructor gives it status code 500
 * in every case.
 */
package unnamed;

public final class ResourceException extends InvalidRecordException
{

    private static final long serialVersionUID = -5607364633154461869L;

    public ResourceException(String reason)
    {
        super(reason);
    }

}
