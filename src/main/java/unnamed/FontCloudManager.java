/*
 * Coordinates cloud font access through one process-wide instance. It reconnects the account,
 * lazily creates a download session for the signed-in user, and forwards font queries, downloads
 * and Google Play order bind, rebind and unbind requests to the account's font service. Server
 * support is cached in the static supportCode, where -2 means not yet known; checkSupport fills
 * it, and logout or dispose reset it. setLogoutCallback registers the broadcast receiver and
 * network listener that dispose later removes. Many order and query calls swallow RestException
 * and return null instead.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import cn.norvavio.R;
import cn.norvavio.moffice.OfficeApp;

import java.util.ArrayList;
import java.util.List;

public class FontCloudManager {
    final static String TAG = FontCloudManager.class.getSimpleName();
    /**
     * Singleton slot: getInstance fills it without locking, and dispose clears it, so a later
     * getInstance builds a fresh manager.
     */
    private static FontCloudManager instance = null;
    private Context mContext;
    private CloudSessionManager accountManager;
    private BillingManager purchaseBinder;
    /**
     * Shared by every instance. checkSupport queries the server only while this holds -2.
     */
    static int supportCode = -2;
    /**
     * Package-visible so CloudReceiver can drop it on logout. ensureCloudSession creates it on
     * demand.
     */
    DownloadClient cloudSession;
    /**
     * Created and registered by the first setLogoutCallback call; null before that.
     */
    private BroadcastReceiver cloudReceiver;
    Runnable logoutCallback;
    private String deviceId;
    /**
     * Stays true until checkPersistData either finds no stored purchases or binds them with status
     * 1. resetPersistCheck turns it back on.
     */
    private boolean needPersistCheck = true;
    private OfficeApp.NetworkListener userStateListener = new OfficeApp.NetworkListener() {
        @Override
        public void onConnectionChanged() {
            if (NetworkHttpUtil.isNetworkAvailable(mContext)) {
                syncCloudFonts();
                refreshState();
            }
        }
    };

    /**
     * Initialises the shared account manager immediately. deviceId is the app channel, and it is
     * copied into every OrderInfo built here.
     */
    private FontCloudManager(Context context) {
        mContext = context;
        accountManager = CloudSessionManager.getInstance(mContext);
        accountManager.init();
        deviceId = WarnDialogs.getAppChannel();
    }

    /**
     * Returns null while there is no connection or no user. Once created, the session is reused
     * until logout or dispose clears it, even if the connection's user changes later.
     */
    private DownloadClient ensureCloudSession() {
        CloudConnection connection = accountManager.getConnection();
        if (cloudSession == null && connection != null && connection.getUser() != null) {
            cloudSession = new DownloadClient(mContext, connection.getUser());
        }
        return cloudSession;
    }

    private void syncCloudFonts() {
        String tag = TAG;
        // Reconnects only when the network is available and the account is not already logged in,
        // and does the work on the worker thread.
        if (NetworkHttpUtil.isNetworkAvailable(mContext.getApplicationContext()) && !accountManager.isLoggedIn()) {
            WorkerThread.post(new Runnable() {
                @Override
                public void run() {
                    // Reconnects only if a saved login session exists.
                    if (LoginSession.getInstance().hasSession()) {
                        accountManager.reconnect();
                        String tag = TAG;
                    }
                }
            });
        }
    }

    public static boolean isFontCloudEnabled() {
        return CloudSettingConfig.getInstance().isCloudFontEnabled();
    }

    /**
     * Precondition: the account manager has a connection, because the result of getConnection is
     * dereferenced directly.
     */
    private FileService getFontService() {
        return (FileService) accountManager.getConnection().getService("service.font");
    }

    public static int getSupportCode() {
        return supportCode;
    }

    public static void resetSupportCode() {
        supportCode = -2;
    }

    /**
     * Returns null when the service throws RestException; checkSupport treats that as a reason
     * to retry. The cancel flag is true only when the stored value is exactly "on", so a missing
     * key counts as not cancelled.
     */
    private Integer querySupport() {
        String versionName = mContext.getString(R.string.app_version);
        String packageName = WarnDialogs.getPackageName(mContext);
        String locale = ServerConfig.locale;
        String cancelState = CloudSettingConfig.getInstance().store.get("KEY_USERCANCEL_CLOUDFONT");
        boolean isCancel = cancelState != null && cancelState.equals("on");
        // This is null when no billing manager is set or when it returns no item list.
        List<OrderInfo> list = getSubscriptions();
        Integer result = null;
        try {
            result = getFontService().queryFontSupport(packageName, versionName, deviceId, locale, isCancel, list);
        } catch (RestException ignored) {}
        return result;
    }

    /**
     * Not synchronized. The first caller's context is kept for the whole life of the instance.
     */
    public static FontCloudManager getInstance(Context context) {
        if (instance == null) {
            instance = new FontCloudManager(context);
        }
        return instance;
    }

    /**
     * Stores the inverse flag: enabled=false records that the user cancelled cloud fonts.
     */
    public static void enableCloud(boolean enabled) {
        CloudSettingConfig.getInstance().setUserCancelCloudFont(!enabled);
    }

    /**
     * Converts each stored purchase into an OrderInfo tagged with the locale, the googleplay
     * channel and deviceId, then binds the whole list in one request. Returns null on
     * RestException.
     */
    private BindResult queryBindState(List<PurchaseInfo> purchaseInfos) {
        String tag = TAG;
        List<OrderInfo> list = new ArrayList<>();
        for (PurchaseInfo info : purchaseInfos) {
            list.add(new OrderInfo(info.orderId, info.purchaseType, info.packageName, info.productId, info.purchaseTime, info.purchaseState, info.token, ServerConfig.locale, "googleplay", deviceId));
        }
        BindResult result = null;
        try {
            result = getFontService().bindOrderList(list);
        } catch (RestException ignored) {}
        return result;
    }

    public final void refreshState() {
        // All four conditions must hold: a session exists, the connection is online, cloud use is
        // allowed, and cloud fonts are enabled. If any fails, nothing is cleaned.
        if (ensureCloudSession() == null || !isLoggedIn() || !isOnline() || !CloudSettingConfig.getInstance().isCloudFontEnabled()) {
            return;
        }

        cloudSession.cleanup(4);
        cloudSession.cleanup(3);
    }

    public final FileInfo2[] getFonts() {
        return getFontService().getFontFiles(1);
    }

    public final int getFontCount() {
        return getFontService().countFonts();
    }

    public final void resetPersistCheck() {
        needPersistCheck = true;
    }

    /**
     * Retries binding the purchases saved in the font_purchase_persist store. The store is cleared
     * and the check switched off only when the bind returns status 1, so a null or different
     * status keeps both for the next call. A missing or empty list switches the check off at once.
     */
    public final void checkPersistData() {
        if (needPersistCheck) {
            PurchaseStore store = new PurchaseStore("font_purchase_persist");
            List<PurchaseInfo> infos = store.getProductInfos();
            if (infos != null && infos.size() > 0) {
                String tag = TAG;
                String msg = "checkPurchaseDataPersistenceUnbind :" + infos.get(0).toString();
                BindResult result = queryBindState(infos);
                if (result != null && result.getStatus() == 1) {
                    String tag1 = TAG;
                    store.clear();
                    needPersistCheck = false;
                }
            } else {
                needPersistCheck = false;
            }

        }
    }

    /**
     * Returns null when the service call throws RestException.
     */
    public final ExpiredOrderInfo getFontInfo() {
        try {
            String tag = TAG;
            return getFontService().getExpiredOrder();
        } catch (RestException ignored) {
            return null;
        }
    }

    /**
     * Creates the download session first if a user is available, then starts its service; without
     * a user this does nothing.
     */
    public final void clearCloudSession() {
        if (ensureCloudSession() != null) {
            cloudSession.startService();
        }
    }

    public final String getAccountName() {
        // Returns null when no session can be created.
        return ensureCloudSession() != null ? cloudSession.getCurrentId() : null;
    }

    public final int getAccountStatus() {
        // Returns 0 when no session can be created.
        return ensureCloudSession() != null ? cloudSession.getCurrentProgress() : 0;
    }

    public final void refreshAccount() {
        if (ensureCloudSession() != null) {
            cloudSession.retryCurrent();
        }
    }

    public final boolean isOnline() {
        return CloudSettingConfig.getInstance().canUseCloud(mContext);
    }

    /**
     * Asks the server at most three times, sleeping 100 ms after each null answer and ignoring
     * interrupts. Example: the answers null, null, 5 store 5 after two sleeps, while three nulls
     * leave supportCode at -2, so a later call tries again. This blocks the calling thread for up
     * to about 300 ms plus the request times.
     */
    public final void checkSupport() {
        if (supportCode == -2) {
            int retryCount = 0;
            Integer code = null;
            while (code == null && retryCount < 3) {
                code = querySupport();
                if (code == null) {
                    retryCount++;
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException ignored) {
                    }
                } else {
                    break;
                }
            }
            if (code != null) {
                supportCode = code;
                String tag = TAG;
                String msg = "doCheckSupport code:" + supportCode;
            }

        }
    }

    /**
     * Keeps only subscription purchases whose product id contains googleplay_font. Returns null
     * when no billing manager is set or it returns no item list, and an empty list when nothing
     * matches.
     */
    public final List<OrderInfo> getSubscriptions() {
        List<OrderInfo> orderInfoList = null;
        if (purchaseBinder != null) {
            List<PurchaseInfo> list = purchaseBinder.getOwnedItems();
            if (list != null) {
                orderInfoList = new ArrayList<>();
                for (PurchaseInfo info : list) {
                    if (info.purchaseType.equals("subs") && info.productId.contains("googleplay_font")) {
                        OrderInfo orderInfo = new OrderInfo(info.orderId, info.purchaseType, info.packageName, info.productId, info.purchaseTime, info.purchaseState, info.token, ServerConfig.locale, "googleplay", deviceId);
                        orderInfoList.add(orderInfo);
                        String tag = TAG;
                        String msg = "doCheckSupport() getAllPurchasesBindRequest :" + info.orderId;
                    }
                }
            }
        }
        return orderInfoList;
    }

    /**
     * Builds an unbind record for the given Google Play order id and package, using the current
     * locale. Returns null on RestException.
     */
    public final UnbindResult unbindOrder(String str, String packageName) {
        String tag = TAG;
        String msg = "unBindGooglePlayOrder:" + str;
        OrderRecord orderRecord = new OrderRecord();
        orderRecord.setOrderId(str);
        orderRecord.setRuleType("googleplay");
        orderRecord.setPackageName(packageName);
        orderRecord.setLanguage(ServerConfig.locale);
        UnbindResult result = null;
        try {
            result = getFontService().unbindRecord(orderRecord);
        } catch (RestException ignored) {}
        return result;
    }

    public final BindResult bindOrder(PurchaseInfo purchaseInfo) {
        OrderInfo order = new OrderInfo(purchaseInfo.orderId, purchaseInfo.purchaseType, purchaseInfo.packageName, purchaseInfo.productId, purchaseInfo.purchaseTime, purchaseInfo.purchaseState, purchaseInfo.token, ServerConfig.locale, "googleplay", deviceId);
        BindResult result = null;
        try {
            String tag = TAG;
            String msg = "bindGooglePlayOrder:" + purchaseInfo.orderId;
            result = getFontService().bindRecord(order);
        } catch (RestException ignored) {
        }
        return result;
    }

    /**
     * Binds the new purchase and names the order it replaces, all in a single service call.
     * Returns null on RestException.
     */
    public final BindResult rebindOrder(PurchaseInfo purchasesInfo, String originOrderId) {
        String tag = TAG;
        String msg = "rebindGooglePlayOrder bindGooglePlayOrder:" + purchasesInfo.orderId + " unbindOrder:" + originOrderId;
        OrderInfo order = new OrderInfo(purchasesInfo.orderId, purchasesInfo.purchaseType, purchasesInfo.packageName, purchasesInfo.productId, purchasesInfo.purchaseTime, purchasesInfo.purchaseState, purchasesInfo.token, ServerConfig.locale, "googleplay", deviceId);
        BindResult result = null;
        try {
            result = getFontService().rebindRecord(order, originOrderId);
        } catch (RestException ignored) {
        }
        return result;
    }

    /**
     * Precondition: a billing manager is set, because purchaseBinder is dereferenced directly here
     * and in addPurchaseListener.
     */
    public final void addBinderListener(BillingManager.PurchaseListener listener) {
        purchaseBinder.queryInventory(listener);
    }

    public final void addPurchaseListener(ExpiredOrderInfo expiredOrderInfo) {
        purchaseBinder.handlePurchase(expiredOrderInfo);
    }

    public final FontFile[] queryFonts(String query, String orderBy, String giveCount, String haveOrder, String isPaging) {
        FontFile[] fonts = null;
        try {
            String tag = TAG;
            fonts = getFontService().findFonts(query, orderBy, giveCount, haveOrder, isPaging);
        } catch (RestException ignored) {}
        return fonts;
    }

    /**
     * Sends the same request as unbindOrder, with the order id and package taken from the
     * purchase.
     */
    public final UnbindResult unbindPurchase(PurchaseInfo purchasesInfo) {
        String id = purchasesInfo.orderId;
        String tag = TAG;
        String msg = "unBindGooglePlayOrder:" + id;
        OrderRecord orderRecord = new OrderRecord();
        orderRecord.setOrderId(id);
        orderRecord.setRuleType("googleplay");
        orderRecord.setPackageName(purchasesInfo.packageName);
        orderRecord.setLanguage(ServerConfig.locale);
        UnbindResult result = null;
        try {
            result = getFontService().unbindRecord(orderRecord);
        } catch (RestException ignored) {
        }
        return result;
    }

    /**
     * Releases resources in this order: the download session, billing, the receiver, the network
     * listener, then the singleton, the context and the account manager. If unregistering the
     * receiver throws IllegalArgumentException, the exception is ignored and cloudReceiver keeps
     * its value. After this, the instance must not be used, because mContext is null; getInstance
     * creates a new one.
     */
    public final void dispose() {
        if (cloudSession != null) {
            cloudSession.unbind();
            cloudSession = null;
        }
        if (purchaseBinder != null) {
            purchaseBinder.dispose();
            purchaseBinder = null;
        }
        try {
            mContext.unregisterReceiver(cloudReceiver);
            cloudReceiver = null;
        } catch (IllegalArgumentException ignored) {}
        OfficeApp.getInstance().removeNetworkListener(userStateListener);
        instance = null;
        mContext = null;
        if (accountManager != null) {
            accountManager.dispose();
            accountManager = null;
        }
        supportCode = -2;
        logoutCallback = null;
    }

    public final FileInfo2[] getFontsByName(String name) {
        return getFontService().findFontsByName(name);
    }

    public final FileInfo2 getFontInfoByName(String name) {
        return getFontService().findFontInfo(name);
    }

    public final boolean isFontSupported(String name) {
        return getFontService().isFontAvailable(name);
    }

    public final boolean hasFont(String name) {
        // Queues a download task for the named font. Returns false when there is no session or
        // when addTask returns false.
        return ensureCloudSession() != null && cloudSession.addTask(name, "service.font");
    }

    public final DownloadEntry getFontFileInfo(String name) {
        return ensureCloudSession() != null ? cloudSession.getTask(name) : null;
    }

    public final boolean isFontDownloaded(String name) {
        // Returns the result of removeTask for the name, or false when there is no session.
        return ensureCloudSession() != null && cloudSession.removeTask(name);
    }

    public final BindResult bindOrders(List<OrderInfo> orderList) {
        String tag = TAG;
        BindResult result = null;
        try {
            result = getFontService().bindOrderList(orderList);
        } catch (RestException ignored) {}
        return result;
    }

    /**
     * Records an analytics event, then queues every name in a single call. Without a session it
     * does nothing and records no event.
     */
    public final void downloadFonts(List<String> fontNames) {
        if (ensureCloudSession() != null) {
            OfficeApp.getInstance().trackEvent(mContext, "writer_fontsettings_download");
            cloudSession.addTasks(fontNames, "service.font");
        }
    }

    /**
     * Replaces the callback on every call but registers the broadcast receiver only once. The
     * network listener is passed to addNetworkListener on every call.
     */
    public final void setLogoutCallback(Runnable callback) {
        logoutCallback = callback;
        if (cloudReceiver == null) {
            cloudReceiver = new CloudReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("cn.norvavio.moffice.cloudbroadcast");
            mContext.registerReceiver(cloudReceiver, filter);
        }
        OfficeApp.getInstance().addNetworkListener(userStateListener);
    }

    /**
     * Restarts billing setup if a billing manager exists, tries to restore the session, and
     * rebuilds the font cache on the worker thread.
     */
    public final void onResume() {
        if (purchaseBinder != null) purchaseBinder.startSetup();
        syncCloudFonts();
        WorkerThread.post(new Runnable() {
            @Override
            public void run() {
                CloudUtils.refreshFontCache();
            }
        });
    }

    /**
     * True only when a connection exists and reports itself online.
     */
    public final boolean isLoggedIn() {
        return accountManager.getConnection() != null && accountManager.getConnection().isOnline();
    }
}
