package unnamed;

/**
 * Constants of the market's in-app billing service: the response codes it answers with, the
 * states of a purchase, and the id of a request that was not sent.
 */
public final class BillingConstants {
    /** The request id of a request that went out without one, or failed to go out. */
    public static final long NO_REQUEST_ID = -1L;

    private BillingConstants() {
    }

    /** The service's response codes, by ordinal. */
    public enum ResponseCode {
        RESULT_OK,
        RESULT_USER_CANCELED,
        RESULT_SERVICE_UNAVAILABLE,
        RESULT_BILLING_UNAVAILABLE,
        RESULT_ITEM_UNAVAILABLE,
        RESULT_DEVELOPER_ERROR,
        RESULT_ERROR;

        /** The code for an ordinal; an unknown ordinal counts as RESULT_ERROR. */
        public static ResponseCode fromOrdinal(int ordinal) {
            ResponseCode[] values = ResponseCode.values();
            return ordinal >= 0 && ordinal < values.length ? values[ordinal] : RESULT_ERROR;
        }
    }

    /** The state of a purchase, by ordinal. */
    public enum PurchaseState {
        PURCHASED,
        CANCELED,
        REFUNDED;

        /** The state for an ordinal; an unknown one counts as CANCELED. */
        public static PurchaseState fromValue(int value) {
            PurchaseState[] values = PurchaseState.values();
            return value >= 0 && value < values.length ? values[value] : CANCELED;
        }
    }
}
