/*
 * Routes billing results to one static PurchaseObserver. recordPurchase writes the purchase to
 * PayDatabase on a new thread and then posts the new state to the observer. The dispatch and
 * startIntent methods forward to the observer only when one is set.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.norvavio.pay.googlemarket.BillingService;

/*** 协助购买回调方法 ***/
public class BillingUtil {

	/**
	 * 记录交易并通知观察者
	 * 
	 * @param purchaseState
	 *            交易记录结果
	 * @param productId
	 *            商品id
	 * @param orderId
	 *            订单id
	 * @param purchaseTime
	 *            完成时间
	 * @param developerPayload
	 *            开发者定制
	 */
	public static void recordPurchase(final Context context, final BillingConstants.PurchaseState purchaseState,
			final String productId, final String orderId, final long purchaseTime, final String developerPayload) {
		final Context c = context;
		(new Thread(new Runnable() {
			// The write runs on its own thread, where the database is opened and closed, and the
			// product count it returns is passed on as the quantity.
			public void run() {
				final PayDatabase database = new PayDatabase(c);
				// Send it to the UI in a handler
				int res = database.record(orderId, productId, purchaseState, purchaseTime, developerPayload);
				database.close();
				// Uses the same monitor as setObserver and clearObserver, so the observer cannot
				// be swapped between the null check and the call.
				synchronized (BillingUtil.class) {
					if (observer != null) {
						observer.postPurchaseState(purchaseState, productId, res, purchaseTime, developerPayload);
					}
				}
			}
		})).start();

	}

	/** 购买请求响应回调 */
	public static void dispatchPurchaseResponse(BillingService.PurchaseRequest purchaseRequest, BillingConstants.ResponseCode code) {
		if (observer != null) {
			observer.onPurchaseResponse(code);
		}
	}

	/** 订单恢复响应回调 */
	public static void dispatchRestoreResponse(BillingService.RestoreRequest restoreRequest, BillingConstants.ResponseCode code) {
		if (observer != null) {
			observer.onRestoreResponse(code);
		}
	}

	private static PurchaseObserver observer;

	/** 设置监听观察者 */
	public static synchronized void setObserver(PurchaseObserver o) {
		observer = o;
	}

	/** 通过观察者启动PendingIntent */
	public static void startIntent(PendingIntent pendingIntent,
			Intent intent) {
		if (observer != null)
			observer.launchIntent(pendingIntent, intent);
	}

	/** 清除回调 */
	public synchronized static void clearObserver() {
		observer = null;
	}

	/** 恢复完成回调 */
	public static void dispatchRestoreComplete(final boolean supported,final String type) {
		 if(observer !=null){
			 observer.onRestoreComplete(supported,type);
		}
	}

}
