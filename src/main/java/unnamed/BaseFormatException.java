/*
 * Checked exception holding only a message; InvalidFormatException extends it.
 */
package unnamed;

public class BaseFormatException extends Exception {
    public BaseFormatException(String message) {
        super(message);
    }
}
