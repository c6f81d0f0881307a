/*
 * Wraps a BillingHelper to keep a cached Inventory and to check incoming orders against it.
 * startSetup begins helper setup once; on success it marks setup done and starts an asynchronous
 * inventory query. queryInventory runs the same query synchronously and records the listener. Both
 * queries end in queryCallback, which stores the inventory or clears it on failure. handlePurchase
 * then matches an order's product id and token against that cache and reports a code to the
 * listener; dispose drops the cache and listener and disposes the helper.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class BillingManager {
    private static final String TAG = null;
    private BillingHelper helper;
    /**
     * Set on the first startSetup call and never reset, so a failed setup is not attempted again
     * by later calls.
     */
    private boolean setupStarted;
    /**
     * True only after the helper reports a successful setup; queries and purchase checks need it.
     */
    private boolean setupDone;
    /**
     * Null until a query succeeds, and set back to null when a query fails.
     */
    private Inventory inventory;
    private PurchaseListener listener;

    public interface PurchaseListener {
        void onPurchaseResult(PurchaseResult result);

        void onPurchaseError(ExpiredOrderInfo expiredInfo);
    }

    /**
     * Codes set by handlePurchase: 1 when the product is not in the inventory or its token
     * differs, 0 when it matches with purchaseState 0, 2 when it matches with any other state.
     */
    public final class PurchaseResult {
        public int code;
        public ExpiredOrderInfo purchase;
        public PurchaseInfo item;

        public PurchaseResult(int code, ExpiredOrderInfo purchase, PurchaseInfo item) {
            this.code = code;
            this.purchase = purchase;
            this.item = item;
        }
    }

    /**
     * Shared by the synchronous and asynchronous queries. Clearing the inventory on failure makes
     * handlePurchase report an error rather than use an old cache.
     */
    BillingHelper.QueryInventoryListener queryCallback = new BillingHelper.QueryInventoryListener() {
        @Override
        public void onQueryFinished(BillingResult result, Inventory inv) {
            String tag = TAG;
            if (result.isFailure()) {
                String failureTag = TAG;
                String message = "Failed to query inventory: " + result;
                BillingManager.this.inventory = null;
            } else {
                String successTag = TAG;
                BillingManager.this.inventory = inv;
            }

        }
    };

    public BillingManager(Context context) {
        this.helper = new BillingHelper(context, PublicKeyProvider.getPublicKey(context));
        this.helper.autoRetry = false;
    }

    public final void startSetup() {
        if (!this.setupStarted) {
            this.setupStarted = true;
            this.helper.startSetup(new BillingHelper.SetupListener() {
                @Override
                public final void onSetupFinished(BillingResult result) {
                    if (!result.isSuccess()) {
                        String tag = BillingManager.TAG;
                        String message = "Problem setting up in-app billing: " + result;
                    } else {
                        BillingManager.this.setupDone = true;
                        // The listener is passed as null here, so no listener is kept from setup.
                        BillingManager.this.refreshInventory(null);
                    }

                }
            });
        }

    }

    /**
     * Returns null, not an empty list, while no inventory is cached; otherwise it returns a new
     * list of the cached purchases.
     */
    public final List<PurchaseInfo> getOwnedItems() {
        List<PurchaseInfo> list = null;
        if (inventory != null) {
            list = new ArrayList(this.inventory.productInfos.values());
        }

        return list;
    }

    /**
     * The listener is stored even when setup is not done; in that case no query runs and the
     * cached inventory is left unchanged.
     */
    public final void queryInventory(PurchaseListener listener) {
        Inventory inv = null;
        this.listener = listener;
        if (this.setupDone) {
            this.helper.checkSetupDone("queryInventory");
            // Starts as code 0, which counts as success, and is replaced by the exception's result
            // if the query throws.
            BillingResult result = new BillingResult(0, "Inventory refresh successful.");
            try {
                inv = this.helper.queryInventory(true, null);
            } catch (BillingResponseException e) {
                result = e.getResult();
            }
            // On an exception inv is still null, so the callback receives a failure result and
            // clears the cache.
            this.queryCallback.onQueryFinished(result, inv);
        }

    }

    public final void refreshInventory(PurchaseListener listener) {
        this.listener = null;
        if (this.setupDone) {
            this.helper.queryInventoryAsync(true, null, this.queryCallback);
        }

    }

    /**
     * Does nothing when no listener is set. Without setup or a cached inventory, it calls
     * onPurchaseError instead of onPurchaseResult.
     */
    public final void handlePurchase(ExpiredOrderInfo expiredOrderInfo) {
        if (this.listener != null) {
            if (this.setupDone && this.inventory != null) {
                Inventory currentInventory = this.inventory;
                String productId = expiredOrderInfo.getProductId();
                PurchaseInfo info = currentInventory.productInfos.get(productId);
                PurchaseResult result;
                int code;
                // Example: an order for a cached product with the same token and purchaseState 0
                // gives code 0; the same order with a different token gives code 1.
                if (info == null || !expiredOrderInfo.getPurchaseToken().equals(info.token)) {
                    result = new PurchaseResult(1, expiredOrderInfo, null);
                } else {
                    code = 2;
                    if (info.purchaseState == 0) {
                        code = 0;
                    }

                    result = new PurchaseResult(code, expiredOrderInfo, info);
                }

                this.listener.onPurchaseResult(result);
            } else {
                this.listener.onPurchaseError(expiredOrderInfo);
            }
        }

    }

    /**
     * The helper is nulled after disposal, so a second call does not dispose it again.
     */
    public final void dispose() {
        this.inventory = null;
        this.listener = null;
        if (this.helper != null) {
            this.helper.dispose();
            this.helper = null;
        }

    }
}
