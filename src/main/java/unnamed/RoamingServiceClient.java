/*
 * Binds to a service component in the app's own package and exposes its AIDL interface as plain
 * methods, with one client per process. The ServiceConnection stores the binder proxy and the
 * bound flag. It registers serviceCallback in the document-manager process and copies values read
 * from the service into CloudConfig and RoamingHelper. Most methods call ensureBound, make one
 * remote call, and on a missing connection or a RemoteException return a fixed fallback; some skip
 * ensureBound and act only when already connected. serviceCallback turns service notifications
 * into EventCenter events.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.util.JSONUtil;
import android.widget.Toast;

public final class RoamingServiceClient {

    /**
     * Created once by getInstance; building it starts the bind immediately.
     */
    private static RoamingServiceClient sInstance = null;
    final static String TAG = null;
    /**
     * Set only by the connection callbacks, not by bindService2, so it reads false until
     * onServiceConnected has run.
     */
    private boolean bound = false;
    private Context mContext;
    /**
     * Binder proxy, null before connection and after disconnection; each public method checks it
     * for null before use.
     */
    private RoamingService service;
    private ServiceConnection serviceConnection = new ServiceConnection() {

        public final void onServiceConnected(ComponentName componentName, IBinder binder) {
            // asInterface wraps the binder for the AIDL calls below, and this is the only place
            // where bound becomes true.
            RoamingServiceClient.this.service = RoamingService.Stub.asInterface(binder);
            RoamingServiceClient.this.bound = true;
            // Only the document-manager process registers serviceCallback, so the events it
            // dispatches fire in that process alone.
            if (OfficeApp.getInstance().isDocumentManagerProcess()) {
                try {
                    RoamingServiceClient.this.service.registerListener(ServerConfig.AppType.DOCUMENTMANAGER.name(), RoamingServiceClient.this.serviceCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Tablets get a retry count of 25 and other devices 20; this global is rewritten on
            // every connection.
            if (WindowUtils.isTablet(RoamingServiceClient.this.mContext)) {
                CloudConfig.maxRetryCount = 25;
            } else {
                CloudConfig.maxRetryCount = 20;
            }
            // The four reads share one try, so a RemoteException skips the remaining assignments,
            // which keep their earlier values.
            try {
                CloudConfig.loginUrl = RoamingServiceClient.this.service.getServiceVersion();
                CloudConfig.helpUrl = RoamingServiceClient.this.service.getUserName();
                RoamingHelper.initTempDirs(RoamingServiceClient.this.service.getLastError());
                CloudConfig.trafficLimit = RoamingServiceClient.this.service.getLastSyncTime();
            } catch (RemoteException e2) {
            }
        }

        public final void onServiceDisconnected(ComponentName componentName) {
            // With service null, later calls return their fallbacks, and the next call that uses
            // ensureBound starts a new bind.
            RoamingServiceClient.this.service = null;
            RoamingServiceClient.this.bound = false;
        }
    };

    /**
     * Except for onRoamingChanged, each handler posts its work through UiThread.runOnMainThread.
     */
    private QingServiceCallback serviceCallback = new QingServiceCallback.Stub() {

        public final void onSyncStart() throws RemoteException {
            // Dispatches qing_roamingdoc_do_logout with true, then shows a long toast with the
            // kicked-out string.
            UiThread.runOnMainThread(new Runnable() {
                public final void run() {
                    EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_do_logout, true);
                    Context context = RoamingServiceClient.this.mContext;
                    ToastUtil.show(R.string.documentmanager_qing_roamingdoc_kickedout, Toast.LENGTH_LONG);
                }
            }, false);
        }

        public final void onSyncSuccess() throws RemoteException {
            // Sends the logout event with false and then the upgrade-handling event, in that
            // order.
            UiThread.runOnMainThread(new Runnable() {
                public final void run() {
                    EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_do_logout, false);
                    EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_service_sdk_need_upgrade_handle);
                }
            }, false);
        }

        public final void onSyncFailure() throws RemoteException {
            UiThread.runOnMainThread(new Runnable() {
                public final void run() {
                    // The switch-off event is sent only while isAvailable returns true; a
                    // disconnected service or a failed call suppresses it.
                    if (RoamingServiceClient.this.isAvailable()) {
                        EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_service_switch_off_handle);
                    }
                }
            }, false);
        }

        public final void onSyncCancel() throws RemoteException {
            UiThread.runOnMainThread(new Runnable() {
                public final void run() {
                    EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_refresh_userinfo);
                }
            }, false);
        }

        public final void onRoamingChanged(boolean enabled) throws RemoteException {
            // Dispatched directly on the calling thread rather than posted, with true and the
            // enabled flag as arguments.
            EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_list_refresh_all, true, enabled);
         }
    };

    /**
     * Binding starts here, but the connection arrives later, so calls made before then find
     * service null.
     */
    private RoamingServiceClient(Context context) {
        this.mContext = context;
        bindService2();
    }

    /**
     * Synchronized and guarded by bound. It binds with the explicit class name and action through
     * the application context, so the binding is not tied to the caller's Context.
     */
    private synchronized void bindService2() {
        if (!this.bound) {
            Intent intent = new Intent();
            intent.setClassName(this.mContext, "cn.norvavio.moffice.documentmanager.roaming.service.WPSQingService");
            intent.setAction("cn.norvavio.moffice.qing.service");
            this.mContext.getApplicationContext().bindService(intent, this.serviceConnection, 1);
        }
    }

    /**
     * Rebinds when not bound or when the proxy is gone, then returns bound, which is still false
     * right after a fresh bind; callers ignore this value and test service instead.
     */
    private boolean ensureBound() {
        if (!this.bound || this.service == null) {
            bindService2();
        }
        return this.bound;
    }

    /**
     * Creates the client under the class lock on the first call, which also starts binding; the
     * first Context passed is kept.
     */
    public static synchronized RoamingServiceClient getInstance(Context context) {
        RoamingServiceClient roamingServiceClient;
        synchronized (RoamingServiceClient.class) {
            if (sInstance == null) {
                sInstance = new RoamingServiceClient(context);
            }
            roamingServiceClient = sInstance;
        }
        return roamingServiceClient;
    }

    /**
     * Returns the service's getAuthToken value, or null when not connected or when the call
     * throws.
     */
    public final String getUserId() {
        ensureBound();
        if (this.service != null) {
            try {
                return this.service.getAuthToken();
            } catch (RemoteException e) {
            }
        }
        return null;
    }

    /**
     * Never starts a bind. It returns the service's isLoggedIn value, or false when disconnected
     * or when the call fails.
     */
    public final boolean isAvailable() {
        if (this.service != null) {
            try {
                return this.service.isLoggedIn();
            } catch (RemoteException e) {
            }
        }
        return false;
    }

    /**
     * Returns the task id from startUpload, or -1 when the service is not connected or the remote
     * call throws.
     */
    public final long request(String path, String fileName, String reloadKey, TaskCallbackAdapter callback) {
        ensureBound();
        if (this.service != null) {
            try {
                return this.service.startUpload(path, fileName, reloadKey, callback);
            } catch (RemoteException e) {
            }
        }
        return -1;
    }

    /**
     * Uses the same -1 fallback as request, here for startDownload.
     */
    public final long requestWithExtra(String fileId, String downloadUrl, String extraId, String originalPath, TaskCallbackAdapter callback) {
        ensureBound();
        if (this.service != null) {
            try {
                return this.service.startDownload(fileId, downloadUrl, extraId,originalPath, callback);
            } catch (RemoteException e) {
            }
        }
        return -1;
    }
    /**
     * Used by RoamingManagerProxy.fetchString; returns the id from startSync, or -1 without a
     * connection or on RemoteException.
     */
    public final long requestWithFlag(String filePath, String extraId, String extraParam, boolean flag, TaskCallbackAdapter callback) {
        ensureBound();
        if (this.service != null) {
            try {
                return this.service.startSync(filePath,extraId, extraParam, flag, callback);
            } catch (RemoteException e) {
            }
        }
        return -1;
    }

    /**
     * Calls reportProgress with the arguments in the same order; no id is returned and failures
     * are dropped.
     */
    public final void requestWithId(String filePath, long startPos, String procesId, String p4, String digest, TaskCallbackAdapter callback) {
        ensureBound();
        if (this.service != null) {
            try {
                this.service.reportProgress(filePath,startPos,procesId,p4,digest,callback);
            } catch (RemoteException e) {
            }
        }
    }

    public final void requestByKey(String deviceId, TaskCallbackAdapter callback) {
        ensureBound();
        if (this.service != null) {
            try {
                this.service.addObserver(deviceId, callback);
            } catch (RemoteException e) {
            }
        }
    }

    public final void requestWithToggle(String appId, boolean enabled, TaskCallbackAdapter callback) {
        ensureBound();
        if (this.service != null) {
            try {
                this.service.setObserver(appId, enabled, callback);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Has no ensureBound, so while disconnected the callback is never registered and never called.
     */
    public final void requestBool(boolean login, TaskCallbackAdapter callback) {
        if (this.service != null) {
            try {
                this.service.setCallback(login, callback);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * The parameters map by position onto configureRoaming, and fetchRecords passes its own
     * arguments in that same order.
     */
    public final void requestRecords(boolean sync, boolean background, long timestamp, int limit, long fileSize,
                                     long expireDate, int offset, TaskCallbackAdapter callback) {
        ensureBound();
        if (this.service != null) {
            try {
                this.service.configureRoaming(sync, background, timestamp, limit, fileSize, expireDate, offset, callback);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Returns the service's getQuota value, or the fixed 104857600 when disconnected or when the
     * call throws; it never triggers binding.
     */
    public final long getCacheLimit() {
        if (this.service != null) {
            try {
                return this.service.getQuota();
            } catch (RemoteException e) {
            }
        }
        return 104857600;
    }

    public final void clearCache() {
        if (this.service != null) {
            try {
                this.service.reset();
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Returns the service's getErrorCode value, or 1 without a connection or on failure; no rebind
     * is attempted.
     */
    public final int getState() {
        if (this.service != null) {
            try {
                return this.service.getErrorCode();
            } catch (RemoteException e) {
            }
        }
        return 1;
    }

    /**
     * Unlike isAvailable, this rebinds first; it returns the service's isEnabled value, or false
     * when that is not possible.
     */
    public final boolean isLoggedIn() {
        ensureBound();
        if (this.service != null) {
            try {
                return this.service.isEnabled();
            } catch (RemoteException e) {
            }
        }
        return false;
    }

    /**
     * Decodes the "key_result" string of the bundle from getSessionInfo into UserInfo2 with
     * JSONUtil; returns null without a connection or on RemoteException.
     */
    public final UserInfo2 getUserInfo() {
        ensureBound();
        if (this.service != null) {
            try {
                return JSONUtil.instance(this.service.getSessionInfo().getString("key_result"), UserInfo2.class);
            } catch (RemoteException e) {
            }
        }
        return null;
    }

    public final void queryFile(String key, TaskCallbackAdapter callback) {
        ensureBound();
        if (this.service != null) {
            try {
                this.service.subscribe(key, callback);
            } catch (RemoteException e) {
            }
        }
    }

    public final void queryFolder(String userId, TaskCallbackAdapter callback) {
        ensureBound();
        if (this.service != null) {
            try {
                this.service.unsubscribe(userId, callback);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * This method and queryPath skip ensureBound, so they act only on an existing connection.
     */
    public final void queryItem(String queryUri, TaskCallbackAdapter callback) {
        if (this.service != null) {
            try {
                this.service.removeObserver(queryUri, callback);
            } catch (RemoteException e) {
            }
        }
    }

    public final void queryPath(String packageName, TaskCallbackAdapter callback) {
        if (this.service != null) {
            try {
                this.service.unregisterCallback(packageName, callback);
            } catch (RemoteException e) {
            }
        }
    }

    public final void queryList(String packageName, TaskCallbackAdapter callback) {
        ensureBound();
        if (this.service != null) {
            try {
                this.service.registerCallback(packageName, callback);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Passes the flag to setWifiOnly, and only while connected.
     */
    public final void setSyncEnabled(boolean enabled) {
        if (this.service != null) {
            try {
                this.service.setWifiOnly(enabled);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Rebinds if needed, then forwards the flag to setAutoSync.
     */
    public final void logout(boolean clearCache) {
        ensureBound();
        if (this.service != null) {
            try {
                this.service.setAutoSync(clearCache);
            } catch (RemoteException e) {
            }
        }
    }

    public final void queryInfo(String key, TaskCallbackAdapter callback) {
        ensureBound();
        if (this.service != null) {
            try {
                this.service.listen(key,callback);
            } catch (RemoteException e) {
            }
        }
    }

    public final void setMode(int mode) {
        if (this.service != null) {
            try {
                this.service.setRetryCount(mode);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Calls the service's clearCache with the id, then records the roaming_login page view; the
     * view is skipped if the service is missing or the call throws.
     */
    public final void login(String userId) {
        ensureBound();
        if (this.service != null) {
            try {
                this.service.clearCache(userId);
                OfficeApp.getInstance().trackPageViewNamed("roaming_login");
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * This setter and setLimit drop their value while disconnected, because neither rebinds.
     */
    public final void setQuota(long quota) {
        if (this.service != null) {
            try {
                this.service.setTimeout(quota);
            } catch (RemoteException e) {
            }
        }
    }

    public final void setLimit(long limit) {
        if (this.service != null) {
            try {
                this.service.setDeadline(limit);
            } catch (RemoteException e) {
            }
        }
    }
}
