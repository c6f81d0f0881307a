/*
 * Final unchecked exception with only a message and no added state.
 */
package unnamed;

public final class RuntimeFormatException extends BaseRuntimeFormatException {
    public RuntimeFormatException(String message) {
        super(message);
    }
}
