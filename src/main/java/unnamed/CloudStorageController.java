/*
 * Controller for a cloud storage panel that wraps a StorageListController and routes its
 * callbacks. Static fields hold a pending path, a storage path and a pending task shared across
 * all instances. The panel's open callback either dispatches a select_file event or opens the file
 * directly. Its reset callback restores the window's soft input mode, clears the pending path and
 * notifies the registered TaskCallback.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;

import java.util.Date;

public class CloudStorageController {

    private static String pendingPath;
    private static String storagePath;
    private static Runnable pendingTask;

    public StorageListController cloudPanel;
    private TaskCallback callback;

    private static volatile boolean cloudStorageLoaded = false;

    public static void setPendingTask(Runnable runnable) {
        pendingTask = runnable;
    }

    public static void setPendingPath(String str) {
        pendingPath = str;
    }

    public static void setStoragePath(String str) {
        storagePath = str;
    }

    public static String getStoragePath() {
        return storagePath;
    }

    /**
     * The task is cleared only after run() returns, so a task that throws stays pending for the
     * next call.
     */
    public static void runPendingTask() {
        if (pendingTask != null) {
            pendingTask.run();
            pendingTask = null;
        }
    }

    public static boolean hasStoragePath() {
        return !TextUtils.isEmpty(storagePath);
    }

    /**
     * While a document is being saved into a storage (a storage path is set), the account stays
     * fixed.
     */
    public static boolean canSwitchAccount() {
        return !hasStoragePath();
    }

    /**
     * Loading happens on a worker thread, and the method returns the flag as it stands, so the
     * call that starts the load can still return false.
     */
    public static synchronized boolean ensureCloudStorageLoaded() {
        if (!cloudStorageLoaded) {
            WorkerThread.post(new Runnable() {
                @Override
                public final void run() {
                    String message = "开始加载云存储工厂..." + new Date().toString();
                    cloudStorageLoaded = StorageFactoryHolder.getFactory() != null;
                    message = "加载云存储工厂完成..." + new Date().toString();
                }
            });
        }

        return cloudStorageLoaded;
    }

    public CloudStorageController(final ActivityController activity) {
        final Window window = activity.getWindow();
        // The soft input mode is captured at construction so that onStorageReset can restore it
        // later.
        final int softInputMode = window.getAttributes().softInputMode;

        this.cloudPanel = new StorageListController(activity, new StorageListController.StorageCallback() {
            @Override
            public final void onStorageReset() {
                // With no callback registered, a reset does nothing at all, including restoring
                // the soft input mode.
                if (CloudStorageController.this.callback != null) {
                    window.setSoftInputMode(softInputMode);
                    CloudStorageController.setPendingPath(null);
                    CloudStorageController.this.callback.onTaskComplete();
                    EventCenter.getInstance().dispatch(null, EventId.documentManager_refreshOpenDocPanel);
                }

            }

            @Override
            public final void onStorageOpened(String path, boolean isPdf) {
                // In start mode one, the file is handed over as a "file:"-prefixed select_file
                // event instead of being opened here.
                if (OfficeApp.getInstance().isStartModeOne()) {
                    EventCenter.getInstance().dispatch(null, EventId.select_file, "file:" + path);
                } else {
                    OfficeApp.getInstance().trackPageViewNamed("app_openfrom_cloudstorage");
                    // The progress bar is shown only when openFile reports success.
                    if (DocumentOpener.openFile(activity, path, isPdf, null, false)) {
                        EventCenter.getInstance().dispatch(null, EventId.documentManager_showCircleProgressBar);
                    }

                }
            }
        });
        pendingPath = null;
        // Paired with removeStorageListener in onDestroy.
        OfficeApp.getInstance().addStorageListener(this.cloudPanel);
    }

    public final void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public final void openPath(String path) {
        this.cloudPanel.openStorage(path, true);
    }

    public View getView() {
        // Clearing the pending path here means a later showPanel() will not reopen it.
        pendingPath = null;
        return this.cloudPanel.createView();
    }

    public void onDestroy() {
        ObserverHub.unregisterObserver(1);
        OfficeApp.getInstance().removeStorageListener(this.cloudPanel);
    }

    public void showPanel() {
        this.cloudPanel.show();
        if (!TextUtils.isEmpty(pendingPath)) {
            // Opens a path left by setPendingPath, passing false where openPath passes true.
            this.cloudPanel.openStorage(pendingPath, false);
        }
    }

    public boolean isShowing() {
        // The result comes from the panel's back-press handler, so calling this runs that handler
        // rather than only reading state.
        return this.cloudPanel.onBackPressed();
    }
}
