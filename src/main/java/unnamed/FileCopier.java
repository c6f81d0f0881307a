/*
 * Starts an import copy of a file after checking that it exists, is readable and fits in storage,
 * using one FileCopyTask instance. A copy starts only when that task reports finished; otherwise
 * the request does nothing. A ShowProgressRunnable posted with a delay shows a progress bar only
 * while the copy is still unfinished. The task sets copyFinished and, on success, posts
 * CopyTaskFinishRunnable, which hides the bar and calls refreshFolder. refreshFolder sends a
 * browser refresh event chosen by locationType, then broadcasts widget and media refreshes.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import android.widget.Toast;

public final class FileCopier {
    /**
     * Set by the caller to choose the refresh event in refreshFolder. With null, no browser event
     * is sent, but the broadcasts still go out.
     */
    public ShortcutId locationType;

    /**
     * Starts true so that no progress bar shows before any copy. The background task writes it,
     * and ShowProgressRunnable reads it through isCopyFinished.
     */
    boolean copyFinished = true;

    public Context mContext;

    /**
     * A Handler created with no arguments binds to the constructing thread's Looper, so the
     * constructor must run on a thread that has one. Posted runnables then run on that thread.
     */
    Handler mHandler = new Handler();

    private BackgroundTask2<Object, Integer, String> copyTask = new FileCopyTask(this);

    public FileCopier(Context context) {
        this.mContext = context;
    }

    public final synchronized boolean isCopyFinished() {
        return copyFinished;
    }

    public void copyFile(String sourceFilePath) {
        if (!FileUtils.exists(sourceFilePath)) {
            ToastUtil.show(R.string.documentmanager_filenotexist_copy_file, Toast.LENGTH_SHORT);
            // A missing file in an allowed path is also passed to FileImporter.deleteFile, and its
            // folder view is refreshed.
            if (FileUtilsHelper.isPathAllowed(sourceFilePath)) {
                FileImporter.deleteFile(sourceFilePath);
                refreshFolder(sourceFilePath);
            }
        } else if (!FileUtils.isReadable(sourceFilePath)) {
            ToastUtil.show(R.string.documentmanager_cannot_copy_file, Toast.LENGTH_SHORT);
        } else if (StorageUtils.hasEnoughSpace(sourceFilePath, new File(sourceFilePath).length())) {
            // If a copy is still running, this request is dropped without any message.
            if (this.copyTask.isFinished()) {
                // The 500 ms delay means a copy that finishes sooner sets copyFinished first, and
                // the runnable then shows no progress bar.
                this.mHandler.postDelayed(new ShowProgressRunnable(this), 500L);
                this.copyFinished = false;
                BackgroundTask2 task = this.copyTask;
                task.execute(new Object[]{sourceFilePath});
            }
        } else {
            OfficeApp.getInstance().trackPageViewNamed("public_Storage_unable_copyfile");
            StorageUtils.showStorageMessage(R.string.documentmanager_storage_insufficient_for_copy);
        }
    }

    void refreshFolder(String filePath) {
        // defaulthistory and roaming send no browser event. The widget and media broadcasts below
        // run for every locationType.
        if (this.locationType != ShortcutId.shortID_defaulthistory) {
            if (this.locationType == ShortcutId.shortID_browsefolders) {
                Object[] objArray = new Object[2];
                objArray[0] = filePath;
                objArray[1] = BrowseType.TYPE_DM;
                EventCenter.getInstance().dispatch(null, EventId.filebrowser_refreshFolder, objArray);
            } else if (this.locationType == ShortcutId.shortID_alldocuments) {
                Object[] objArray1 = new Object[2];
                objArray1[0] = filePath;
                objArray1[1] = BrowseType.TYPE_AD;
                EventCenter.getInstance().dispatch(null, EventId.filebrowser_refreshFolder, objArray1);
            } else {
                if (this.locationType == ShortcutId.shortID_roaming) {

                }
            }
        }

        WidgetBroadcaster.sendWidgetReload();
        WidgetBroadcaster.sendMediaMounted();
    }
}
