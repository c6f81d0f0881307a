package unnamed;

/**
 * Thrown when a local record carries a higher revision than the server's copy of it.
 */
public final class LocalRevisionException extends InvalidRecordException
{

    public LocalRevisionException(String message)
    {
        super(message);
    }

}
