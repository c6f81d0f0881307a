/*
 * Process-wide gateway for order calls (bind, unbind, rebind and query) to the history record
 * list's data source. getInstance keeps the context passed on first use until dispose clears the
 * singleton. init reads userId and registers a cloud-logout receiver once. Because userId goes
 * into each OrderInfo, bind and rebind send null for it before init. lastResultCode is a static
 * value that reset, logout and dispose all set to -2.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public final class PurchaseOrderManager {

	private static final String TAG = null;
	private static PurchaseOrderManager instance = null;
	Context mContext;

	private String userId;
	private BroadcastReceiver cloudReceiver;
	static int lastResultCode = -2;

	private BillingManager orderWatcher;

	private boolean active = true;

	private PurchaseOrderManager(Context context) {
		mContext = context;
	}

	/**
	 * Fetched on every call, so each request uses the record list's current data source.
	 */
	private DataSource getService() {
		HistoryManager.getInstance(mContext); 
		return HistoryManager.getRecordList().getDataSource();
	}

	public static int getLastResultCode() {
		return lastResultCode;
	}

	public static void resetLastResultCode() {
		lastResultCode = -2;
	}

	/**
	 * Not synchronized; a later call with a different context still returns the first instance.
	 */
	public static PurchaseOrderManager getInstance(Context context) {
		if (instance == null) {
			instance = new PurchaseOrderManager(context);
		}
		return instance;
	}

	public void activate() {
		active = true;
	}

	public void init() {

		userId = WarnDialogs.getAppChannel();

		// The null check keeps repeated init calls from registering a second receiver.
		if (cloudReceiver == null) {
			// 云登出接收
			cloudReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					Bundle b = intent.getExtras();
					if (b != null) {
						String cloudContent = b
								.getString("cn.norvavio.moffice.cloudbroadcastkey");

						// Only the logout value under the broadcast key resets the result code and
						// the configured record count.
						if ("cn.norvavio.moffice.cloudlogout".equals(cloudContent)) {
							lastResultCode = -2;
							HistoryManager.getInstance(mContext); 
							HistoryManager.getRecordList().getConfig()
									.resetRecordCount();
						}
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction("cn.norvavio.moffice.cloudbroadcast");
			mContext.registerReceiver(cloudReceiver, filter);

		}

	}

	public void onResume() {

		if (orderWatcher != null) {
			orderWatcher.startSetup();
		}
	}

	/**
	 * Builds an OrderInfo with the locale, the 'googleplay' rule type and userId; a RestException
	 * leaves the result null.
	 */
	public SyncHistoryResponse bindGooglePlayOrder(PurchaseInfo item) {
		SyncHistoryResponse syncHistoryResponse = null;
		OrderInfo orderInfo = new OrderInfo(item.orderId,
				item.purchaseType, item.packageName, item.productId, item.purchaseTime,
				item.purchaseState, item.token,
				ServerConfig.locale, "googleplay", userId);
		try {
			String TAG = PurchaseOrderManager.TAG;
			String str = "bindGooglePlayOrder:" + item.orderId;
			syncHistoryResponse = getService().bindOrder(orderInfo);
		} catch (RestException e) {
		}
		return syncHistoryResponse;
	}

	public HistoryResponse unbindGooglePlayOrderByItem(PurchaseInfo item) {
		return unbindOrder(item.orderId, item.packageName);
	}

	/**
	 * unbindGooglePlayOrderByItem also ends up here, passing the item's order id and package name.
	 */
	public HistoryResponse unbindOrder(String orderId, String packageName) {
		String TAG = PurchaseOrderManager.TAG;
		String str = "unBindGooglePlayOrder:" + orderId;
		HistoryResponse syncHistoryResponse = null;
		OrderRecord orderRecord = new OrderRecord();
		orderRecord.setOrderId(orderId);
		orderRecord.setRuleType("googleplay");
		orderRecord.setPackageName(packageName);
		orderRecord.setLanguage(ServerConfig.locale);
		try {
			syncHistoryResponse = getService().unbindOrder(orderRecord);
		} catch (RestException e) {
		}

		return syncHistoryResponse;
	}

	public SyncHistoryResponse rebindGooglePlayOrder(PurchaseInfo item,
			String unBindOrderId) {
		String TAG = PurchaseOrderManager.TAG;
		String str = "rebindGooglePlayOrder bindGooglePlayOrder:"
				+ item.orderId + " unbindOrder:" + unBindOrderId;
		SyncHistoryResponse syncHistoryResponse = null;
		OrderInfo orderInfo = new OrderInfo(item.orderId,
				item.purchaseType, item.packageName, item.productId, item.purchaseTime,
				item.purchaseState, item.token,
				ServerConfig.locale, "googleplay", userId);
		try {
			syncHistoryResponse = getService().rebindOrder(orderInfo, unBindOrderId);
		} catch (RestException e) {
		}
		return syncHistoryResponse;
	}

	/**
	 * Returns null when the data source throws RestException.
	 */
	public HistoryProduct[] queryOrders(String productId, String productType,
			String iabOrderId, String packageName, String rl) {
		HistoryProduct[] products = null;
		try {
			String TAG = PurchaseOrderManager.TAG;
			products = getService().queryOrders(productId, productType, iabOrderId,
					packageName, null);
		} catch (RestException e) {
		}
		return products;
	}


	public void dispose() {
		if (orderWatcher != null) {
			orderWatcher.dispose();
			orderWatcher = null;
		}

		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, for example when init never ran. It is caught so the rest of dispose still
		// runs.
		try {
			mContext.unregisterReceiver(cloudReceiver);
			cloudReceiver = null;
		} catch (IllegalArgumentException e) {
		}

		lastResultCode = -2;
		mContext = null;
		// Clearing instance lets the next getInstance build a fresh manager with a new context.
		instance = null;
	}

}
