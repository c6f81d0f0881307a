package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Market动作回调。Receives billing results and passes purchase state changes
 * to the UI thread through a handler.
 */
public abstract class PurchaseObserver {
    private final Activity activity;
    private final Handler mHandler;

    public PurchaseObserver(Activity activity, Handler handler) {
        this.activity = activity;
        mHandler = handler;
        try {
            startIntentSender = this.activity.getClass().getMethod("startIntentSender", START_INTENT_SENDER_SIG);
        } catch (SecurityException e) {
            startIntentSender = null;
        } catch (NoSuchMethodException e) {
            // startIntentSender is unavailable; launchIntent falls back to
            // PendingIntent.send.
            startIntentSender = null;
        }

    }
    /**
     * 购买结果回调
     * @param purchaseState 
     * @param productId 商品id
     */
    abstract public void onPurchaseStateChanged(BillingConstants.PurchaseState purchaseState, String productId);
    
    /**
     * Posts a purchase state change to the handler's thread. 充值结果返回
     */
    final void postPurchaseState(final BillingConstants.PurchaseState purchaseState, final String productId, final int quantity,
                                 final long purchaseTime, final String developerPayload) {
        mHandler.post(new Runnable() {
            public void run() {
                onPurchaseStateChanged(purchaseState, productId);
            }
        });
    }

    /**
     * Called with the response code of a purchase request. 充值结果响应返回
     */
    abstract public void onPurchaseResponse(BillingConstants.ResponseCode code);

    /**
     * Called with the response code of a restore request. 订单恢复结果返回
     */
    abstract public void onRestoreResponse(BillingConstants.ResponseCode code);

    /**
     * Reports whether billing of the given item type is supported.
     */
    abstract public void onRestoreComplete(boolean isSupported,final String type);
    
    /**
     * Argument types of Activity.startIntentSender.
     */
    private static final Class<?>[] START_INTENT_SENDER_SIG = new Class[] { IntentSender.class, Intent.class,
            int.class, int.class, int.class };

    /**
     * The {@link Activity#startIntentSender} method, or null if it is unavailable.
     */
    private Method startIntentSender;

    /**
     * An array of arguments to pass to {@link #startIntentSender}. Re-use this
     * array to avoid allocating it each time it is used.
     */
    private Object[] args = new Object[5];

    /**
     * Launches a pending intent from the observed activity.
     */
    final void launchIntent(PendingIntent pendingIntent, Intent intent) {
        if (startIntentSender != null) {
            try {
                // Calls Activity.startIntentSender(sender, intent, 0, 0, 0)
                // through reflection.
                args[0] = pendingIntent.getIntentSender();
                args[1] = intent;
                args[2] = Integer.valueOf(0);
                args[3] = Integer.valueOf(0);
                args[4] = Integer.valueOf(0);
                startIntentSender.invoke(activity, args);
            } catch (Exception e) {
                Log.e("PurchaseObserver", "error starting activity", e);
            }
            return;
        }

        // Fallback without startIntentSender.
        try {
            pendingIntent.send(activity, 0 /* code */, intent);
        } catch (PendingIntent.CanceledException e) {
            Log.e("PurchaseObserver", "error starting activity", e);
        }
    }
}
