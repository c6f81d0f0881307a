/*
 * Static entry point to roaming document features. The real work is done by a RoamingImpl created
 * by reflection from a fixed class name that takes a Context constructor. getImpl builds that
 * object once under a lock and caches it, and each forwarding method fetches it first; if creation
 * failed, the method returns false or does nothing instead of calling through. File open, close
 * and save events go out as broadcasts carrying the path under FILEPATH, but only while roaming is
 * enabled. dispose drops the cached object, so the next call creates a fresh one.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.io.IOException;

public final class RoamingManager {
    private static final Object lock = new Object();
    private static RoamingImpl impl = null;

    public interface RoamingImpl {
        void queryWithFilter(Context context, String str, boolean z, PathFilter pathFilter);

        void requestFile(Context context, String str, Callback<String> callback);

        boolean isLoggedIn();

        boolean isRoamingEnabled();

        boolean isRoamingFile(String str);

        boolean isRoamingPath(String str);

        boolean uploadFile(Context context, String str);
    }

    public interface PathFilter {
        boolean accept(String str);
    }

    public interface Callback<T> {
        void onResult(T t);
    }

    /**
     * The Context is used only when the object is first created; later calls with a different
     * Context get the cached instance. If creation returns null, impl stays null and every later
     * call tries again.
     */
    private static RoamingImpl getImpl(Context context) {
        RoamingImpl roamingImpl;
        synchronized (lock) {
            if (impl == null) {
                impl = (RoamingImpl) ReflectUtils.createInstance("cn.norvavio.moffice.documentmanager.roaming.RoamingImpl", new Class[]{Context.class}, context);
            }
            roamingImpl = impl;
        }
        return roamingImpl;
    }

    public static void init(Context context) {
        impl = getImpl(context);
    }

    public static boolean isRoamingEnabled() {
        RoamingImpl impl2 = getImpl(OfficeApp.getInstance());
        if (impl2 == null) {
            return false;
        }
        return impl2.isRoamingEnabled();
    }

    public static boolean isLoggedIn() {
        RoamingImpl impl2 = getImpl(OfficeApp.getInstance());
        if (impl2 == null) {
            return false;
        }
        return impl2.isLoggedIn();
    }

    public static boolean isRoamingPath(String path) {
        if (getImpl(OfficeApp.getInstance()) == null) {
            return false;
        }
        return getImpl(OfficeApp.getInstance()).isRoamingPath(path);
    }

    public static boolean isRoamingFile(String path) {
        if (getImpl(OfficeApp.getInstance()) == null) {
            return false;
        }
        return getImpl(OfficeApp.getInstance()).isRoamingFile(path);
    }

    /**
     * Dispatches the login event when no account is logged in, and otherwise the roaming settings
     * event. Both pass a null first argument and no extra data.
     */
    public static void start() {
        if (!isLoggedIn()) {
            EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_do_login, new Object[0]);
        } else {
            EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_show_setting, new Object[0]);
        }
    }

    /**
     * No broadcast is sent when roaming is disabled or the impl can't be created. The path travels
     * in the FILEPATH extra of an intent whose action names the event. notifyFileClosed and
     * notifyFileSaved follow the same shape with their own actions.
     */
    public static void notifyFileOpened(Context context, String path) {
        if (isRoamingEnabled()) {
            Bundle args = new Bundle();
            args.putString("FILEPATH", path);
            Intent broadcastTransfer = new Intent("cn.norvavio.moffice.qing.roamingdoc.file.open");
            broadcastTransfer.putExtras(args);
            context.sendBroadcast(broadcastTransfer);
        }
    }

    public static void notifyFileClosed(Context context, String path) {
        if (isRoamingEnabled()) {
            Bundle args = new Bundle();
            args.putString("FILEPATH", path);
            Intent broadcastTransfer = new Intent("cn.norvavio.moffice.qing.roamingdoc.file.close");
            broadcastTransfer.putExtras(args);
            context.sendBroadcast(broadcastTransfer);
        }
    }

    public static void notifyFileSaved(Context context, String path) {
        if (isRoamingEnabled()) {
            Bundle args = new Bundle();
            args.putString("FILEPATH", path);
            Intent broadcastTransfer = new Intent("cn.norvavio.moffice.qing.roamingdoc.file.save");
            broadcastTransfer.putExtras(args);
            context.sendBroadcast(broadcastTransfer);
        }
    }

    /**
     * The null check goes through the application instance, but the call goes through
     * getImpl(context). Once the object exists, both return the one cached instance.
     */
    public static boolean uploadFile(Context context, String pathToUpload) {
        if (getImpl(OfficeApp.getInstance()) == null) {
            return false;
        }
        return getImpl(context).uploadFile(context, pathToUpload);
    }

    public static void queryWithFilter(Context context, String parentPath, boolean shouldCacheSub, PathFilter filter) {
        RoamingImpl impl2 = getImpl(context);
        if (impl2 == null) {
            return;
        }
        impl2.queryWithFilter(context, parentPath, shouldCacheSub, filter);
    }

    /**
     * When no impl exists, the callback is never invoked, so callers must not wait on it
     * unconditionally.
     */
    public static void requestFile(Context context, String remotePath, Callback<String> callback) {
        RoamingImpl impl2 = getImpl(context);
        if (impl2 == null) {
            return;
        }
        impl2.requestFile(context, remotePath, callback);
    }

    /**
     * The next getImpl call builds a new instance from scratch.
     */
    public static void dispose() {
        impl = null;
    }

    /**
     * Copies srcPath into a new folder under the app temp root, named from the current time in
     * milliseconds, so each call gets its own folder. An empty or null destFileName falls back to
     * the source's file name. Returns the copy's path, or srcPath itself if a RuntimeException
     * occurs while creating the folder or copying.
     */
    public static String copyToTempFile(String srcPath, String destFileName) {
        String result = srcPath;
        if (TextUtils.isEmpty(destFileName)) {
            destFileName = StringUtils.getFileName(srcPath);
        }
        String cachedFile = OfficeApp.getInstance().getTempRoot() + PathUtil.toSafeName(String.valueOf(System.currentTimeMillis())) + File.separator + destFileName;
        try {
            FileUtils.ensureDirectory(cachedFile);
            FileUtils.copyFile(srcPath, cachedFile);
            return cachedFile;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return result;
        }
    }
}
