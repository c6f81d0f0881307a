/*
 * Runs subscription purchases for an Activity through BillingHelper and keeps completed ones in a
 * PurchaseStore named by the namespace. The constructor starts billing setup asynchronously.
 * purchase then either reports a locally built purchase for test SKUs, or gets a buy intent from
 * the billing service and starts it for result with request code 10001. The hosting Activity must
 * forward its results to handleActivityResult so the helper can finish the flow and call
 * purchaseListener, which records the purchase and tells the Listener.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;

import cn.norvavio.R;

import java.util.Date;

import org.json.JSONException;

public final class RoamingPurchase {
    private static final String TAG = null;
    private Activity activity;
    private BillingHelper billingHelper;
    private PurchaseStore consumer;
    private Listener listener;

    /**
     * Shared completion handler for both test and real purchases. A failed result only clears the
     * loading state. A successful one stores the purchase, then sends the success toast and
     * onPurchased if a Listener is set, and clears loading last.
     */
    BillingHelper.PurchaseListener purchaseListener = new BillingHelper.PurchaseListener() {
        @Override
        public final void onPurchaseFinished(BillingResult result, PurchaseInfo purchase) {
            boolean verified = true;
            if (result.isFailure()) {
                RoamingPurchase.this.notifyLoading(false);
            } else if (!verified) {
                RoamingPurchase.this.notifyLoading(false);
            } else {
                RoamingPurchase.this.consumer.addPurchase(purchase);
                if (RoamingPurchase.this.listener != null) {
                    RoamingPurchase.this.listener.onToast(RoamingPurchase.this.activity.getResources().getString(R.string.public_purchase_success));
                }
                if (RoamingPurchase.this.listener != null) {
                    RoamingPurchase.this.listener.onPurchased(purchase);
                }
                RoamingPurchase.this.notifyLoading(false);
            }
        }
    };

    public interface Listener {
        boolean canPurchase();

        void onLoading(boolean z);

        void onPurchased(PurchaseInfo purchaseInfo);

        void onToast(String str);
    }

    private void notifyLoading(boolean loading) {
        if (this.listener != null) {
            this.listener.onLoading(loading);
        }
    }

    /**
     * context must be an Activity, because dialogs and the buy intent are started from it; any
     * other Context type fails here with a ClassCastException. The setup result arrives later
     * through the listener, and a failure does not stop construction.
     */
    public RoamingPurchase(Context context, String namespace) {
        this.activity = (Activity) context;
        this.billingHelper = new BillingHelper(context, PublicKeyProvider.getPublicKey(context));
        this.billingHelper.debugLogging = false;
        this.billingHelper.startSetup(new BillingHelper.SetupListener() {
            @Override
            public final void onSetupFinished(BillingResult result) {
                if (!result.isSuccess()) {
                    String str = RoamingPurchase.TAG;
                    new StringBuilder("Problem setting up in-app billing: ").append(result);
                }
            }
        });
        this.consumer = new PurchaseStore(namespace);
    }

    /**
     * Reads the helper's subscription flag directly. It must not be called after dispose, which
     * sets billingHelper to null.
     */
    public final boolean isBillingSupported() {
        return this.billingHelper.isSubscriptionSupported;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Delegates to the helper, which holds the request code, listener and item type that purchase
     * saved for the pending flow.
     */
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return this.billingHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Removes the stored purchase by its orderId; the billing service is not contacted.
     */
    public final void consume(PurchaseInfo purchase) {
        this.consumer.removePurchase(purchase.orderId);
    }

    /**
     * After this call billingHelper is null, so purchase and isBillingSupported must not be called
     * again.
     */
    public final void dispose() {
        if (this.billingHelper != null) {
            this.billingHelper.dispose();
        }
        this.billingHelper = null;
    }

    /**
     * Any sku containing "test" anywhere, for example "sub_test_1", skips the support check and
     * the billing service. Otherwise, unsupported billing shows a message dialog and nothing else
     * happens. With no Listener the purchase goes ahead; a Listener returning false from
     * canPurchase stops it before loading starts.
     */
    public final void purchase(String sku) {
        boolean isTestSku = sku.contains("test");
        if (!isTestSku && !isBillingSupported()) {
            WarnDialogs.showMessage(this.activity, this.activity.getString(R.string.public_purchase_market_unsupport) + '\n' + this.activity.getString(R.string.public_purchase_unsupport_reasons), null);
        } else if (this.listener != null ? this.listener.canPurchase() : true) {
            notifyLoading(true);
            String str = TAG;
            // Test SKUs skip billing and report a locally built purchase.
            if (isTestSku) {
                try {
                    // Builds single-quoted purchase JSON with the current time in milliseconds as
                    // purchaseTime and purchaseState 0. It is wrapped as a "subs" purchase and
                    // handed to purchaseListener with result code 0 and a success message.
                    String data = "{'orderId':'" + WarnDialogs.getPlaceholderId() + "','packageName':'" + WarnDialogs.getPackageName(this.activity) + "','productId':'" + sku + "','purchaseTime':" + new Date().getTime() + ",'purchaseState':0,'purchaseToken':'PURCHASE_TOKEN_PLACEHOLDER'}";
                    this.purchaseListener.onPurchaseFinished(new BillingResult(0, "Successful of test sku: " + sku), new PurchaseInfo("subs", data, "signature"));
                    return;
                } catch (JSONException e) {
                    return;
                }
            }
            BillingHelper billingHelper = this.billingHelper;
            BillingHelper.PurchaseListener purchaseListener = this.purchaseListener;
            // flagStartAsync marks an operation as in progress. Each failure path below calls
            // flagEndAsync, while the path that launches the buy intent leaves the flag set.
            billingHelper.checkInitialized("launchPurchaseFlow");
            billingHelper.flagStartAsync("launchPurchaseFlow");
            // The first operand is always false, so this branch runs only when subscriptions are
            // supported.
            if (!"subs".equals("subs") || billingHelper.isSubscriptionSupported) {
                try {
                    billingHelper.logDebug("Constructing buy intent for " + sku + ", item type: subs");
                    // Asks the billing service (API version 3) for a subscription buy intent with
                    // an empty developer payload. A non-zero response code ends the flow with a
                    // failure result.
                    Bundle buyIntentBundle = billingHelper.service.getBuyIntent(3, billingHelper.mContext.getPackageName(), sku, "subs", "");
                    int response = billingHelper.getResponseCode(buyIntentBundle);
                    if (response != 0) {
                        billingHelper.logError("Unable to buy item, Error response: " + BillingHelper.getResponseDesc(response));
                        BillingResult result = new BillingResult(response, "Unable to buy item");
                        if (purchaseListener != null) {
                            purchaseListener.onPurchaseFinished(result, null);
                        }
                        billingHelper.flagEndAsync();
                        return;
                    }
                    PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
                    billingHelper.logDebug("Launching buy intent for " + sku + ". Request code: " + 10001);
                    // These three values are stored on the helper so that handleActivityResult can
                    // match the returned result to this flow and call purchaseListener.
                    billingHelper.requestCode = 10001;
                    billingHelper.purchaseListener = purchaseListener;
                    billingHelper.itemType = "subs";
                    // Launches the buy screen; the result returns to the Activity's
                    // onActivityResult with request code 10001.
                    this.activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 10001, new Intent(), 0, 0, 0);
                } catch (IntentSender.SendIntentException e2) {
                    billingHelper.logError("SendIntentException while launching purchase flow for sku " + sku);
                    // Negative codes are local failure codes sent to the listener the same way as
                    // service errors: -1004 when the intent can't be sent, -1001 for a remote
                    // exception and -1009 when subscriptions are unavailable.
                    BillingResult result2 = new BillingResult(-1004, "Failed to send intent.");
                    if (purchaseListener != null) {
                        purchaseListener.onPurchaseFinished(result2, null);
                    }
                    billingHelper.flagEndAsync();
                } catch (RemoteException e3) {
                    billingHelper.logError("RemoteException while launching purchase flow for sku " + sku);
                    BillingResult result3 = new BillingResult(-1001, "Remote exception while starting purchase flow");
                    if (purchaseListener != null) {
                        purchaseListener.onPurchaseFinished(result3, null);
                    }
                    billingHelper.flagEndAsync();
                }
            } else {
                BillingResult result4 = new BillingResult(-1009, "Subscriptions are not available.");
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseFinished(result4, null);
                }
                billingHelper.flagEndAsync();
            }
        }
    }
}
