package unnamed;

/**
 * A Word document in a format older than Word 97 (FIB version below 106), which is not read.
 */
public final class OldDocumentException extends IllegalArgumentException {

    public OldDocumentException(String message) {
        super(message);
    }
}
