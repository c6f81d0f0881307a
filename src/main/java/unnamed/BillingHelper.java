/*
 * Tracks the state of an in-app billing client: whether setup finished, whether it was disposed,
 * and which single asynchronous operation is running. Callers gate work with checkInitialized and
 * bracket asynchronous steps with flagStartAsync and flagEndAsync. handleActivityResult ends the
 * buy flow whose request code matches and reports the outcome to purchaseListener. Reply bundles
 * are read through getResponseCode, and codes become text by lookup in two code:text tables.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;

/**
 * Stand-in for the market's in-app billing client. No billing service is bound: setup reports
 * billing as unavailable, subscriptions are unsupported and the inventory owns nothing, so every
 * purchase check answers unpaid.
 */
public final class BillingHelper {
    private static final String TAG = "BillingHelper";
    /**
     * These three values match entries 0, 1 and 3 of RESPONSE_TEXTS.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    /**
     * Entries are separated by slashes and split at their first colon, so a text may hold further
     * colons but no slash.
     */
    private static final String[] RESPONSE_TEXTS = ("0:OK/1:User Canceled/2:Unknown/"
            + "3:Billing Unavailable/4:Item unavailable/5:Developer Error/6:Error/"
            + "7:Item Already Owned/8:Item not owned").split("/");
    /**
     * All helper codes are -1000 or below, which is how getResponseDescription picks this table
     * over RESPONSE_TEXTS.
     */
    private static final String[] HELPER_TEXTS = ("0:OK/-1001:Remote exception during initialization/"
            + "-1002:Bad response received/-1003:Purchase signature verification failed/"
            + "-1004:Send intent failed/-1005:User cancelled/-1006:Unknown purchase response/"
            + "-1007:Missing token/-1008:Unknown error/-1009:Subscriptions not available/"
            + "-1010:Invalid consumption attempt").split("/");

    /** The market's billing service, as the buy flow calls it. */
    public interface BillingService {
        Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                String developerPayload) throws RemoteException;
    }

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(BillingResult result, PurchaseInfo purchase);
    }

    public interface QueryInventoryListener {
        void onQueryFinished(BillingResult result, Inventory inventory);
    }

    /**
     * The application context is kept rather than the one passed in, so a long-lived helper does
     * not hold an activity alive.
     */
    public final Context mContext;
    final String publicKey;
    /**
     * Gates logDebug only; logError writes regardless.
     */
    public boolean debugLogging = true;
    public boolean autoRetry = true;
    public boolean isSubscriptionSupported = false;
    public BillingService service;
    /**
     * handleActivityResult ignores any result whose request code differs from this one.
     */
    public int requestCode;
    public PurchaseListener purchaseListener;
    public String itemType;
    private boolean setupDone;
    private boolean disposed;
    /**
     * Name of the running asynchronous operation, or null when none runs.
     */
    private String asyncOperation;

    public BillingHelper(Context context, String publicKey) {
        this.mContext = context.getApplicationContext();
        this.publicKey = publicKey;
    }

    /** No billing service can be bound here, so setup finishes as unavailable. */
    public final void startSetup(SetupListener listener) {
        // Nothing resets disposed, so a disposed helper can never be set up again.
        if (disposed) {
            throw new IllegalStateException("BillingHelper was disposed of, so it cannot be used.");
        }
        logDebug("Starting in-app billing setup.");
        // State from any earlier setup is cleared first, so a repeated setup also leaves the
        // helper not set up.
        setupDone = false;
        isSubscriptionSupported = false;
        if (listener != null) {
            // The listener runs synchronously on the caller's thread, before startSetup returns.
            listener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    public final void dispose() {
        // Dropping the listener means a later activity result reaches no one, and clearing
        // setupDone makes checkSetupDone fail from here on.
        setupDone = false;
        disposed = true;
        service = null;
        purchaseListener = null;
    }

    public final void checkSetupDone(String operation) {
        if (!setupDone) {
            logError("Illegal state for operation (" + operation + "): IAB helper is not set up.");
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    public final void checkInitialized(String operation) {
        // Disposal is checked before setup so that a disposed helper reports disposal, not a
        // missing setup.
        if (disposed) {
            throw new IllegalStateException("BillingHelper was disposed of, so it cannot be used.");
        }
        checkSetupDone(operation);
    }

    public final void flagStartAsync(String operation) {
        // Only one asynchronous operation may run; a second start throws and names both.
        if (asyncOperation != null) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        logDebug("Starting async operation: " + operation);
    }

    public final void flagEndAsync() {
        // Called with nothing running, it only logs null and leaves the flag null.
        logDebug("Ending async operation: " + asyncOperation);
        asyncOperation = null;
    }

    /**
     * Ends a buy flow started with requestCode. With no billing service nothing was bought, so the
     * flow ends as cancelled.
     */
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A foreign request code changes nothing and returns false, so the caller can route the
        // result elsewhere.
        if (requestCode != this.requestCode) {
            return false;
        }
        // The flag is cleared before the listener runs, so the listener may start a new flow at
        // once.
        flagEndAsync();
        if (purchaseListener != null) {
            // -1005 is the User cancelled entry of HELPER_TEXTS; no purchase is passed.
            purchaseListener.onPurchaseFinished(new BillingResult(-1005, "User canceled."), null);
        }
        return true;
    }

    /** An inventory with no purchases: nothing is owned without the market. */
    public final Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus)
            throws BillingResponseException {
        // Throws IllegalStateException when the helper is disposed or not set up.
        checkInitialized("queryInventory");
        return new Inventory();
    }

    public final void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
            QueryInventoryListener listener) {
        // The result stays OK unless queryInventory throws.
        BillingResult result = new BillingResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
        Inventory inventory = null;
        try {
            inventory = queryInventory(querySkuDetails, moreSkus);
        } catch (BillingResponseException e) {
            result = e.getResult();
        } catch (IllegalStateException e) {
            // A helper that is disposed or not set up becomes a BILLING_UNAVAILABLE result
            // carrying the exception's message, and the listener gets a null inventory.
            result = new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, e.getMessage());
        }
        // Despite the name, the listener is called synchronously on the caller's thread.
        if (listener != null) {
            listener.onQueryFinished(result, inventory);
        }
    }

    /** The RESPONSE_CODE of a reply bundle; an absent code means OK. */
    public final int getResponseCode(Bundle bundle) {
        // Read as Object because the code may arrive as an Integer or a Long.
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        if (code instanceof Integer) {
            return ((Integer) code).intValue();
        }
        if (code instanceof Long) {
            // The cast keeps only the low 32 bits of the Long.
            return (int) ((Long) code).longValue();
        }
        throw new RuntimeException("Unexpected type for bundle response code: " + code.getClass().getName());
    }

    /** The text for a market response code (0 to 8) or a helper code (-1001 and below). */
    public static String getResponseDescription(int code) {
        // For example, 3 selects RESPONSE_TEXTS and returns Billing Unavailable, -1005 selects
        // HELPER_TEXTS and returns User cancelled, and 42 matches nothing and yields 42:Unknown.
        String[] texts = code <= -1000 ? HELPER_TEXTS : RESPONSE_TEXTS;
        for (String text : texts) {
            int colon = text.indexOf(':');
            if (Integer.parseInt(text.substring(0, colon)) == code) {
                return text.substring(colon + 1);
            }
        }
        return code + ":Unknown";
    }

    public static String getResponseDesc(int code) {
        return getResponseDescription(code);
    }

    public final void logDebug(String message) {
        if (debugLogging) {
            Log.d(TAG, message);
        }
    }

    public final void logError(String message) {
        Log.e(TAG, "In-app billing error: " + message);
    }
}
