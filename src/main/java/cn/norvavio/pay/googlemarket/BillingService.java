/*
 * Talks to the Android market's in-app billing service, API version 2, over the
 * MarketBillingService binder. Each operation is a BaseRequest subclass whose enqueue sends it at
 * once when the binder is connected, or else binds and queues it in the static pendingRequests,
 * which onServiceConnected drains in order. Requests that return an id are held in requestsById
 * until a RESPONSE_CODE intent delivers their result to onResult. onStart turns intents into
 * requests: confirmations, purchase-information queries, verified purchase-state changes
 * (recorded, then confirmed) and response codes. The queue, id map and binder are static, so every
 * instance shares them.
 */
package cn.norvavio.pay.googlemarket;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import unnamed.BillingConstants;
import unnamed.BillingSecurity;
import unnamed.BillingUtil;
import unnamed.MarketBillingService;

public class BillingService extends Service implements ServiceConnection {
    /**
     * FIFO of requests waiting for a connection. enqueue fills it; onServiceConnected empties it
     * from the head.
     */
    private static LinkedList<BaseRequest> pendingRequests = new LinkedList<BaseRequest>();
    /**
     * Filled by execute for ids that are zero or above. Each entry is removed when its
     * RESPONSE_CODE arrives.
     */
    private static HashMap<Long, BaseRequest> requestsById = new HashMap<Long, BaseRequest>();
    /**
     * Null until connected, and reset to null on disconnect or a remote exception, which makes
     * execute return false.
     */
    private static MarketBillingService marketService;

    private boolean confirmNotifications(int startId, String[] notifyIds) {
        return new ConfirmRequest(startId, notifyIds).enqueue();
    }

    /**
     * Returns true only when bindService accepts the explicit intent. A refusal or
     * SecurityException is logged and gives false.
     */
    private boolean bindMarketService() {
        try {
            // The platform binds services by explicit intent only: the market's billing service by its package.
            if (bindService(new Intent("com.android.vending.billing.MarketBillingService.BIND")
                    .setPackage("com.android.vending"), this, Context.BIND_AUTO_CREATE)) {
                return true;
            }
            Log.e("BillingService", "Could not bind to service.");
        } catch (SecurityException e) {
            Log.e("BillingService", "Security exception: " + e);
        }
        return false;
    }

    public final boolean restoreTransactions() {
        return new RestoreRequest().enqueue();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A request is removed only after it executes. If one fails, the service rebinds and returns,
     * leaving that request and those behind it queued. The highest startId sent is passed to
     * stopSelf, so startIds 3 then 5 give stopSelf(5). Requests built with -1 never trigger a
     * stop.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        marketService = MarketBillingService.Stub.asInterface(service);
        int successfulStartId = -1;
        for (;;) {
            BaseRequest request = pendingRequests.peek();
            if (request == null) {
                break;
            }
            if (!request.execute()) {
                bindMarketService();
                return;
            }
            pendingRequests.remove();
            if (successfulStartId < request.startId) {
                successfulStartId = request.startId;
            }
        }
        if (successfulStartId >= 0) {
            stopSelf(successfulStartId);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.w("BillingService", "Billing service disconnected");
        marketService = null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // A null intent is ignored, so no request is made for that startId.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();

        if ("cn.norvavio.moffice.subscriptions.CONFIRM_NOTIFICATION".equals(action)) {
            String[] notifyIds = intent
                    .getStringArrayExtra("notification_id");
            confirmNotifications(startId, notifyIds);
        } else if ("cn.norvavio.moffice.subscriptions.GET_PURCHASE_INFORMATION".equals(action)) {
            String notifyId = intent.getStringExtra("notification_id");
            String[] notifyIds = new String[] { notifyId };
            new PurchaseInfoRequest(startId, notifyIds).enqueue();
        } else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
            String signedData = intent
                    .getStringExtra("inapp_signed_data");
            String signature = intent.getStringExtra("inapp_signature");

            // If verification returns null, nothing is recorded or confirmed. Every verified
            // purchase is recorded, but only those carrying a notification id are confirmed, all
            // in one request.
            ArrayList<BillingSecurity.VerifiedPurchase> purchases = BillingSecurity
                    .verifyPurchase(signedData, signature);
            if (purchases == null) {
                return;
            }

            ArrayList<String> notifyList = new ArrayList<String>();
            for (BillingSecurity.VerifiedPurchase pd : purchases) {
                if (pd.notificationId != null) {
                    notifyList.add(pd.notificationId);
                }
                BillingUtil.recordPurchase(this, pd.purchaseState, pd.productId, pd.orderId,
                        pd.purchaseTime, pd.developerPayload);
            }
            if (!notifyList.isEmpty()) {
                String[] notifyIds = notifyList
                        .toArray(new String[notifyList.size()]);
                confirmNotifications(startId, notifyIds);
            }
        } else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
            // A missing request id reads as -1 and a missing code as RESULT_ERROR. The entry is
            // removed whether or not a request was found, so each id reaches onResult at most
            // once.
            long requestId = intent.getLongExtra("request_id", -1);
            int responseCodeIndex = intent.getIntExtra("response_code",
                    BillingConstants.ResponseCode.RESULT_ERROR.ordinal());
            BillingConstants.ResponseCode responseCode = BillingConstants.ResponseCode.fromOrdinal(
                    responseCodeIndex);
            BaseRequest request = requestsById.get(requestId);
            if (request != null) {
                request.onResult(responseCode);
            }
            requestsById.remove(requestId);
        }
    }

    /**
     * Attaches the given context as this service's base, so Context calls such as bindService and
     * getPackageName go through it.
     */
    public final void setContext(Context context) {
        attachBaseContext(context);
    }

    /**
     * unbindService throws IllegalArgumentException when not bound; that case is ignored.
     */
    public final void unbind() {
        try {
            unbindService(this);
        } catch (IllegalArgumentException e) {
        }
    }

    public final boolean checkBillingSupported(String itemType) {
        return new CheckSupportedRequest(itemType).enqueue();
    }

    public final boolean requestPurchase(String itemId, String itemType,
            String developerPayload) {
        return new PurchaseRequest(itemId, itemType,
                null).enqueue();
    }

    /**
     * startId is the onStart id used for stopSelf, or -1 for requests made outside onStart.
     * requestId holds what the last sendRequest returned.
     */
    abstract class BaseRequest {
        final int startId;
        protected long requestId;

        public BaseRequest(int startId) {
            this.startId = startId;
        }

        /**
         * Returns true when sent now or queued behind a successful bind. When binding fails,
         * onResult receives RESULT_BILLING_UNAVAILABLE and false is returned.
         */
        public final boolean enqueue() {
            boolean done = execute();
            if (!done) {
                if (bindMarketService()) {
                    pendingRequests.add(this);
                    return true;
                }
                onResult(BillingConstants.ResponseCode.RESULT_BILLING_UNAVAILABLE);
            }
            return done;
        }

        /**
         * Returns true whenever sendRequest completes, even with a negative id, which is simply
         * not tracked. Returns false when there is no binder or a RemoteException occurs.
         */
        public final boolean execute() {
            if (marketService != null) {
                try {
                    requestId = sendRequest();
                    if (requestId >= 0) {
                        requestsById.put(requestId, this);
                    }
                    return true;
                } catch (RemoteException e) {
                    onRemoteException(e);
                }
            }
            return false;
        }

        protected abstract long sendRequest() throws RemoteException;

        /**
         * Every request carries these three keys, and subclasses add their own.
         */
        protected final Bundle makeRequestBundle(String method) {
            Bundle request = new Bundle();
            request.putString("BILLING_REQUEST", method);
            request.putInt("API_VERSION", 2);
            request.putString("PACKAGE_NAME", getPackageName());
            return request;
        }

        /**
         * Clearing the binder makes the next execute fail, which leads to rebinding.
         */
        protected void onRemoteException(RemoteException e) {
            Log.w("BillingService", "remote billing service crashed");
            marketService = null;
        }

        /**
         * By default the result is ignored.
         */
        protected void onResult(BillingConstants.ResponseCode responseCode) {
        }

        protected static void checkResponseCode(Bundle response) {
            BillingConstants.ResponseCode.fromOrdinal(response.getInt("RESPONSE_CODE"));
        }
    }

    final class ConfirmRequest extends BaseRequest {
        final String[] notifyIds;

        public ConfirmRequest(int startId, String[] notifyIds) {
            super(startId);
            this.notifyIds = notifyIds;
        }

        @Override
        protected final long sendRequest() throws RemoteException {
            Bundle request = makeRequestBundle("CONFIRM_NOTIFICATIONS");
            request.putStringArray("NOTIFY_IDS", notifyIds);
            Bundle response = marketService.sendBillingRequest(request);
            checkResponseCode(response);
            return response.getLong("REQUEST_ID",
                    BillingConstants.NO_REQUEST_ID);
        }
    }

    /**
     * A fresh nonce is made on each send. If the remote call fails, the nonce is removed again.
     */
    final class PurchaseInfoRequest extends BaseRequest {
        long nonce;
        final String[] notifyIds;

        public PurchaseInfoRequest(int startId, String[] notifyIds) {
            super(startId);
            this.notifyIds = notifyIds;
        }

        @Override
        protected final long sendRequest() throws RemoteException {
            nonce = BillingSecurity.generateNonce();
            Bundle request = makeRequestBundle(
                    "GET_PURCHASE_INFORMATION");
            request.putLong("NONCE", nonce);
            request.putStringArray("NOTIFY_IDS", notifyIds);
            Bundle response = marketService.sendBillingRequest(request);
            checkResponseCode(response);
            return response.getLong("REQUEST_ID",
                    BillingConstants.NO_REQUEST_ID);
        }

        @Override
        protected final void onRemoteException(RemoteException e) {
            super.onRemoteException(e);
            BillingSecurity.removeNonce(nonce);
        }
    }

    /**
     * The result is taken directly from this response, and dispatched as true only when
     * RESPONSE_CODE equals the RESULT_OK ordinal. onResult reports false, which is the path taken
     * when enqueue cannot bind.
     */
    final class CheckSupportedRequest extends BaseRequest {
        public String itemType = null;

        public CheckSupportedRequest(String itemType) {
            super(-1);
            this.itemType = itemType;
        }

        @Override
        protected final long sendRequest() throws RemoteException {
            Bundle request = makeRequestBundle("CHECK_BILLING_SUPPORTED");
            if (itemType != null) {
                request.putString("ITEM_TYPE", itemType);
            }
            Bundle checkSupportedResult = marketService.sendBillingRequest(request);
            boolean isBillingSupported = checkSupportedResult
                    .getInt("RESPONSE_CODE") == BillingConstants.ResponseCode.RESULT_OK.ordinal();
            BillingUtil.dispatchRestoreComplete(isBillingSupported,
                    this.itemType);
            return BillingConstants.NO_REQUEST_ID;
        }

        @Override
        protected final void onResult(BillingConstants.ResponseCode responseCode) {
            BillingUtil.dispatchRestoreComplete(false, this.itemType);
        }
    }

    public final class PurchaseRequest extends BaseRequest {
        // サービスパラメータ
        public final String itemId;
        public final String developerPayload;
        public final String itemType;

        public PurchaseRequest(String itemId, String itemType,
                String developerPayload) {
            super(-1);
            this.itemId = itemId;
            this.developerPayload = developerPayload;
            this.itemType = itemType;
        }

        @Override
        protected final long sendRequest() throws RemoteException {
            Bundle purchaseRequest = makeRequestBundle("REQUEST_PURCHASE");
            purchaseRequest.putString("ITEM_ID", this.itemId);
            purchaseRequest.putString("ITEM_TYPE", this.itemType);
            if (this.developerPayload != null) {
                purchaseRequest.putString("DEVELOPER_PAYLOAD", this.developerPayload);
            }
            Bundle response = marketService.sendBillingRequest(purchaseRequest);
            PendingIntent pendingIntent = (PendingIntent) response.getParcelable("PURCHASE_INTENT");
            // With no PendingIntent, the error is logged and NO_REQUEST_ID returned. Otherwise the
            // purchase screen is launched before the request id is returned.
            if (pendingIntent == null) {
                Log.e("BillingService", "Error with requestPurchase");
                return BillingConstants.NO_REQUEST_ID;
            } else {
                BillingUtil.startIntent(pendingIntent, new Intent());
                return response.getLong("REQUEST_ID",
                        BillingConstants.NO_REQUEST_ID);
            }
        }

        @Override
        protected final void onResult(BillingConstants.ResponseCode responseCode) {
            BillingUtil.dispatchPurchaseResponse(this, responseCode);
        }
    }

    /**
     * Like PurchaseInfoRequest, this sends a per-request nonce and removes it again if the remote
     * call fails.
     */
    public final class RestoreRequest extends BaseRequest {
        long nonce;

        public RestoreRequest() {
            super(-1);
        }

        @Override
        protected final long sendRequest() throws RemoteException {
            nonce = BillingSecurity.generateNonce();
            Bundle restore = makeRequestBundle("RESTORE_TRANSACTIONS");
            restore.putLong("NONCE", nonce);
            Bundle response = marketService.sendBillingRequest(restore);
            checkResponseCode(response);
            return response.getLong("REQUEST_ID",
                    BillingConstants.NO_REQUEST_ID);
        }

        @Override
        protected final void onRemoteException(RemoteException e) {
            super.onRemoteException(e);
            BillingSecurity.removeNonce(nonce);
        }

        @Override
        protected final void onResult(BillingConstants.ResponseCode responseCode) {
            BillingUtil.dispatchRestoreResponse(this, responseCode);
        }
    }
}
