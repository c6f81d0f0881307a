/*
 * Reacts to billing results by binding or unbinding orders through PurchaseOrderManager on a
 * worker thread, then starting a full record-list sync once the server accepts. Warnings are shown
 * on the calling thread without waiting for the worker. On the matching app channel, products
 * whose id contains 'test' are routed to test helpers that unbind, or rebind with built purchase
 * data.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice_eng.R;

import org.json.JSONException;

import java.util.Date;

public final class PurchaseCallbackHandler implements BillingManager.PurchaseListener {
	private Context mContext;
	private HistoryRecordPanel tipView;
	private static final String TAG = null;

	public PurchaseCallbackHandler(Context context,
			HistoryRecordPanel panel) {
		mContext = context;
		tipView = panel;
	}

	@Override
	public void onPurchaseResult(final BillingManager.PurchaseResult result) {
		// Code 0 rebinds the purchased item against its own order id, and any non-null response
		// triggers a sync without its status being checked.
		if (result.code == 0) {
			 
			 WorkerThread.post(new Runnable() {
					@Override
					public void run() {
						SyncHistoryResponse response = PurchaseOrderManager.getInstance(mContext).rebindGooglePlayOrder(	result.item, result.purchase.getOrderId());
						 
						if (response != null) {
							String tag = TAG;
							PurchaseOrderManager.resetLastResultCode();
							syncOrders();
						}
					}
				});
		} else if (result.code == 2) {
			// Code 2 unbinds the item's order and syncs only on status 1. The cancel warning below
			// is shown at once, independent of the worker.
			WorkerThread.post(new Runnable() {
				@Override
				public void run() {
					HistoryResponse response = PurchaseOrderManager.getInstance(mContext).unbindGooglePlayOrderByItem(	result.item);
					 
					if (response != null) {
						if (response.getResponseStatus() == 1) {
							String tag = TAG;
							PurchaseOrderManager.resetLastResultCode();
							syncOrders();
						}
					}
				}
			});
			WarnDialogs.showWarning(mContext, (R.string.documentmanager_history_purchase_checkorder_cancel), null);
		} else {
			// test:
			String productId = result.purchase.getProductId();
			// For any other code, test products on the matching channel go to purchaseTest;
			// everything else leaves the panel's tab and shows the check-order warning.
			if ("en00001".equals(WarnDialogs.getAppChannel()) && productId.contains("test")) {
				purchaseTest(mContext, result.purchase.getOrderId());
			} else {
				tipView.exitToDefaultTab();
				WarnDialogs.showWarning(mContext, (R.string.documentmanager_history_purchase_checkorder_tip), null);
			}
		}

	}

	@Override
	public void onPurchaseError(final ExpiredOrderInfo orderInfo) {
		// Errors follow the same split: test orders are unbound, while others reset the panel tab
		// and show the check-order warning.
		if ("en00001".equals(WarnDialogs.getAppChannel()) && orderInfo.getProductId().contains("test")) {
			unbindTest(mContext, orderInfo.getOrderId());
			WarnDialogs.showWarning(mContext, (R.string.documentmanager_history_purchase_checkorder_cancel), null);
		} else {
			tipView.exitToDefaultTab();
			WarnDialogs.showWarning(mContext, (R.string.documentmanager_history_purchase_checkorder_tip), null);
		}

	}

	 
	/**
	 * Starts a full sync of the record list; every caller in this file resets the last result code
	 * first.
	 */
	public final void syncOrders() {
		HistoryManager.getInstance(mContext); 
		HistoryManager.getRecordList().startFullSync();
	}

	/**
	 * Copies the record count from the list's settings into its config.
	 */
	public final void syncRecordCount() {
		HistoryManager.getInstance(mContext); 
		RecordCount recordCount = HistoryManager.getRecordList().getSettings();
		 
		HistoryManager.getInstance(mContext); 		
		HistoryManager.getRecordList().getConfig().setRecordCount(recordCount.getRecordCount());
	}

	// 测试订单：解绑后同步
	private void unbindTest(final Context context, final String orderId) {
		ToastUtil.showText("test unBindGooglePlayOrder!", 1);
		WorkerThread.post(new Runnable() {
			@Override
			public void run() {
				HistoryResponse response = PurchaseOrderManager.getInstance(context).unbindOrder(	orderId, WarnDialogs.getPackageName(context));
				 
				if (response != null) {
					if (response.getResponseStatus() == 1) {
						PurchaseOrderManager.resetLastResultCode();
						syncOrders();
					}
				}
			}
		});
	}

	// 测试订单：用构造的购买信息重新绑定后同步
	private void purchaseTest(final Context context, final String orderId) {

		ToastUtil.showText("test rebindGooglePlayOrder!", 1);

		WorkerThread.post(new Runnable() {

			@Override
			public void run() {
				SyncHistoryResponse response = null;
				try {
					// The purchase data is a JSON string with single-quoted keys, stamped with the
					// current time. A JSONException leaves response null, so no sync runs.
					PurchaseInfo temp = new PurchaseInfo("subs", "{\'orderId\':\'" + WarnDialogs.getPlaceholderId() + "\','packageName':'"
							+ WarnDialogs.getPackageName(context) + "',"
							+ "\'productId\':\'googleplay_history_50_test\',\'purchaseTime\':"
							+ new Date().getTime()
							+ ",\'purchaseState\':0,\'purchaseToken\':\'PURCHASE_TOKEN_PLACEHOLDER\'}","signature");
					response = PurchaseOrderManager.getInstance(context).rebindGooglePlayOrder(temp, orderId);
				} catch (final JSONException e) {
				}
				 
				if (response != null) {
					if (response.getResponseStatus() == 1) {
						PurchaseOrderManager.resetLastResultCode();
						syncOrders();
					}
				}
			}
		});
	}
}
