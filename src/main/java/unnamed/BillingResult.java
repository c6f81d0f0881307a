/*
 * Pairs a response code with a message. Code 0 counts as success and any other code as failure.
 */
package unnamed;

public final class BillingResult {
    int responseCode;
    String message;

    public BillingResult(int response, String message) {
        this.responseCode = response;
        // A null or blank message is replaced by the helper's description of the code. Any other
        // message gets that description appended in parentheses after "response:".
        if (message != null && message.trim().length() != 0) {
            this.message = message + " (response: " + BillingHelper.getResponseDescription(response) + ")";
        } else {
            this.message = BillingHelper.getResponseDescription(response);
        }

    }

    public final boolean isFailure() {
        return !this.isSuccess();
    }

    public final boolean isSuccess() {
        return this.responseCode == 0;
    }

    @Override
    public final String toString() {
        return "mResponse:" + this.responseCode + " mMessage:" + this.message;
    }
}
