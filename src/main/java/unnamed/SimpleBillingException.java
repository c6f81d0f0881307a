/*
 * Plain checked exception with an optional message and no other state.
 */
package unnamed;

public final class SimpleBillingException extends Exception {
    private static final long serialVersionUID = 1L;


    public SimpleBillingException() {
    }

    public SimpleBillingException(String msg) {
        super(msg);
    }
}
