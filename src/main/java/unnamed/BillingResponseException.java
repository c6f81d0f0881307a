/*
 * Checked exception that carries a BillingResult. Each constructor passes on to the last one,
 * which uses the result's message as the exception message and keeps the result for getResult.
 */
package unnamed;

public final class BillingResponseException extends Exception {
    private static final long serialVersionUID = 1L;
    BillingResult result;


    public BillingResponseException(int response, String message) {
        this(new BillingResult(response, message));
    }

    public BillingResponseException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }

    public BillingResponseException(BillingResult result) {
        this(result, null);
    }

    public BillingResponseException(BillingResult result, Exception cause) {
        super(result.message, cause);
        this.result = result;
    }

    public final BillingResult getResult() {
        return this.result;
    }
}
