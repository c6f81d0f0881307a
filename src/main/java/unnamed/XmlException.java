package unnamed;

/**
 * An XML part that could not be parsed.
 */
public class XmlException extends Exception {
    public XmlException(final String message) {
        super(message);
    }

    public XmlException(final Throwable cause) {
        super(cause);
    }
}
