package unnamed;

/**
 * A character encoding that the platform lacks, met while writing a document.
 */
public final class EncodingException extends RuntimeException {

    public EncodingException(String message) {
        super(message);
    }
}
