/*
 * A process-wide singleton that sends SDK requests to task queues kept per server and per user.
 * setSession picks or reuses an ApiTaskQueue for the current cache root and session, configures
 * it, and starts it if start has already run. start and stop switch that queue and the shared
 * SequentialTaskQueue on and off together. Each long-returning request method builds one task,
 * sets its callback and submits it through requireClient, which throws until a queue exists and
 * start has run, so setSession and start must both come before any request. The ids returned feed
 * cancelTask and markTaskCancelled, which search the shared queue first and then the current
 * client.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class CloudManager {
    /**
     * These hold the last server URL and session accepted by setSession; together they decide
     * whether a later call changes anything.
     */
    private Session session;
    private ApiTaskQueue client;
    private String serverUrl;
    /**
     * Follows start and stop; setSession reads it to decide whether to stop the queue it replaces
     * and start the one it installs.
     */
    private boolean started = false;
    /**
     * Keys have the form "[server]:[userid]". The values are weak references, so a queue nothing
     * else holds can be collected, while returning to an account whose queue is still alive reuses
     * the same instance. This class only adds entries and never removes them.
     */
    private final HashMap<String, WeakReference<ApiTaskQueue>> clientCache = new HashMap<String, WeakReference<ApiTaskQueue>>();
    private final SequentialTaskQueue taskCache = new SequentialTaskQueue();

    private CloudManager() {

    }

    /**
     * It is synchronized so that the client read here matches whatever setSession last installed.
     * The shared queue is searched first, and null comes back when neither it nor the current
     * client, if there is one, knows the id.
     */
    private synchronized AbstractTask findTask(long id) {
        AbstractTask task = taskCache.getTask(id);
        if (task == null) {
            if (client != null) {
                task = client.getTask(id);
            }
        }
        return task;
    }

    public static CloudManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The checks run in this order, so with no client the setup message wins even if start was
     * never called. Callers get the exception before any task is queued.
     */
    private synchronized ApiTaskQueue requireClient() {
        if (client == null) {
            throw new IllegalStateException("must call QingSdk.getConfig().setLoginServer() & QingService.setUserSession() first.");
        }
        if (!started) {
            throw new IllegalStateException("QingService has not started, call QingService.start() first.");
        }
        return client;
    }

    private synchronized ApiTaskQueue obtainClient(String server, Session session) {
        ApiTaskQueue result = null;
        if (session != null && !TextUtils.isEmpty(server)) {
            String clientKey = String.format(Locale.US, "[%s]:[%s]", server, session.getUser().userid);
            WeakReference<ApiTaskQueue> ref = clientCache.get(clientKey);
            if (ref != null) {
                result = ref.get();
            }
            if (result == null) {
                result = new ApiTaskQueue();
                clientCache.put(clientKey, new WeakReference<ApiTaskQueue>(result));
            }
        }
        return result;
    }

    /**
     * appendEncodedPath adds the two segments as written and keeps the slash between them;
     * DeviceUtils.appendLocale then adds the locale to the builder before it is turned into a
     * string.
     */
    public static String getRoamingHelpUrl(boolean isTablet) {
        Uri.Builder uri = Uri.parse(CacheSettings.getInstance().getCacheRoot()).buildUpon();
        if (isTablet) {
            uri.appendEncodedPath("help/roamingPad.html");
        } else {
            uri.appendEncodedPath("help/roamingMobile.html");
        }
        DeviceUtils.appendLocale(uri);
        return uri.toString();
    }

    /**
     * appendPath percent-encodes its segment and appendQueryParameter encodes each value. The
     * appVersion argument is sent as appid, while the appversion parameter carries the account
     * name from CacheSettings. appname, appversion and appchannel are left out only when null, so
     * an empty string is still sent.
     */
    public static String buildLoginUrl(String appVersion) {
        final Uri.Builder uri = Uri.parse(CacheSettings.getInstance().getCacheRoot()).buildUpon();
        uri.appendPath("mobileLogin");
        uri.appendQueryParameter("appid", appVersion);
        uri.appendQueryParameter("isandroidapp", "true");
        uri.appendQueryParameter("deviceid", DeviceUtils.getDeviceId());
        uri.appendQueryParameter("devicename", SdkUtils.getDeviceName());
        DeviceUtils.appendLocale(uri);
        String appname = CacheSettings.getInstance().getAppName();
        if (appname != null) {
            uri.appendQueryParameter("appname", appname);
        }
        String appversion = CacheSettings.getInstance().getAccountName();
        if (appversion != null) {
            uri.appendQueryParameter("appversion", appversion);
        }
        String appchannel = CacheSettings.getInstance().getChannel();
        if (appchannel != null) {
            uri.appendQueryParameter("appchannel", appchannel);
        }
        uri.appendQueryParameter("platform", DeviceUtils.getOsVersion());
        uri.appendQueryParameter("platformlanguage", DeviceUtils.getLocaleTag());
        return uri.toString();
    }

    public final synchronized void setSession(Session session) {
        // The server comes from CacheSettings at call time, not from the caller. Calling again
        // with the same session after the cache root changes therefore switches queues.
        String serverUrl = CacheSettings.getInstance().getCacheRoot();
        // The server strings are compared by value, with null matching null, but the session is
        // compared by reference. An equal but distinct Session object still causes a switch.
        if ((serverUrl == null ? this.serverUrl == null : serverUrl.equals(this.serverUrl)) && session == this.session) {
            return;
        }
        this.serverUrl = serverUrl;
        this.session = session;
        ApiTaskQueue oldClient = this.client;
        // A running old queue is stopped before the new one is obtained. If obtainClient hands
        // back the same cached instance, that instance is stopped, then configured and started
        // again.
        if (oldClient != null && started) {
            oldClient.stop();
        }
        // This becomes null for a null session or an empty root. After that every request method
        // throws from requireClient until a usable session is set.
        this.client = obtainClient(serverUrl, session);
        if (this.client != null) {
            // configure runs before start, so the queue never runs with an old server or session.
            // If the manager has not started yet, start() launches the queue later.
            this.client.configure(serverUrl, session);
            if (started) {
                this.client.start();
            }
        }
    }

    /**
     * Only detaches the callback, so no result is delivered; the task is not removed from its
     * queue here. Returns false when no queue knows the id.
     */
    public final boolean cancelTask(long id, SdkTaskCallback<?> cb) {
        boolean result = false;
        AbstractTask task = findTask(id);
        if (task != null) {
            result = true;
            task.setCallback(null);
        }
        return result;
    }

    /**
     * Sets the task's cancelled flag and does nothing else; whatever reads the flag must act on
     * it. An unknown id is silently ignored.
     */
    public final void markTaskCancelled(long id) {
        AbstractTask task = findTask(id);
        if (task != null) {
            task.cancelled = true;
        }
    }

    /**
     * Calling this twice does nothing the second time. The shared queue starts before the client.
     * With no client yet, started still becomes true, so a later setSession starts the queue it
     * installs.
     */
    public final synchronized void start() {
        if (started) {
            return;
        }
        taskCache.start();
        if (client != null) {
            client.start();
        }
        started = true;
    }

    /**
     * Stops in the reverse order of start, client first. While stopped, setSession configures a
     * new queue without starting it.
     */
    public final synchronized void stop() {
        if (!started) {
            return;
        }
        if (client != null) {
            client.stop();
        }
        taskCache.stop();
        started = false;
    }

    /**
     * Submit pattern shared by the methods below. The callback is set before routing.
     * requireClient may throw IllegalStateException before anything is queued. The id returned
     * belongs to the task submit hands back (it takes its id there); pass this
     * id to cancelTask or markTaskCancelled.
     */
    public final long sync(SdkTaskCallback<Void> callback) {
        RefreshTask task = new RefreshTask();
        task.setCallback(callback);
        ApiTaskQueue client = requireClient();
        NetworkTask routed = (NetworkTask) client.submit(task);
        return routed.getId();
    }

    public final long setAutoSync(boolean autoSync, SdkTaskCallback<Void> callback) {
        ToggleTask task = new ToggleTask(autoSync);
        task.setCallback(callback);
        ApiTaskQueue client = requireClient();
        NetworkTask routed = (NetworkTask) client.submit(task);
        return routed.getId();
    }

    public final long searchFiles(boolean isDeep, long start, int fetchSize, int flags, String namePattern, SdkTaskCallback<ArrayList<FileItem>> callback) {
        FetchRangeTask task = new FetchRangeTask(isDeep, start, fetchSize, flags, namePattern);
        task.setCallback(callback);
        ApiTaskQueue client = requireClient();
        NetworkTask routed = (NetworkTask) client.submit(task);
        return routed.getId();
    }

    public final long listAll(long start, int fetchSize, SdkTaskCallback<ArrayList<FileItem>> callback) {
        ListChildrenTask task = new ListChildrenTask(start, Integer.MAX_VALUE);
        task.setCallback(callback);
        ApiTaskQueue client = requireClient();
        NetworkTask routed = (NetworkTask) client.submit(task);
        return routed.getId();
    }

    public final long isFolder(String fileId, SdkTaskCallback<Boolean> callback) {
        FileExistsTask task = new FileExistsTask(fileId);
        task.setCallback(callback);
        ApiTaskQueue client = requireClient();
        NetworkTask routed = (NetworkTask) client.submit(task);
        return routed.getId();
    }

    /**
     * fetchPart picks ListRecordsTask, otherwise SyncRecordsTask; both receive rootId and
     * fetchSize.
     */
    public final long listFolder(boolean fetchPart, long rootId, int fetchSize, SdkTaskCallback<ArrayList<FileItem>> callback) {
        NetworkTask task;
        if (fetchPart) {
            task = new ListRecordsTask(rootId, fetchSize);
        } else {
            task = new SyncRecordsTask(rootId, fetchSize);
        }
        task.setCallback(callback);
        ApiTaskQueue client = requireClient();
        task = (NetworkTask) client.submit(task);
        return task.getId();
    }

    public final long getFileInfo(String fileId, boolean latest, SdkTaskCallback<FileItem> callback) {
        FavoriteTask task = new FavoriteTask(fileId, latest);
        task.setCallback(callback);
        ApiTaskQueue client = requireClient();
        NetworkTask routed = (NetworkTask) client.submit(task);
        return routed.getId();
    }

    public final long renameFile(String localId, String newName, SdkTaskCallback<Void> callback) {
        MoveToPrivateTask task = new MoveToPrivateTask(localId, newName);
        task.setCallback(callback);
        ApiTaskQueue client = requireClient();
        NetworkTask routed = (NetworkTask) client.submit(task);
        return routed.getId();
    }

    public final long deleteFile(String fileId, SdkTaskCallback<Void> callback) {
        DeleteRoamingRecordTask task = new DeleteRoamingRecordTask(fileId);
        task.setCallback(callback);
        ApiTaskQueue client = requireClient();
        NetworkTask routed = (NetworkTask) client.submit(task);
        return routed.getId();
    }

    public final long exists(String fileId, SdkTaskCallback<Boolean> callback) {
        CheckRemoteFileTask task = new CheckRemoteFileTask(fileId);
        task.setCallback(callback);
        ApiTaskQueue client = requireClient();
        NetworkTask routed = (NetworkTask) client.submit(task);
        return routed.getId();
    }

    public final long getLocalFile(String fileId, SdkTaskCallback<File> callback) {
        DownloadFileTask task = new DownloadFileTask(fileId);
        task.setCallback(callback);
        ApiTaskQueue client = requireClient();
        NetworkTask routed = (NetworkTask) client.submit(task);
        return routed.getId();
    }

    public final long downloadFile(String localId, boolean latest, String newName, SdkTaskCallback<File> callback) {
        FileDownloadTask task = new FileDownloadTask(localId, latest, newName);
        task.setCallback(callback);
        ApiTaskQueue client = requireClient();
        NetworkTask routed = (NetworkTask) client.submit(task);
        return routed.getId();
    }

    /** The document itself, downloaded as for an open, for a roaming record whose copy is not on this device. */
    public final long fetchFile(String fileId, SdkTaskCallback<File> callback) {
        // Passes latest=false and a null newName on to FileDownloadTask, and returns the id it
        // gets from downloadFile unchanged.
        return downloadFile(fileId, false, null, callback);
    }

    public final long getFileUrl(String fileId, String saveName, SdkTaskCallback<String> callback) {
        // Uses the same task type as getFileUrlHttp. Here the first two arguments are fileId and
        // saveName and the flag is true; there they are saveName and fileSize and the flag is
        // false.
        UploadTask task = new UploadTask(fileId, saveName, true);
        task.setCallback(callback);
        ApiTaskQueue client = requireClient();
        NetworkTask routed = (NetworkTask) client.submit(task);
        return routed.getId();
    }

    public final long getFileUrlHttp(String saveName, String fileSize, SdkTaskCallback<String> callback) {
        UploadTask task = new UploadTask(saveName, fileSize, false);
        task.setCallback(callback);
        ApiTaskQueue client = requireClient();
        NetworkTask routed = (NetworkTask) client.submit(task);
        return routed.getId();
    }

    public final long getLink(String fileId, String returnType, String groupId, SdkTaskCallback<String> callback) {
        FileUploadTask task = new FileUploadTask(fileId, returnType, groupId);
        task.setCallback(callback);
        ApiTaskQueue client = requireClient();
        NetworkTask routed = (NetworkTask) client.submit(task);
        return routed.getId();
    }

    public final long setShare(String fileId, String groupId, String shareValue, String saveName, boolean enableShortUrl, SdkTaskCallback<Void> callback) {
        SaveFileTask task = new SaveFileTask(fileId, groupId, shareValue, saveName, enableShortUrl);
        task.setCallback(callback);
        ApiTaskQueue client = requireClient();
        NetworkTask routed = (NetworkTask) client.submit(task);
        return routed.getId();
    }

    public final long setOffline(boolean isOffline, SdkTaskCallback<Void> callback) {
        ClearUserCacheTask task = new ClearUserCacheTask(isOffline);
        task.setCallback(callback);
        ApiTaskQueue client = requireClient();
        NetworkTask routed = (NetworkTask) client.submit(task);
        return routed.getId();
    }

    public final long moveFile(String fromGroupId, String fromId, String toGroupId, String toId, SdkTaskCallback<String> callback) {
        GroupFileUploadTask task = new GroupFileUploadTask(fromGroupId, fromId, toGroupId, toId);
        task.setCallback(callback);
        ApiTaskQueue client = requireClient();
        NetworkTask routed = (NetworkTask) client.submit(task);
        return routed.getId();
    }

    public final long uploadFile(String parentId, long size, String fileId, String fileName, JsonWrapper fixedInfo, String uploadId, SdkTaskCallback<String> callback) {
        CreateRoamingRecordTask task = new CreateRoamingRecordTask(parentId, size, fileId, fileName, fixedInfo, uploadId);
        task.setCallback(callback);
        ApiTaskQueue client = requireClient();
        NetworkTask routed = (NetworkTask) client.submit(task);
        return routed.getId();
    }

    /**
     * The instance is created when getInstance first touches this class, and JVM class
     * initialization makes that happen once even across threads.
     */
    static final class SingletonHolder {
        public static CloudManager instance = new CloudManager();
    }
}
