package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.pay.googlemarket.BillingService;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * This class is used to query the purchase status after a payment to Google
 * is completed and to request subscriptions.
 */
public final class PayQuery {
    Activity activity;
    private Handler mHandler;
    private PayDatabase database;
    private Observer observer;
    private BillingService billingService;
    private Callback2 callback;

    /**
     * See if the user has any purchased transactions in the database
     *
     * @param database
     *            the database object
     * @return a set of the purchased product IDs
     */
    public static Set<String> getPurchasedIds(PayDatabase database) {
        Set<String> purchasedIds = null;
        if (database != null) {
            Cursor c = database.queryPurchased();
            if(c != null){
	            purchasedIds = new HashSet<String>();
	            try {
	                final int productIdCol = c.getColumnIndexOrThrow(PayDatabase.PurchasedColumns._ID);
	                while (c.moveToNext()) {
	                    final String id = c.getString(productIdCol);
	                    purchasedIds.add(id);
	                }
	            } finally {
	                c.close();
	            }
	        }
        }
        return purchasedIds;
    }

    /**
     * Creates the query helper for the given activity.
     *
     * @param activity
     *            the activity that is posting this request
     * @param c
     *            notified when a purchase completes
     */
    public PayQuery(final Activity activity,Callback2 c) {
        this.activity = activity;
        this.callback = c;

        mHandler = new Handler();
        billingService = new BillingService();
        billingService.setContext(activity);
        database = new PayDatabase(activity);

        // This is used to listen to changes in the purchase status of an
        // in-app item.
        observer = new Observer(mHandler);
    }

    /**
     * Releases the database and service objects that were created in the
     * constructor.
     */
    public void onFinish() {
        PurchaseObserver o = observer;
        BillingUtil.clearObserver();

        database.close();
        billingService.unbind();
    }

    /* get the ready to receive notifications */
    public void onStart() {
        BillingUtil.setObserver(observer);
    }

    private static final String DB_INITIALIZED_KEY = "db_initialized" + ServerConfig.appVersion;
    /**
     * Handles the billing results for this query.
     */
    final class Observer extends PurchaseObserver {
        public Observer(final Handler handler) {
            super(activity, handler);
        }

        @Override
        public void onPurchaseStateChanged(BillingConstants.PurchaseState purchaseState, String itemId) {
            if (purchaseState == BillingConstants.PurchaseState.PURCHASED) {

                // 通知后台该笔订单
                String orderId = findHistoryId(itemId);
                PayUtils.sendNoticePipeline("gmarket", orderId,
                        OfficeApp.getInstance().getChannelId());
                if (callback != null) {
                    callback.onComplete();
                }
            }

        }

        // This is the callback for {@link BillingService#requestPurchase}
        @Override
        public void onPurchaseResponse(BillingConstants.ResponseCode code) {
            // Failed purchase requests are not reported to the user.
        }

        // This is the callback for {@link BillingService#restoreTransactions}
        @Override
        public void onRestoreResponse(BillingConstants.ResponseCode code) {
            if (code == BillingConstants.ResponseCode.RESULT_OK) {
                final SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean(DB_INITIALIZED_KEY, true);
                edit.commit();
            }
        }

        // This is the callback for {@link BillingService#checkBillingSupported}
        @Override
        public void onRestoreComplete(final boolean isSupported,final String type) {
            if(!type.equals("subs"))
                return;
            if (isSupported) {
                boolean restored = false;
                SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
                restored = prefs.getBoolean(DB_INITIALIZED_KEY, false);
                if (!restored) {
                    // Reset the db before restoring the transactions.
                    database.resetDatabase();
                    billingService.restoreTransactions();
                }
            } else {
                String helpUrl = activity.getString(R.string.help_url);
                if(helpUrl.contains("%lang%") || helpUrl.contains("%region%")){
                    Locale locale = Locale.getDefault();
                    helpUrl = helpUrl.replace("%lang%", locale.getLanguage().toLowerCase())
                            .replace("%region%", locale.getCountry().toLowerCase());
                }
                final Uri u = Uri.parse(helpUrl);
                CustomDialog builder = new CustomDialog(activity,CustomDialog.IconType.alert);
                builder.setTitle(R.string.subscriptions_not_supported_title);
                builder.setMessage4(R.string.subscriptions_not_supported_message);
                builder.setPositiveButton(android.R.string.ok, null);

                builder.setNegativeButton(R.string.learn_more,new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int item) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, u);
                        activity.startActivity(intent);
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * 根据商品id查找购买记录的id
     * @param productId
     * @return 返回购买记录id
     */
    private String findHistoryId(String productId) {
        String recordId = null;
        Cursor c = database.queryHistory();
        if(c != null){
            try {
                int productIdIndex = c.getColumnIndexOrThrow(PayDatabase.HistoryColumns.PRODUCT_ID);
            while (c.moveToNext()) {
                String tmp = c.getString(productIdIndex);
                if (tmp.equals(productId)) {
                    recordId = c.getString(c.getColumnIndexOrThrow(PayDatabase.HistoryColumns._ID));
                    break;
                }
            }
            }finally{
                c.close();
            }
        }
        return recordId;
    }

    // 请求订阅
    public void requestSubscription(String item) {
        billingService.checkBillingSupported("subs");
        billingService.requestPurchase(item, "subs",null);
    }
}
