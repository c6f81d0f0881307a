/*
 * Unchecked exception holding only a message; RuntimeFormatException extends it.
 */
package unnamed;

public class BaseRuntimeFormatException extends RuntimeException {
    public BaseRuntimeFormatException(String message) {
        super(message);
    }
}
