/*
 * Final checked exception with only a message, caught when relationships are read.
 */
package unnamed;

public final class InvalidFormatException extends BaseFormatException {
    public InvalidFormatException(String message) {
        super(message);
    }
}
