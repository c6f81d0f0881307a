/*
 * Checked exception taking its message from a HasMessage, which must not be null.
 */
package unnamed;

public class TextBufferException extends Exception {

    private static final long serialVersionUID = -8572540021897727666L;
    private HasMessage cause;

    public TextBufferException(HasMessage cause) {
        super(cause.getMessage());
        this.cause = cause;
    }
}
