/*
 * Bridges the document manager's roaming requests to a cloud client and the QingSdk session
 * manager. The constructor configures the SDK, reuses or resolves a server URL, and restores a
 * session saved in preferences. Each file operation builds a TaskListenerAdapter whose callbacks
 * forward progress, results and errors to an ITaskCallback, with results as JSON inside Bundles
 * from makeStatusBundle or makeErrorBundle. Instance state is shared across the calls: the account
 * and user fields, the listener map and the QingPrefs keys server_url, account_info,
 * roaming_network_type and user_avatar. loginWithAccount or a restored session must set the
 * account before account-dependent calls, and logout clears all of that state. Listing merges a
 * folder page with a full listing, drops repeated URL paths and converts each item to a
 * RoamingRecord.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.util.JSONUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;

/**
 * Routes the document manager's roaming requests to the cloud client. Results are turned into
 * status bundles for ITaskCallback, and roaming changes are pushed to the listener stored under
 * DOCUMENTMANAGER.
 */
public final class RoamingServiceImpl {
    /**
     * Persisted key-value settings shared by all methods; logout swaps in a fresh preferences
     * object and clears every key, so a later instance starts with no stored server URL or
     * account.
     */
    private final QingPrefs settings;
    /**
     * Remote callbacks keyed by app-type name; every lookup in this class uses the DOCUMENTMANAGER
     * name, so callbacks under other keys are stored but never called from here.
     */
    private HashMap<String, QingServiceCallback> listeners;
    /**
     * Used for string resources, network checks and tablet detection.
     */
    Context mContext;
    /**
     * Temp-file cache: fetchFile reads it before going to the network, and downloads in
     * uploadByPath add entries to it.
     */
    TempFileManager fileCache;
    /**
     * Cloud client that runs every remote task; it needs a session set and start called before
     * account-bound work.
     */
    CloudManager cloudClient;

    /**
     * Current session; null means logged out. It is set from the base64 prefs value in the
     * constructor or from JSON in loginWithAccount, and logout nulls it.
     */
    private Session account;
    /**
     * Cached user details, first taken from the session and possibly replaced by the server copy
     * fetched in refreshUserInfo.
     */
    private UserInfo3 userInfo;

    /**
     * SDK event subscriber registered once in the constructor and unregistered by logout.
     */
    private Subscriber eventListener;

    /**
     * Configures the SDK, then restores any saved session. The order matters: the storage path is
     * set before the cloud directory is built from it, and the server root is set before the
     * client starts.
     */
    public RoamingServiceImpl(Context context) {
        mContext = context;
        settings = QingPrefs.getInstance();
        fileCache = TempFileManager.getInstance();
        listeners = new HashMap<>();

        // SDK initialisation comes first, ahead of every session-manager setting below.
        QingSdk.init(mContext);
        QingSdk.getSessionManager().setAppName(this.mContext.getString(R.string.public_app_name));
        QingSdk.getSessionManager().setAccountName(this.mContext.getString(R.string.app_version));
        QingSdk.getSessionManager().setChannel(OfficeApp.getInstance().getChannelId());
        QingSdk.getSessionManager().resetPaused(false);
        QingSdk.getSessionManager().setMaxCount(255);
        QingSdk.getSessionManager().setLocale(Locale.getDefault());
        QingSdk.getSessionManager().setStoragePath(OfficeApp.getInstance().storageRoot);

        // A stored URL is reused as the cache root. When none is stored, resolveServerUrl picks
        // one from the UI language and saves it, so later constructions take the first branch.
        String serverUrl = settings.getString("server_url");
        if (!TextUtils.isEmpty(serverUrl)) {
            QingSdk.getSessionManager().setCacheRoot(serverUrl);
        } else {
            resolveServerUrl();
        }
        // The cloud directory is the storage path with ".Cloud" appended directly, with no
        // separator added, matching getCloudDirPath. For example a storage path of "/data/app/"
        // gives "/data/app/.Cloud".
        RoamingHelper.initTempDirs(QingSdk.getSessionManager().getStoragePath() + ".Cloud");

        // Static config is overwritten on every construction: the last sync time is copied from
        // the session manager and the traffic limit is reset to zero.
        CloudConfig.lastSyncTime = QingSdk.getSessionManager().getCacheTime();
        CloudConfig.trafficLimit = 0L;

        cloudClient = CloudManager.getInstance();
        // Restores the session saved by loginWithAccount, which stores it as base64 under
        // account_info.
        String accString = settings.getString("account_info");
        if (!TextUtils.isEmpty(accString) && account == null) {
            account = Session.fromBase64(accString);
            // If the stored text does not decode into a Session, nothing is started and the
            // instance stays logged out.
            if (account != null) {
                cloudClient.setSession(account);
                cloudClient.start();
                userInfo = account.getUser();
                // With a session restored, user details are refreshed in the background and the
                // upload rule is applied for the current network.
                refreshUserInfo();
                updateSyncState();
            }
        }

        if (eventListener == null) {
            eventListener = new Subscriber() {
                @Override
                public final void onEvent() {
                    notifyRoamingChanged(true);
                }
            };
            // Every SimpleEvent posted to the SDK environment becomes a roaming-changed notice
            // with true, delivered on the posting thread (PostThread mode).
            QingSdk.getEnvironment().register(SimpleEvent.class, eventListener, SdkEventBus.ThreadMode.PostThread);
        }
    }

    /**
     * Registers a callback for an app type; a second call with the same key replaces the earlier
     * callback.
     */
    public void addListener(String appTypeStr, QingServiceCallback callback) {
        listeners.put(appTypeStr, callback);
    }

    /**
     * Removing an unknown key has no effect.
     */
    public void removeListener(String appTypeStr) {
        listeners.remove(appTypeStr);
    }

    /**
     * Only the cloud client is stopped; the account, preferences and event subscription are left
     * as they are.
     */
    public void stop() {
        cloudClient.stop();
    }

    // ==========================================================================================================
    // 同步、缓存
    // ==========================================================================================================

    public void scheduleSync(long serial) {
        // Serials of zero or below are ignored. A positive serial is cancelled and then marked
        // cancelled on the cloud client, in that order.
        if (serial > 0) {
            cloudClient.cancelTask(serial, null);
            cloudClient.markTaskCancelled(serial);
        }
    }

    /**
     * Blocks the calling thread on buffer.read(), and an interrupted wait answers false.
     * onSuccess offers true and onError offers false. isFromService true suppresses the
     * roaming-changed notice, which is how logout calls it.
     */
    public boolean syncBlocking(final boolean isFromService) {
        final BlockingBuffer<Boolean> buffer = new BlockingBuffer<Boolean>();
        TaskListenerAdapter<Void> listener = new TaskListenerAdapter<Void>() {
            public final void onSuccess() {
                if (!isFromService)
                    notifyRoamingChanged(true);
                buffer.offer(Boolean.valueOf(true));
            }

            @Override
            public final void onError(SdkException e) {
                buffer.offer(Boolean.valueOf(false));
            }
        };
        // The offline request drives the buffer through the listener. Temp files are cleared right
        // after the request is issued, before the wait, not after the task finishes.
        cloudClient.setOffline(true, listener);
        RoamingHelper.clearTempFiles();
        // equals on Boolean.TRUE turns a null read into false as well as an explicit false.
        return Boolean.TRUE.equals(buffer.read());
    }

    public static long getLastSyncTime() {
        // Reads the cache time straight from the session manager, not the static copy taken in the
        // constructor.
        return QingSdk.getSessionManager().getCacheTime();
    }

    public final void updateSyncState() {
        // Network type 1 allows uploads only while Wi-Fi is connected; any other type allows them
        // on any network. For example, type 1 on mobile data disables uploads, while type 0 on
        // mobile data enables them.
        if (1 == getRoamingNetworkType() && !NetworkHttpUtil.isWifiConnected(mContext)) {
            setSyncEnabled(false);
        } else {
            setSyncEnabled(true);
        }
    }

    private static void setSyncEnabled(boolean enabled) {
        // Writes only when the value changes, so repeated calls with the same state leave the
        // session manager untouched.
        if (enabled != QingSdk.getSessionManager().isAllowSyncUpload())
            QingSdk.getSessionManager().setAllowSyncUpload(enabled);
    }

    public static long getRoamingQuota() {
        return QingSdk.getSessionManager().getCacheSize();
    }

    public static void setStorageLimit(long quota) {
        QingSdk.getSessionManager().setCacheSize(quota);
    }

    public final int getRoamingNetworkType() {
        // A stored value that does not parse, including a null or empty string, yields 1 and
        // writes "1" back so later reads parse. An unparsed read therefore behaves as the
        // Wi-Fi-only setting.
        String netTypeStr = settings.getString("roaming_network_type");
        int netType = 1;
        try {
            netType = Integer.parseInt(netTypeStr);
        } catch (NumberFormatException e) {
            settings.putValue("roaming_network_type", String.valueOf(1));
        }
        return netType;
    }

    public final void setRoamingNetworkType(int netType) {
        // Persists the type and applies the upload rule at once, so a change takes effect without
        // another call.
        settings.putValue("roaming_network_type", String.valueOf(netType));
        updateSyncState();
    }

    public static String getCloudDirPath() throws RemoteException {
        // Uses the same storage-path-plus-".Cloud" rule as the constructor, returned as an
        // absolute path.
        String storagePath = QingSdk.getSessionManager().getStoragePath();
        return new File(storagePath + ".Cloud").getAbsolutePath();
    }

    // ==========================================================================================================
    // 账户、登录
    // ==========================================================================================================

    public final String getDeviceId() {
        // Returns whatever CloudManager.getRoamingHelpUrl builds for the tablet or phone layout of
        // the current device.
        return CloudManager.getRoamingHelpUrl(WindowUtils.isTablet(mContext));
    }

    public final String getServerHost() {
        // Resolves the server URL first, overwriting any stored one, so the URL built next follows
        // the current UI language.
        resolveServerUrl();
        return CloudManager.buildLoginUrl("0x9e737286");
    }

    /**
     * An empty string or JSON that does not parse into a Session is ignored and leaves any current
     * session in place. On success the session is stored as base64 under account_info so a later
     * constructor can restore it.
     */
    public final void loginWithAccount(String accountJson) {
        if (!TextUtils.isEmpty(accountJson)) {
            Session parsed = Session.fromJsonString(accountJson);
            if (parsed != null) {
                account = parsed;
                cloudClient.setSession(account);
                // The server-side roaming switch from the user record decides whether roaming is
                // enabled locally.
                QingSdk.getSessionManager().setEnableRoaming(account.getUser().roamingSwitch);
                // Network type 0 is stored, and since setRoamingNetworkType reapplies the rule,
                // uploads are allowed on any network right after login.
                setRoamingNetworkType(0);
                if (account != null) {
                    String accString = account.toBase64();
                    settings.putValue("account_info", accString);
                }
                // userInfo must be set before refreshUserInfo, which reads its fields.
                userInfo = account.getUser();
                refreshUserInfo();
                // The client is given the session and started only after the user refresh has been
                // queued; updateSyncState then reapplies the rule.
                cloudClient.setSession(account);
                cloudClient.start();
                updateSyncState();
            }
        }
    }

    /**
     * Chooses the wrapped "cn" value for the Chinese UI and "i18n" otherwise, stores it under
     * server_url, and sets it as the session cache root that isLoggedIn checks.
     */
    private void resolveServerUrl() {
        String serverUrl;
        if (ServerConfig.uiLanguage == UILanguage.UILanguage_chinese) {
            serverUrl = QingSdk.wrapString("cn");
        } else {
            serverUrl = QingSdk.wrapString("i18n");
        }
        settings.putValue("server_url", serverUrl);
        QingSdk.getSessionManager().setCacheRoot(serverUrl);
    }

    public final String getAccountJson() {
        // Returns the same base64 form stored under account_info, not JSON, or null when logged
        // out.
        return account == null ? null : account.toBase64();
    }

    /** The signed-in user's nickname; null without an account. */
    public final String getUserName() {
        // Fills the cache lazily from the session when it is empty, so a call after login but
        // before the refresh still answers.
        if (userInfo == null && account != null) {
            userInfo = account.getUser();
        }
        return userInfo == null ? null : userInfo.nickname;
    }

    private void notifyAccountInvalid() {
        // Does nothing when logged out or when no DOCUMENTMANAGER callback is registered.
        // Otherwise it signals through onSyncStart and drops a RemoteException from the remote
        // side.
        if (account != null) {
            String appTypeStr = ServerConfig.AppType.DOCUMENTMANAGER.name();
            QingServiceCallback callback = this.listeners.get(appTypeStr);
            if (callback != null) {
                try {
                    callback.onSyncStart();
                } catch (RemoteException e) {
                }
            }
        }
    }

    /**
     * Sends the flag to the DOCUMENTMANAGER callback if one is registered; a RemoteException is
     * dropped, so notices to a dead process are lost silently.
     */
    public final void notifyRoamingChanged(boolean changed) {
        String appTypeStr = ServerConfig.AppType.DOCUMENTMANAGER.name();
        QingServiceCallback callback = this.listeners.get(appTypeStr);
        if (callback != null) {
            try {
                callback.onRoamingChanged(changed);
            } catch (RemoteException e) {
            }
        }
    }

    public final boolean isLoggedIn() {
        // Needs both a session and a non-empty cache root; logout nulls the session and clears the
        // stored URL.
        if (account != null && !TextUtils.isEmpty(QingSdk.getSessionManager().getCacheRoot())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tears the session down in order: in-memory user state first, then uploads and roaming off,
     * then a blocking offline switch, client cleanup, event unsubscription, preference wipe and
     * file removal. Any exception ends the sequence and is swallowed, so the steps after it are
     * skipped.
     */
    public final void logout(boolean clear) {
        try {
            userInfo = null;
            account = null;
            QingSdk.getSessionManager().setAllowSyncUpload(false);
            QingSdk.getSessionManager().setEnableRoaming(false);

            // Blocks the calling thread until the offline task reports. Passing true keeps
            // syncBlocking from sending a roaming-changed notice during logout.
            syncBlocking(true);
            cloudClient.setOffline(false,
                    new TaskListenerAdapter<Void>() {
                    });

            // The follow-up sync runs only when clear is false; its listener ignores every
            // outcome.
            if (!clear) {
                cloudClient.sync(
                        new TaskListenerAdapter<Void>() {
                        });
            }
            // After unregistering, SDK events no longer reach the roaming-changed notice.
            if (eventListener != null) {
                QingSdk.getEnvironment().unregister(SimpleEvent.class, eventListener);
            }
            QingPrefs prefs = this.settings;
            // Locks the current preferences object, replaces it with a fresh one and clears every
            // key, including server_url and account_info. The next construction therefore resolves
            // the URL again and restores no session.
            synchronized (prefs.preferences) {
                prefs.preferences = QingPrefs.getPreferences();
                prefs.preferences.edit().clear().commit();
            }

            RoamingHelper.clearTempFiles();
            // The account directory is emptied and then deleted; refreshUserInfo stores avatars
            // under the same path prefix.
            FileUtils.cleanDirectory(CloudConfig.accountName);
            FileUtils.deleteDirectory(CloudConfig.accountName);
        } catch (Exception e) {
        }
    }

    /**
     * Queues background work on WorkerThread. When the cached user lacks VIP details, one task
     * fetches the full user from the server, replaces userInfo and downloads the avatar. A second
     * task is always queued and downloads the avatar of whatever userInfo holds when it runs.
     * userInfo must be non-null on entry; both callers set it from the session first.
     */
    private void refreshUserInfo() {
        if (userInfo.vipInfo == null) {
            WorkerThread.post(new Runnable() {
                public final void run() {
                    try {
                        // Reads the account field when the task runs, not when it was queued.
                        Response response = RoamingApi.getUser(QingSdk.getSessionManager().getCacheRoot(), account, account.getUser().userid);
                        if (response.isOk()) {
                            userInfo = (UserInfo3) response.data;
                            String userId = userInfo.userid;
                            String picUrl = userInfo.pic;
                            // The avatar path is the account directory string joined directly to
                            // the user id: an accountName of "/files/acct/" and user id "42" gives
                            // "/files/acct/42".
                            String avatarPath = CloudConfig.accountName + userId;
                            try {
                                FileUtils.copyToFile(NetworkHttpUtil.openGetStream(picUrl, null), avatarPath);
                                // The saved local path, not the remote URL, is what
                                // getUserInfoBundle later reports as picUrl.
                                settings.putValue("user_avatar", avatarPath);
                                String appTypeStr = ServerConfig.AppType.DOCUMENTMANAGER.name();
                                QingServiceCallback callback = listeners.get(appTypeStr);
                                if (callback != null) {
                                    try {
                                        // Completion of the avatar download is reported through
                                        // onSyncCancel on the DOCUMENTMANAGER callback.
                                        callback.onSyncCancel();
                                    } catch (RemoteException e) {
                                    }
                                }
                            } catch (IOException e) {
                            }
                        }
                    } catch (SdkException e) {
                    }
                }
            });
        }

        WorkerThread.post(new Runnable() {
            public final void run() {
                // Uses userInfo as it is when this task runs, which may be the server copy from
                // the first task or the original from the session.
                String userId = userInfo.userid;
                String picUrl = userInfo.pic;
                String avatarPath = CloudConfig.accountName + userId;
                try {
                    // An IOException while opening or copying the stream is swallowed, leaving
                    // user_avatar with its previous value and sending no callback.
                    FileUtils.copyToFile(NetworkHttpUtil.openGetStream(picUrl, null), avatarPath);
                    settings.putValue("user_avatar", avatarPath);
                    String appTypeStr = ServerConfig.AppType.DOCUMENTMANAGER.name();
                    QingServiceCallback callback = listeners.get(appTypeStr);
                    if (callback != null) {
                        try {
                            callback.onSyncCancel();
                        } catch (RemoteException e) {
                        }
                    }
                } catch (IOException e) {
                }
            }
        });
    }

    public final Bundle getUserInfoBundle() {
        if (userInfo == null) {
            // Falls back to the session's user when the cache is empty, so the account must be set
            // in that case.
            userInfo = account.getUser();
        }
        UserInfo2 userInfo2 = new UserInfo2();
        userInfo2.userId = userInfo.userid;
        userInfo2.userName = userInfo.nickname;
        userInfo2.userLoginType = userInfo.userType;
        // Takes the locally saved avatar path written by refreshUserInfo; it is null-like if no
        // avatar download has finished.
        userInfo2.picUrl = settings.getString("user_avatar");
        // VIP fields are copied only when present; the wealth value becomes credits.
        if (userInfo.vipInfo != null) {
            userInfo2.vipInfo = new UserInfo2.VipInfo();
            userInfo2.vipInfo.credits = userInfo.vipInfo.wealth;
            userInfo2.vipInfo.exp = userInfo.vipInfo.exp;
            userInfo2.vipInfo.level = userInfo.vipInfo.level;
            // The level icon is looked up by the VIP name, so memberLevelIcons must hold an entry
            // for that name or the int unboxing fails.
            userInfo2.vipInfo.levelIcon = CloudConfig.memberLevelIcons.get(userInfo.vipInfo.vip.name).intValue();
        }
        // Reports the user as JSON under key_result with an ok status.
        return makeStatusBundle("key_status_ok", userInfo2);
    }

    public final void switchSyncMode(boolean enabled, final ITaskCallback callback) {
        // Switches auto sync on the client. An error reaches the caller as an error bundle through
        // onResult, and success only as onSuccess, with no detail bundle.
        cloudClient.setAutoSync(enabled, new TaskListenerAdapter<Void>() {
            @Override
            public final void onError(SdkException e) {
                try {
                    callback.onResult(makeErrorBundle(e));
                } catch (RemoteException e1) {
                }
            }

            @Override
            public final void onSuccess() {
                try {
                    callback.onSuccess();
                } catch (RemoteException e) {
                }
            }
        });
    }

    // ==========================================================================================================
    // 列举
    // ==========================================================================================================

    public final void listFilesNamed(final boolean refresh, boolean paged, long since, int start, final long startTime, final long endTime, final int count, final ITaskCallback callback) {
        // With paged true, a search fills the page first and listFiles tops it up when short.
        // Otherwise listFiles serves the request directly, and since and start are unused. An
        // IllegalStateException from the cloud client becomes an account-invalid notice, and the
        // caller's callback gets nothing.
        try {
            if (paged) {
                ListCallback listener = new ListCallback<Object>(new ArrayList<FileItem>()) {
                    @Override
                    public final void onError(SdkException e) {
                        try {
                            callback.onResult(makeErrorBundle(e));
                        } catch (RemoteException e1) {
                        }
                    }

                    @Override
                    public final void onResult(Object o) {
                        // Each result replaces the held list rather than appending, so only the
                        // last batch from the search counts.
                        ArrayList<FileItem> fileList = (ArrayList<FileItem>) o;
                        this.getFileList().clear();
                        this.getFileList().addAll(fileList);
                    }

                    @Override
                    public final void onSuccess() {
                        try {
                            // A page is complete only when the search returned exactly count
                            // items; then those items are converted and reported directly.
                            if (this.getFileList().size() == count) {
                                ArrayList<RoamingRecord> records = new ArrayList<>();
                                int j = this.getFileList().size();
                                for (int i = 0; i < j; i++) {
                                    FileItem file = this.getFileList().get(i);
                                    RoamingRecord record = new RoamingRecord();
                                    record.name = file.getName();
                                    record.size = file.getSize();
                                    record.appType = file.getMediaPath();
                                    // Modification seconds become milliseconds, for example 1500
                                    // becomes 1500000.
                                    record.modifyDate = file.getModifiedSeconds() * 1000L;
                                    record.recordId = file.getParentKey();
                                    // The folder flag is scaled by 1000 like a seconds value and
                                    // stored as the starred time.
                                    record.starredTime = file.getFolderFlag() * 1000L;
                                    record.fileId = file.getFileId();
                                    record.isLocalRecord = file.hasNoParent();
                                    record.isTempRecord = file.isPreviewable();
                                    record.isRemote = file.hasParent();
                                    record.opVersion = file.getModifiedMillis();
                                    record.is3rd = file.hasUrlPath();
                                    // Maps the extra tag to a status: toupload 1, uploading 2,
                                    // nameLengthExceed 3, illegalName 4, haveKeywords 5, and
                                    // anything else, including null, 0.
                                    if ("toupload".equals(file.getExtra())) {
                                        record.status = 1;
                                    } else if ("uploading".equals(file.getExtra())) {
                                        record.status = 2;
                                    } else if ("haveKeywords".equals(file.getExtra())) {
                                        record.status = 5;
                                    } else if ("illegalName".equals(file.getExtra())) {
                                        record.status = 4;
                                    } else if ("nameLengthExceed".equals(file.getExtra())) {
                                        record.status = 3;
                                    } else {
                                        record.status = 0;
                                    }
                                    if (file.getResource() != null)
                                        record.external = JSONUtil.instance(file.getResource().toJsonString(), RoamingRecord.ExternalInfo.class);
                                    record.path = file.getPath();
                                    record.fileSrc = file.getMd5();
                                    // Without an md5 value the source label becomes the localized
                                    // "from" text plus this device's name.
                                    if (TextUtils.isEmpty(record.fileSrc)) {
                                        record.fileSrc = mContext.getString(R.string.documentmanager_qing_roamingdoc_location_from) + " " + RoamingHelper.getDeviceName();
                                    }
                                    // These overrides run after the tag mapping. An item with no
                                    // parent is forced to status 1, and an item with a URL path is
                                    // then forced to 0 with its storage title as the source, so
                                    // the URL-path rule wins when both apply.
                                    if (file.hasNoParent())
                                        record.status = 1;
                                    if (file.hasUrlPath()) {
                                        record.fileSrc = mContext.getString(R.string.documentmanager_qing_roamingdoc_location_from) + " " + getLocationText(file);
                                        record.status = 0;
                                    }
                                    record.thumbnail = null;
                                    if (record != null) {
                                        records.add(record);
                                    }
                                }
                                // The held list is emptied before reporting, so the details go out
                                // once and then onSuccess follows.
                                this.getFileList().clear();
                                callback.onDetail(makeStatusBundle("key_status_ok", records));
                                callback.onSuccess();
                            } else {
                                // A short page asks listFiles for the remainder and hands it the
                                // items gathered so far to merge. For example, with count 20 and
                                // 12 found, 8 more are requested from time 0.
                                int pageSize = count - getFileList().size();
                                RoamingServiceImpl.this.listFiles(refresh, this.getFileList(), 0L, 0L, pageSize, callback);
                            }
                        } catch (RemoteException e) {
                        }
                    }
                };
                // since arrives in milliseconds and is passed to the search in seconds, for
                // example 90000 becomes 90.
                cloudClient.searchFiles(refresh, since / 1000L, start, count, null, listener);
            } else {
                listFiles(refresh, null, startTime, endTime, count, callback);
            }
        } catch (IllegalStateException e) {
            notifyAccountInvalid();
        }
    }

    /**
     * A task listener that carries a list of items between chained callbacks; a null list is
     * replaced lazily with an empty one on first access.
     */
    class ListCallback<T> extends TaskListenerAdapter<T> {
        private ArrayList<FileItem> fileList;

        public ListCallback(ArrayList<FileItem> fileList) {
            this.fileList = fileList;
        }

        protected final ArrayList<FileItem> getFileList() {
            if (fileList == null) {
                fileList = new ArrayList<FileItem>();
            }
            return fileList;
        }
    }

    /**
     * Runs in three stages. listFolder fetches a page starting at startTime, its result is merged
     * with any items already gathered, and then listAll fetches everything up to endTime. Only the
     * last stage reports to the caller, so a failure in either stage arrives as an error bundle
     * through onResult.
     */
    private void listFiles(boolean refresh, final ArrayList<FileItem> fileListTmp, final long startTime, final long endTime, final int count, final ITaskCallback callback) {
        cloudClient.listFolder(refresh, startTime, count, (SdkTaskCallback) new ListCallback<Object>(fileListTmp) {
            @Override
            public final void onError(SdkException e) {
                try {
                    callback.onResult(makeErrorBundle(e));
                } catch (RemoteException e1) {
                }
            }

            @Override
            public final void onResult(Object o) {
                ArrayList<FileItem> fileList = (ArrayList<FileItem>) o;
                ArrayList<FileItem> listTmp = new ArrayList<FileItem>();
                // Earlier items come first, then the new folder page.
                listTmp.addAll(this.getFileList());
                listTmp.addAll(fileList);
                ListCallback<Object> listener1 = new ListCallback<Object>(listTmp) {
                    @Override
                    public final void onError(SdkException e) {
                        try {
                            callback.onResult(makeErrorBundle(e));
                        } catch (RemoteException e1) {
                        }
                    }

                    @Override
                    public final void onResult(Object o) {
                        ArrayList<FileItem> fileList = (ArrayList<FileItem>) o;
                        try {
                            ArrayList<FileItem> listTmp = new ArrayList<FileItem>();
                            // listAll items are placed ahead of the merged list, so when URL paths
                            // repeat, the listAll copy is the one kept.
                            listTmp.addAll(fileList);
                            listTmp.addAll(this.getFileList());
                            // files with a URL path are kept only once per path
                            ArrayList<FileItem> fileListTmp = new ArrayList<FileItem>();
                            HashMap<String, Integer> fidsTmp = new HashMap<String, Integer>();
                            for (int i = 0; i < listTmp.size(); i++) {
                                FileItem file = listTmp.get(i);
                                // Items without a URL path are always added, and their file id
                                // goes into the same map. A later URL-path item whose path equals
                                // a recorded id or path is dropped; for example, two items with
                                // path "docs/a.doc" keep only the first.
                                if (!file.hasUrlPath()) {
                                    String fksTmp = file.getFileId();
                                    if (!fidsTmp.containsKey(fksTmp)) {
                                        fidsTmp.put(fksTmp, 1);
                                    }
                                    fileListTmp.add(file);
                                } else {
                                    String fksTmp1 = file.getPath();
                                    if (!fidsTmp.containsKey(fksTmp1)) {
                                        fidsTmp.put(fksTmp1, 1);
                                        fileListTmp.add(file);
                                    }
                                }
                            }
                            ArrayList<RoamingRecord> records = new ArrayList<>();
                            int j = fileListTmp.size();
                            for (int i = 0; i < j; i++) {
                                FileItem file = fileListTmp.get(i);
                                RoamingRecord record = new RoamingRecord();
                                record.name = file.getName();
                                record.size = file.getSize();
                                record.appType = file.getMediaPath();
                                record.modifyDate = file.getModifiedSeconds() * 1000L;
                                record.recordId = file.getParentKey();
                                record.starredTime = file.getFolderFlag() * 1000L;
                                record.fileId = file.getFileId();
                                record.isLocalRecord = file.hasNoParent();
                                record.isTempRecord = file.isPreviewable();
                                record.isRemote = file.hasParent();
                                record.opVersion = file.getModifiedMillis();
                                record.is3rd = file.hasUrlPath();
                                if ("toupload".equals(file.getExtra())) {
                                    record.status = 1;
                                } else if ("uploading".equals(file.getExtra())) {
                                    record.status = 2;
                                } else if ("haveKeywords".equals(file.getExtra())) {
                                    record.status = 5;
                                } else if ("illegalName".equals(file.getExtra())) {
                                    record.status = 4;
                                } else if ("nameLengthExceed".equals(file.getExtra())) {
                                    record.status = 3;
                                } else {
                                    record.status = 0;
                                }
                                if (file.getResource() != null)
                                    record.external = JSONUtil.instance(file.getResource().toJsonString(), RoamingRecord.ExternalInfo.class);
                                record.path = file.getPath();
                                record.fileSrc = file.getMd5();
                                if (TextUtils.isEmpty(record.fileSrc)) {
                                    record.fileSrc = mContext.getString(R.string.documentmanager_qing_roamingdoc_location_from) + " " + RoamingHelper.getDeviceName();
                                }
                                if (file.hasNoParent())
                                    record.status = 1;
                                if (file.hasUrlPath()) {
                                    record.fileSrc = mContext.getString(R.string.documentmanager_qing_roamingdoc_location_from) + " " + getLocationText(file);
                                    record.status = 0;
                                }
                                record.thumbnail = null;
                                if (record != null) {
                                    records.add(record);
                                }
                            }
                            // All converted records go out in one ok bundle, followed by
                            // onSuccess.
                            callback.onDetail(makeStatusBundle("key_status_ok", records));
                            callback.onSuccess();
                        } catch (RemoteException e) {
                        }
                    }
                };
                // endTime is turned from milliseconds into seconds, and Integer.MAX_VALUE asks for
                // no limit on the number of items.
                cloudClient.listAll(endTime / 1000L, Integer.MAX_VALUE, (SdkTaskCallback) listener1);
            }

            @Override
            public final void onSuccess() {
            }
        });
    }

    public final void fetchRootFolder(String toname, final ITaskCallback callback) {
        // Reports only success or an error bundle; no detail is sent.
        TaskListenerAdapter<Void> listener = new TaskListenerAdapter<Void>() {
            @Override
            public final void onError(SdkException e) {
                try {
                    callback.onResult(makeErrorBundle(e));
                } catch (RemoteException e1) {
                }
            }

            @Override
            public final void onSuccess() {
                try {
                    callback.onSuccess();
                } catch (RemoteException e) {
                }
            }
        };
        // Passes toname with the constant "0" to the client's rename call.
        cloudClient.renameFile(toname, "0", listener);
    }

    public final void uploadRemoteFile(String fileId, final ITaskCallback callback) throws RemoteException {
        // An error sends the error bundle and a roaming-changed notice with true. Success sends
        // onSuccess and a notice with false. Status changes are forwarded as onPause.
        TaskListenerAdapter<String> listener = new TaskListenerAdapter<String>() {
            @Override
            public final void onError(SdkException e) {
                try {
                    callback.onResult(makeErrorBundle(e));
                    notifyRoamingChanged(true);
                } catch (RemoteException e1) {
                }
            }

            @Override
            public final void onResult(String o) {
                try {
                    callback.onDetail(makeStatusBundle("key_status_ok", o));
                } catch (RemoteException e) {
                }
            }

            @Override
            public final void onSuccess() {
                try {
                    callback.onSuccess();
                    notifyRoamingChanged(false);
                } catch (RemoteException e) {
                }
            }

            @Override
            public final void onStatusChanged(int status) {
                try {
                    callback.onPause(status);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        };
        // The upload rule is refreshed first so the Wi-Fi setting applies to this task.
        updateSyncState();
        try {
            // The app type comes from the file id string.
            cloudClient.getFileUrl(fileId, RoamingHelper.getAppTypeForFile(fileId), listener);
        } catch (IllegalStateException e) {
            // An IllegalStateException with a session present re-resolves the server URL, resets
            // and restarts the client, and retries once. A second IllegalStateException is not
            // caught here. Without a session, only the account-invalid notice is sent.
            boolean success = false;
            if (account != null) {
                resolveServerUrl();
                cloudClient.setSession(account);
                cloudClient.start();
                success = true;
            } else {
                notifyAccountInvalid();
            }
            if (success)
                cloudClient.getFileUrl(fileId, RoamingHelper.getAppTypeForFile(fileId), listener);
        }
    }

    public final void moveRemoteFile(String fileId, final ITaskCallback callback) {
        // Success sends onSuccess and a roaming-changed notice with true, and status changes are
        // forwarded as onPause. Unlike uploadRemoteFile, there is no retry when the client is not
        // ready.
        TaskListenerAdapter<String> listener = new TaskListenerAdapter<String>() {
            @Override
            public final void onError(SdkException e) {
                try {
                    callback.onResult(makeErrorBundle(e));
                } catch (RemoteException e1) {
                }
            }

            @Override
            public final void onResult(String o) {
                try {
                    callback.onDetail(makeStatusBundle("key_status_ok", o));
                } catch (RemoteException e) {
                }
            }

            @Override
            public final void onSuccess() {
                try {
                    callback.onSuccess();
                    notifyRoamingChanged(true);
                } catch (RemoteException e) {
                }
            }

            @Override
            public final void onStatusChanged(int status) {
                try {
                    callback.onPause(status);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        };
        updateSyncState();
        String appTypeStr = RoamingHelper.getAppTypeForFile(fileId);
        cloudClient.getFileUrlHttp(fileId, appTypeStr, listener);
    }

    public final void checkFileExists(String fileId, final ITaskCallback callback) {
        // The Boolean result arrives JSON-encoded under key_result, for example "true".
        TaskListenerAdapter<Boolean> listener = new TaskListenerAdapter<Boolean>() {
            @Override
            public final void onError(SdkException e) {
                try {
                    callback.onResult(makeErrorBundle(e));
                } catch (RemoteException e1) {
                }
            }

            @Override
            public final void onResult(Boolean o) {
                try {
                    callback.onDetail(makeStatusBundle("key_status_ok", o));
                } catch (RemoteException e) {
                }
            }

            @Override
            public final void onSuccess() {
                try {
                    callback.onSuccess();
                } catch (RemoteException e) {
                }
            }
        };
        cloudClient.exists(fileId, listener);
    }

    // ==========================================================================================================
    // 云文档文件下载、上传
    // ==========================================================================================================

    /**
     * Fetches a file; when appTypeStr is empty the type is derived from fileName.
     */
    public final long uploadByPath(String fileName, String appTypeStr, final String fileId, boolean thumbDown, final ITaskCallback callback) throws RemoteException {
        // Returns the task id from downloadFile. The listener forwards progress, reports the local
        // file path, and records the file in the temp-file cache.
        TaskListenerAdapter<File> listener = new TaskListenerAdapter<File>() {
            @Override
            public final void onError(SdkException e) {
                try {
                    callback.onResult(makeErrorBundle(e));
                    // The roaming-changed notice on error is sent only when no network is
                    // available.
                    if (!NetworkHttpUtil.isNetworkAvailable(mContext))
                        notifyRoamingChanged(true);
                } catch (RemoteException e1) {
                }
            }

            @Override
            public final void onProgress(long progressParam, long total) {
                try {
                    callback.onProgress(progressParam, total);
                } catch (RemoteException e) {
                }
            }

            @Override
            public final void onResult(File o) {
                final File file = o;
                try {
                    // A missing or absent file still reports ok, with the JSON of an empty string
                    // as the result, so key_result is present but empty of a path.
                    if (file == null || !file.exists()) {
                        callback.onDetail(makeStatusBundle("key_status_ok", ""));
                        return;
                    }
                    // add cache
                    WorkerThread.post(new Runnable() {
                        @Override
                        public void run() {
                            // The cache entry ties the file id to the local path and the file's
                            // SHA-1 hash, computed here on the worker thread.
                            FileIdMapping entry = new FileIdMapping();
                            entry.id = fileId;
                            entry.tempFile = file.getAbsolutePath();
                            entry.sha1 = Sha1Utils.getFileSha1(file.getAbsolutePath());
                            TempFileManager manager = fileCache;
                            if (entry != null) {
                                // Under the list lock, an entry equal to the new one is removed
                                // first, so the newest mapping replaces it. The whole list is then
                                // saved as JSON under tempfile_id_map.
                                synchronized (manager.tempFiles) {
                                    if (manager.tempFiles.contains(entry)) {
                                        manager.tempFiles.remove(entry);
                                    }
                                    manager.tempFiles.add(entry);
                                    manager.settings.putValue("tempfile_id_map", JSONUtil.toJSONString(manager.tempFiles));
                                }
                            }
                        }
                    });
                    // The path is reported without waiting for the cache write, so an immediate
                    // fetchFile may not find the entry yet.
                    callback.onDetail(makeStatusBundle("key_status_ok", file.getAbsolutePath()));
                } catch (RemoteException e) {
                }
            }

            @Override
            public final void onSuccess() {
                try {
                    callback.onSuccess();
                    notifyRoamingChanged(true);
                } catch (RemoteException e) {
                }
            }

            @Override
            public final void onStatusChanged(int status) {
                // Only status 4 produces a notice, a roaming-changed with false; other statuses
                // are ignored.
                switch (status) {
                    case 4:
                        notifyRoamingChanged(false);
                        break;
                    default:
                        break;
                }
            }
        };

        String appTypeStrTep = appTypeStr;
        // A null or empty app type is derived from fileName.
        if (TextUtils.isEmpty(appTypeStr)) {
            appTypeStrTep = RoamingHelper.getAppTypeForFile(fileName);
        }
        return cloudClient.downloadFile(fileId, thumbDown, appTypeStrTep, listener);
    }

    public final void fetchFile(String fileId, final ITaskCallback callback) {
        // A cache hit needs a non-empty normalized path to an existing file longer than zero
        // bytes; then the path is sent at once and the network is skipped. An empty or missing
        // cached file falls through to a network fetch.
        FileIdMapping cacheEntry = fileCache.findById(fileId);
        if (cacheEntry != null) {
            String filePath = StringUtils.normalizePath(cacheEntry.tempFile);
            if (!TextUtils.isEmpty(filePath)
                    && new File(filePath).exists()
                    && new File(filePath).length() > 0) {
                try {
                    callback.onDetail(makeStatusBundle("key_status_ok", filePath));
                } catch (RemoteException e) {
                }
                return;
            }
        }

        cloudClient.fetchFile(fileId, new TaskListenerAdapter<File>() {
            @Override
            public final void onError(SdkException e) {
                try {
                    callback.onResult(makeErrorBundle(e));
                } catch (RemoteException e1) {
                }
            }

            // A missing file reports ok with a null result, so key_result is left out of the
            // bundle entirely. In uploadByPath it is set to the JSON of an empty string instead.
            @Override
            public final void onResult(File o) {
                File file = o;
                try {
                    if (file != null && file.exists()) {
                        callback.onDetail(makeStatusBundle("key_status_ok", file.getAbsolutePath()));
                    } else {
                        callback.onDetail(makeStatusBundle("key_status_ok", null));
                    }
                } catch (RemoteException e) {
                }
            }
        });
    }

    public final void uploadWithMeta(final String path, long time, String fileSrc, String installedPkg, String jsonString, final ITaskCallback callback) {
        // Success sends onSuccess and a roaming-changed notice with false; status changes are
        // forwarded as onPause.
        TaskListenerAdapter<String> listener = new TaskListenerAdapter<String>() {
            @Override
            public final void onError(SdkException e) {
                try {
                    callback.onResult(makeErrorBundle(e));
                } catch (RemoteException e1) {
                }
            }

            @Override
            public final void onResult(String o) {
                try {
                    callback.onDetail(makeStatusBundle("key_status_ok", o));
                } catch (RemoteException e) {
                }
            }

            @Override
            public final void onSuccess() {
                try {
                    callback.onSuccess();
                    notifyRoamingChanged(false);
                } catch (RemoteException e) {
                }
            }

            @Override
            public final void onStatusChanged(int status) {
                try {
                    callback.onPause(status);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        };
        // JSON that does not parse leaves the metadata null, and the upload still proceeds with
        // null.
        JsonWrapper json = null;
        try {
            json = new JsonWrapper(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The app type is taken from the local path.
        cloudClient.uploadFile(path, time, fileSrc, installedPkg, json, RoamingHelper.getAppTypeForFile(path), listener);
    }

    public final void deleteFile(String fileId, final ITaskCallback callback) {
        // Reports only success or an error bundle.
        TaskListenerAdapter<Void> listener = new TaskListenerAdapter<Void>() {
            @Override
            public final void onError(SdkException e) {
                try {
                    callback.onResult(makeErrorBundle(e));
                } catch (RemoteException e1) {
                }
            }

            @Override
            public final void onSuccess() {
                try {
                    callback.onSuccess();
                } catch (RemoteException e) {
                }
            }
        };
        cloudClient.deleteFile(fileId, listener);
    }

    public final void getFileInfo(String fileId, boolean isr, final ITaskCallback callback) {
        // The item is converted with the same field and status rules as the listing methods.
        TaskListenerAdapter<FileItem> listener = new TaskListenerAdapter<FileItem>() {

            @Override
            public final void onError(SdkException e) {
                try {
                    callback.onResult(makeErrorBundle(e));
                } catch (RemoteException e1) {
                }
            }

            @Override
            public final void onResult(FileItem o) {
                FileItem fileItem = o;
                // A null item sends no detail bundle; the caller then receives only onSuccess.
                if (fileItem != null) {
                    RoamingRecord record = new RoamingRecord();
                    record.name = fileItem.getName();
                    record.size = fileItem.getSize();
                    record.appType = fileItem.getMediaPath();
                    record.modifyDate = fileItem.getModifiedSeconds() * 1000L;
                    record.recordId = fileItem.getParentKey();
                    record.starredTime = fileItem.getFolderFlag() * 1000L;
                    record.fileId = fileItem.getFileId();
                    record.isLocalRecord = fileItem.hasNoParent();
                    record.isTempRecord = fileItem.isPreviewable();
                    record.isRemote = fileItem.hasParent();
                    record.opVersion = fileItem.getModifiedMillis();
                    record.is3rd = fileItem.hasUrlPath();
                    if ("toupload".equals(fileItem.getExtra())) {
                        record.status = 1;
                    } else if ("uploading".equals(fileItem.getExtra())) {
                        record.status = 2;
                    } else if ("haveKeywords".equals(fileItem.getExtra())) {
                        record.status = 5;
                    } else if ("illegalName".equals(fileItem.getExtra())) {
                        record.status = 4;
                    } else if ("nameLengthExceed".equals(fileItem.getExtra())) {
                        record.status = 3;
                    } else {
                        record.status = 0;
                    }
                    if (fileItem.getResource() != null)
                        record.external = JSONUtil.instance(fileItem.getResource().toJsonString(), RoamingRecord.ExternalInfo.class);
                    record.path = fileItem.getPath();
                    record.fileSrc = fileItem.getMd5();
                    if (TextUtils.isEmpty(record.fileSrc)) {
                        record.fileSrc = mContext.getString(R.string.documentmanager_qing_roamingdoc_location_from) + " " + RoamingHelper.getDeviceName();
                    }
                    if (fileItem.hasNoParent())
                        record.status = 1;
                    if (fileItem.hasUrlPath()) {
                        record.fileSrc = mContext.getString(R.string.documentmanager_qing_roamingdoc_location_from) + " " + getLocationText(fileItem);
                        record.status = 0;
                    }
                    record.thumbnail = null;
                    try {
                        callback.onDetail(makeStatusBundle("key_status_ok", record));
                    } catch (RemoteException e1) {
                    }
                }
            }

            @Override
            public final void onSuccess() {
                try {
                    callback.onSuccess();
                } catch (RemoteException e) {
                }
            }
        };

        cloudClient.getFileInfo(fileId, isr, listener);
    }

    public final void saveToRoaming(String fileId, String path, String jsonString, boolean isr, final ITaskCallback callback) {
        // Success sends onSuccess and a roaming-changed notice with false; status changes become
        // onPause.
        TaskListenerAdapter<Void> listener = new TaskListenerAdapter<Void>() {

            @Override
            public final void onError(SdkException e) {
                try {
                    callback.onResult(makeErrorBundle(e));
                } catch (RemoteException e1) {
                }
            }

            @Override
            public final void onSuccess() {
                try {
                    callback.onSuccess();
                    notifyRoamingChanged(false);
                } catch (RemoteException e) {
                }
            }

            @Override
            public final void onStatusChanged(int status) {
                try {
                    callback.onPause(status);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        };
        // Records a page view, then refreshes the upload rule before handing the share request,
        // with an app type taken from path, to the client.
        OfficeApp.getInstance().trackPageViewNamed("roaming_save_to_roamingfile");
        updateSyncState();
        cloudClient.setShare(fileId, path, jsonString, RoamingHelper.getAppTypeForFile(path), isr, listener);
    }

    public final void hasRemoteCopy(String fileId, final ITaskCallback callback) {
        // Forwards the client's isFolder answer as a JSON Boolean under key_result.
        TaskListenerAdapter<Boolean> listener = new TaskListenerAdapter<Boolean>() {
            @Override
            public final void onError(SdkException e) {
                try {
                    callback.onResult(makeErrorBundle(e));
                } catch (RemoteException e1) {
                }
            }

            @Override
            public final void onResult(Boolean o) {
                try {
                    callback.onDetail(makeStatusBundle("key_status_ok", o));
                } catch (RemoteException e) {
                }
            }

            @Override
            public final void onSuccess() {
                try {
                    callback.onSuccess();
                } catch (RemoteException e) {
                }
            }
        };
        cloudClient.isFolder(fileId, listener);
    }

    public final long transferFile(String fileId, String target, String option, final ITaskCallback callback) {
        // Returns the client's task id from getLink; progress, the String result and success are
        // forwarded as they arrive.
        TaskListenerAdapter<String> listener = new TaskListenerAdapter<String>() {
            @Override
            public final void onError(SdkException e) {
                try {
                    callback.onResult(makeErrorBundle(e));
                } catch (RemoteException e1) {
                }
            }

            @Override
            public final void onProgress(long current, long total) {
                try {
                    callback.onProgress(current, total);
                } catch (RemoteException e) {
                }
            }

            @Override
            public final void onResult(String o) {
                try {
                    callback.onDetail(makeStatusBundle("key_status_ok", o));
                } catch (RemoteException e) {
                }
            }

            @Override
            public final void onSuccess() {
                try {
                    callback.onSuccess();
                } catch (RemoteException e) {
                }
            }
        };
        return cloudClient.getLink(fileId, target, option, listener);
    }

    public final long downloadFileNamed(String fileId, String returnType, String extra, String invokeType, final ITaskCallback callback) {
        // Returns the id from the client's moveFile call and forwards its String result, progress
        // and success in the same way as transferFile.
        TaskListenerAdapter<String> listener = new TaskListenerAdapter<String>() {
            @Override
            public final void onError(SdkException e) {
                try {
                    callback.onResult(makeErrorBundle(e));
                } catch (RemoteException e1) {
                }
            }

            @Override
            public final void onResult(String o) {
                try {
                    callback.onDetail(makeStatusBundle("key_status_ok", o));
                } catch (RemoteException e) {
                }
            }

            @Override
            public final void onSuccess() {
                try {
                    callback.onSuccess();
                } catch (RemoteException e) {
                }
            }

            @Override
            public final void onProgress(long current, long total) {
                try {
                    callback.onProgress(current, total);
                } catch (RemoteException e) {
                }
            }
        };
        return cloudClient.moveFile(fileId, returnType, extra, invokeType, listener);
    }

    final String getLocationText(FileItem fileItem) {
        // Parses the item's path and returns the localized title for its scheme. Any exception,
        // including a path that does not parse or an unknown scheme, falls back to the device
        // name.
        try {
            RoamingFileInfo fileInfo = new RoamingFileInfo(fileItem.getPath());
            return mContext.getString(StorageTypes.getTitleByName(fileInfo.scheme));
        } catch (Exception e) {
            return RoamingHelper.getDeviceName();
        }
    }

    // ==========================================================================================================
    // 工具
    // ==========================================================================================================

    private static <T> Bundle makeStatusBundle(String code, T res) {
        // Every bundle carries the status code. key_result holds the JSON of the result only when
        // it is non-null, so a null result leaves the key absent.
        Bundle bundle = new Bundle();
        bundle.putString("key_status_code", code);
        if (res != null) {
            bundle.putString("key_result", JSONUtil.toJSONString(res));
        }
        return bundle;
    }

    public static boolean isCloudReady() {
        // Reports whether roaming is enabled in the session manager.
        return QingSdk.getSessionManager().isEnableRoaming();
    }

    public static void setRoamingSwitch(boolean enable) {
        // Sets the session manager's roaming switch directly, with no call to the client or the
        // listeners.
        QingSdk.getSessionManager().setEnableRoaming(enable);
    }

    final <T> Bundle makeErrorBundle(SdkException ex) {
        // Maps an SDK error to a negative code, with -1 when nothing matches. The result is an
        // error-status bundle whose key_result is the code as JSON, for example "-16".
        int errorCode = -1;
        if (ex instanceof ApiException) {
            ApiException apiException = (ApiException)ex;
            String.format("toExptionBundle QingApiError: result[%s], msg[%s]", apiException.getCode(), apiException.getMsg());
            // The API result string picks the code. sdkTooOld and roamingSwitchOff also signal the
            // DOCUMENTMANAGER callback, through onSyncSuccess and onSyncFailure respectively. The
            // first six names must match case exactly, and the last five ignore case: "NOTEXIST"
            // stays -1, while "ILLEGALNAME" gives -18.
            String result = apiException.getCode();
            if ("sdkTooOld".equals(result)) {
                String appTypeStr = ServerConfig.AppType.DOCUMENTMANAGER.name();
                QingServiceCallback callback = this.listeners.get(appTypeStr);
                if (callback != null) {
                    try {
                        callback.onSyncSuccess();
                    } catch (RemoteException e) {
                    }
                }
                errorCode = -2;
            } else if ("roamingSwitchOff".equals(result)) {
                String appTypeStr = ServerConfig.AppType.DOCUMENTMANAGER.name();
                QingServiceCallback callback = this.listeners.get(appTypeStr);
                if (callback != null) {
                    try {
                        callback.onSyncFailure();
                    } catch (RemoteException e) {
                    }
                }
                errorCode = -2;
            } else if ("fileNotExists".equals(result)) {
                errorCode = -14;
            } else if ("InvalidAccessId".equals(result)) {
                // An invalid access id sends the account-invalid notice, which is onSyncStart,
                // before returning -2.
                notifyAccountInvalid();
                errorCode = -2;
            } else if ("moveFileInSameGroup".equals(result)) {
                errorCode = -15;
            } else if ("notExist".equals(result)) {
                errorCode = -16;
            } else if ("nameLengthExceed".equalsIgnoreCase(result)) {
                errorCode = -17;
            } else if ("illegalName".equalsIgnoreCase(result)) {
                errorCode = -18;
            } else if ("haveKeywords".equalsIgnoreCase(result)) {
                errorCode = -19;
            } else if ("emptyfile".equalsIgnoreCase(result)) {
            } else if ("fileSizeLimit".equalsIgnoreCase(result)) {
            }
        } else if (ex instanceof WrappedException) {
            errorCode = -2;
        } else if (ex instanceof HttpResponseException2) {
            errorCode = -3;
        } else if (ex instanceof ServiceTimeoutException) {
            errorCode = -5;
        } else if (ex instanceof ServiceException) {
            errorCode = -4;
        } else if (ex instanceof AuthException) {
            errorCode = -6;
        } else if (ex instanceof ParseException2) {
            errorCode = -7;
        } else if (ex instanceof CancelException) {
            errorCode = -8;
        } else if (ex instanceof ConfigException) {
            errorCode = -9;
        } else if (ex instanceof JsonParseException) {
            errorCode = -10;
        } else if (ex instanceof UploadException) {
            errorCode = -11;
        }
        return makeStatusBundle("key_status_error", Integer.valueOf(errorCode));
    }
}
