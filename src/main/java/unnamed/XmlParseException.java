package unnamed;

/**
 * A part whose content a handler could not make sense of while it was read.
 */
public class XmlParseException extends RuntimeException {
    public XmlParseException(final String message) {
        super(message);
    }

    public XmlParseException(final Throwable cause) {
        super(cause);
    }
}
