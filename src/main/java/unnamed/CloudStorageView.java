/*
 * Abstract base for the screen of one cloud storage account, showing either a subclass-built login
 * view or a shared file list panel inside a single container created in the constructor.
 * refreshView reloads the account and picks between them through isLoggedIn, while every change
 * outside the container, such as bars, title, search and leaving, is forwarded to HostCallbacks.
 * Folder navigation runs through a TaskController whose callbacks route to the subclass hooks
 * getCurrentItem and prepareFile and to the panel. Saving to the cloud goes confirmOverwrite, then
 * showSendDialog, then uploadFile, then cacheFile, which stores a sync record and an upload task
 * and asks the service client to upload.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;

import java.io.File;
import java.io.IOException;
import android.widget.Toast;
import android.view.WindowManager;

/**
 * 云存储视图的基类，包含一些通用实现。
 */
public abstract class CloudStorageView {
    /**
     * Everything the view changes outside its own container goes through these calls to the
     * hosting screen; getActivity is read once, in the constructor.
     */
    public static interface HostCallbacks {
        ActivityController getActivity();

        void goBackHost();

        void onFileListChanged();

        boolean isFiltering();

        void setFilterPath(String filePath, boolean isFilter);

        void setTitle(String title);

        void setAddVisible(boolean isVisible);

        void setMenuVisible(boolean isVisible);

        void setBackEnabled(boolean enable);

        void setNavVisible(boolean isVisible);

        void setTopBarVisible(boolean isVisible);

        void setBottomBarVisible(boolean isVisible);

        void setSearchVisible(boolean isVisible);

        void setTitleVisible(boolean isVisible);

        void setPreviewName(String string);

        void setProgressVisible(boolean isVisible);
    }

    /**
     * No-op defaults so a host overrides only what it needs; isFiltering reports false, and
     * getActivity stays abstract.
     */
    public static abstract class EmptyHostCallbacks implements HostCallbacks {
        @Override
        public boolean isFiltering() {
            return false;
        }

        @Override
        public void onFileListChanged() {
        }

        @Override
        public void setFilterPath(String filterPath, boolean isFilter) {
        }

        @Override
        public void setTitle(String title) {
        }

        @Override
        public void setAddVisible(boolean isVisible) {
        }

        @Override
        public void setMenuVisible(boolean isVisible) {
        }

        @Override
        public void setBackEnabled(boolean enable) {
        }

        @Override
        public void setNavVisible(boolean isVisible) {
        }

        @Override
        public void setProgressVisible(boolean isVisible) {
        }

        public void setTopBarVisible(boolean isVisible) {
        }

        @Override
        public void setBottomBarVisible(boolean isVisible) {
        }

        @Override
        public void setSearchVisible(boolean isVisible) {
        }

        @Override
        public void setTitleVisible(boolean isVisible) {
        }

        @Override
        public void setPreviewName(String name) {
        }

        @Override
        public void goBackHost() {
        }
    }

    private static final String TAG = CloudStorageView.class.getName();

    public boolean autoSyncEnabled = false;
    /**
     * Set by subclasses; goBack consumes it once instead of leaving the storage.
     */
    public boolean backPending = false;
    public ActivityController activity;
    public StorageItem storageInfo;

    HostCallbacks host;
    /**
     * Built lazily by showListView and reused afterwards; null until a logged-in account has been
     * shown, which is why several methods check it first.
     */
    protected CloudFileListPanel fileListView;
    /**
     * Created only together with fileListView; each navigation cancels its pendingTask before
     * storing a new one.
     */
    protected TaskController listLoader;
    protected StorageProviderHelper fileCache;
    protected StorageDatabase storageDatabase;
    /**
     * Kept here so a panel built later, or one reset by LoaderCallbacks.onStart, gets the same
     * filter.
     */
    private String[] filterTypes;
    /**
     * Created on the first setLoading(true) and reused afterwards, so the cancel listener set
     * there stays in effect.
     */
    private ProgressDialog progressDialog;
    private ViewGroup contentContainer;

    /**
     * getContentView calls activity.getWindow(), so the host must supply a non-null activity here;
     * it is final and calls no abstract method, so no subclass code runs during construction.
     */
    public CloudStorageView(final StorageItem storageItem, final HostCallbacks host) {
        this.activity = host.getActivity();
        this.storageInfo = storageItem;
        this.host = host;
        this.fileCache = StorageProviderHelper.getInstance(activity);
        this.storageDatabase = StorageDatabase.getInstance(activity);
        getContentView();
    }

    public abstract SyncRecord createItem(String path, File localFile);

    /**
     * Upserts both the sync record and the upload task, keyed by the normalized absolute path,
     * then asks the service client to upload pending items. A new task is built with 1 for saveAs
     * or 0 otherwise, plus the same 5 that an existing task's priority is raised to; an existing
     * task keeps its other fields.
     */
    public void cacheFile(final File file, boolean saveAs) {
        final String path = PathUtil.normalizePath(file.getAbsolutePath());
        final SyncRecord record = createItem(path, file);

        // Insert or update by key, so saving the same path again keeps a single record.
        SyncRecord item1 = fileCache.findRecordByKey(path);
        if (item1 == null) {
            fileCache.insertRecord(record);
        } else {
            fileCache.updateRecordByKey(path, record);
        }
        UploadItem item2 = fileCache.findTaskByKey(path);
        if (item2 == null) {
            final UploadItem task = new UploadItem(path, saveAs ? 1 : 0, 5, 0);
            fileCache.insertTask(task);
        } else {
            item2.priority = 5;
            fileCache.updateTaskByKey(path, item2);
        }

        CloudStorageServiceClient.getInstance(activity).uploadPendingCallbacks();

        // The upload request above is sent regardless; offline, any current notification is
        // cancelled and replaced by the network error one.
        if (!NetworkHttpUtil.isNetworkAvailable(activity)) {
            final CloudUploadNotifier notifier = CloudUploadNotifier.getInstance(activity);
            final CloudUploadNotifier.UploadEvent.UploadStatus status = CloudUploadNotifier
                    .UploadEvent.UploadStatus.networkerror;

            notifier.cancelNotification();
            // statusTextIds gives a pair of string ids per status: index 0 becomes the
            // notification title and index 1 its message.
            int[] values = notifier.statusTextIds.get(status);
            int contentText = values[0];
            int tickerText = values[1];

            String title = notifier.context.getString(contentText);
            String message = notifier.context.getString(tickerText);
            notifier.showNotification(status, title, message);
        }
    }

    /**
     * With overwrite true, the user must confirm replacing targetFile first: the negative button's
     * listener does nothing, and the positive one continues with saveAs true. Without overwrite
     * the send dialog opens directly with saveAs false.
     */
    protected final void confirmOverwrite(boolean overwrite, final File localFile, final File targetFile) {
        if (overwrite) {
            String message = activity.getString(R.string.documentmanager_fileExist);
            message = StringUtils.format(message, targetFile.getName());

            CustomDialog dialog = new CustomDialog(this.activity, CustomDialog.IconType.alert);

            DialogInterface.OnClickListener alertListener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                }
            };
            CustomDialog dialog1 = dialog.setTitleById(R.string.documentmanager_dialog_title)
                    .setMessage3(message).setNegativeButton(activity.getString(R.string.documentmanager_negativebutton), alertListener);

            DialogInterface.OnClickListener actionListener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    showSendDialog(true, localFile, targetFile);
                }
            };
            CustomDialog dialog2 = dialog1.setPositiveButton(activity.getString(R.string.documentmanager_positivebutton), actionListener);
            dialog2.show();
        } else {
            showSendDialog(false, localFile, targetFile);
        }
    }

    /**
     * Stored even before the panel exists; showListView and LoaderCallbacks.onStart apply it again
     * later.
     */
    public final void setFilterTypes(String... filterTypes) {
        this.filterTypes = filterTypes;
        if (fileListView != null) {
            fileListView.setFilterTypes(filterTypes);
        }
    }

    public final void setNavVisible(boolean flag) {
        host.setNavVisible(flag);
    }

    /**
     * The dialog is indeterminate and cancellable, but not by touching outside it; cancelling
     * leaves the storage through host.goBackHost. Hiding only dismisses, so the same dialog is
     * shown again on the next call.
     */
    public final void setLoading(boolean loading) {
        if (loading) {
            if (this.progressDialog == null) {
                String title = activity.getString(R.string.documentmanager_loginView_toastConnecting);
                String waiting = activity.getString(R.string.documentmanager_loginView_toastConnectingWaiting);

                progressDialog = ProgressDialog.show(activity, title, waiting, true, true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public final void onCancel(DialogInterface dialog) {
                        host.goBackHost();
                    }
                });
            } else {
                progressDialog.show();
            }
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The first placeholder gets the SD card or local wording depending on whether external
     * storage is mounted, and the second gets the display name of path.
     */
    protected final void showFindError(final String path) {
        boolean externalStorageMounted = OfficeApp.isExternalStorageMounted();
        String setupFromSDCard = null;
        if (externalStorageMounted) {
            setupFromSDCard = this.activity.getString(R.string.documentmanager_liveSpace_setupFromSDCard);
        } else {
            setupFromSDCard = this.activity.getString(R.string.documentmanager_liveSpace_setupFromLocal);
        }

        String format = this.activity
                .getString(R.string.documentmanager_listView_canNotFindDownloadMessage6);
        String message = String.format(format, setupFromSDCard,
                StringUtils.getDisplayName(path));

        ToastUtil.showToastText(message, Toast.LENGTH_SHORT);
    }

    // Hosts take this as leaving the storage; StorageListController then runs its queued task
    // on true and drops it on false.
    protected final void setProgressVisible(boolean visible) {
        host.setBackEnabled(visible);
    }

    protected final void setTopBarVisible(boolean visible) {
        host.setTopBarVisible(visible);
    }

    /**
     * Null or empty content shows nothing.
     */
    protected final void showToast(final String content) {
        if (!TextUtils.isEmpty(content)) {
            ToastUtil.showToastText(content, Toast.LENGTH_LONG);
        }
    }

    /**
     * Deletion runs on a new thread so file I/O stays off the caller's thread; a null or empty
     * path starts no thread, and the result of delete is not reported back.
     */
    protected final void deleteFileAsync(final String filePath) {
        if (null != filePath && filePath.length() > 0) {
            new Thread() {
                @Override
                public final void run() {
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }.start();
        }
    }

    public final void setTitle(String title) {
        host.setTitle(title);
    }

    /**
     * Does nothing before showListView has built the panel; CloudStorageConfig.sortFlag is left
     * unchanged, so a later new panel still starts from that value.
     */
    public final void setSortFlag(int sortFlag) {
        if (fileListView != null) {
            fileListView.setSortFlag(sortFlag);
            fileListView.setFolder(null);
        }
    }

    protected final void setFilterPath(String filterPath, boolean isFilter) {
        host.setFilterPath(filterPath, isFilter);
    }

    /**
     * Writes the in-memory storageInfo back under its key; refreshView reloads storageInfo from
     * the database, so changes not saved here are lost there.
     */
    public final void saveStorage() {
        storageDatabase.updateAccount(storageInfo.key, storageInfo);
    }

    protected final void showNetError() {
        ToastUtil.showToast(R.string.documentmanager_loginView_toastNetError, Toast.LENGTH_LONG);
    }

    public abstract boolean isLoggedIn();

    protected abstract void openFile(FileEntry2 file);

    protected abstract ViewGroup createContentView();

    /**
     * Builds one full-size LinearLayout that lasts for the view's whole life, and on that first
     * call switches the window to adjust-resize for the soft keyboard; refreshView and
     * showListView clear and refill it rather than replacing it.
     */
    public final ViewGroup getContentView() {
        if (this.contentContainer == null) {
            this.contentContainer = new LinearLayout(this.activity);
            this.contentContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return contentContainer;
    }

    /**
     * Reloads the account first, so isLoggedIn and the checks below see stored values. A
     * logged-out account gets a freshly created login view each time; a logged-in one goes to the
     * list.
     */
    public final void refreshView() {
        this.storageInfo = storageDatabase.getAccount(storageInfo.key);
        if (!isLoggedIn()) {
            setTitle(storageInfo.name);
            host.setAddVisible(false);
            host.setBottomBarVisible(false);

            getContentView().removeAllViews();
            getContentView().addView(createContentView());

            // The keyboard is toggled only with featureEnabled and autoSyncEnabled set, no saved
            // password, not filtering, a type other than 4, 5, 10 or 12, and an API level outside
            // 11 to 13. For example, type 2 with an empty password qualifies, but type 5 never
            // does.
            if (CloudStorageConfig.featureEnabled && autoSyncEnabled && TextUtils.isEmpty(this.storageInfo.password)
                    && this.storageInfo.type != 4 && this.storageInfo.type != 5
                    && this.storageInfo.type != 10 && this.storageInfo.type != 12
                    && !this.host.isFiltering()
                    && (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)) {
                KeyboardUtils.toggleKeyboard(getContentView());
            }
            onViewReady();
        } else {
            showListView();
        }
    }

    protected abstract void onViewReady();

    protected abstract void bindListView(CloudFileListPanel panel);

    public abstract void onPathChanged(String path);

    public boolean isRootView() {
        return false;
    }

    /**
     * The panel and loader are built on the first call and then reused; each call reattaches the
     * panel, lets the subclass bind it and updates the host bars. Type 13 shows the bottom bar
     * without the add action, and every other type shows add and hides the bottom bar.
     */
    public final void showListView() {
        if (fileListView == null) {
            listLoader = new TaskController(new LoaderCallbacks());
            host.setPreviewName(null);
            fileListView = new CloudFileListPanel(activity, new FileItemListener());
            fileListView.setSortFlag(CloudStorageConfig.sortFlag);

            if (this.fileListView != null) {
                this.fileListView.setFilterTypes(filterTypes);
            }
        }
        getContentView().removeAllViews();
        getContentView().addView(fileListView.getRootLayout());
        fileListView.fileListView.setTitleCategoryBarVisibility(true);
        bindListView(fileListView);
        if (storageInfo.type == 13) {
            host.setAddVisible(false);
            host.setBottomBarVisible(true);
        } else {
            host.setAddVisible(true);
            host.setBottomBarVisible(false);
        }
        host.setTitleVisible(true);
        host.setTopBarVisible(!CloudStorageController.hasStoragePath());
        onListReady();
        fileListView.getRootLayout().requestFocus();
    }

    /**
     * 1: logged in with a password, 2: logged in without one,
     * 3: neither, 4: password only.
     */
    public final int getStatus() {
        boolean loggedIn = isLoggedIn();
        // The password is read from the stored account, not from the cached storageInfo, so the
        // status reflects what was last saved.
        boolean hasPassword = this.storageDatabase.getAccount(this.storageInfo.key).password.length() > 0;
        if (loggedIn && hasPassword) {
            return 1;
        }
        if (!loggedIn && !hasPassword) {
            return 3;
        }
        if (loggedIn) {
            return 2;
        }
        return 4;
    }

    protected abstract String getStoragePath();

    /**
     * A pending back is used up here: the flag is cleared and the host gets
     * setProgressVisible(false) instead of leaving the storage.
     */
    protected final void goBack() {
        if (this.backPending) {
            this.backPending = false;
            setProgressVisible(false);
        } else {
            this.host.goBackHost();
        }
    }

    public abstract void loadData();

    protected abstract String getCurrentPath(String path);

    public abstract void applyStorageInfo(PathItem item);

    /**
     * Always reports the back press as handled. At the root it hides the keyboard and leaves, and
     * without a panel it just leaves. Inside a folder it resets the title to the storage path and
     * queues a loader task whose completion removes a folder from the panel.
     */
    public boolean onBack() {
        if (isAtRoot()) {
            KeyboardUtils.hideKeyboard(getContentView());
            goBack();
        } else if (fileListView == null) {
            goBack();
        } else {
            setTitle(getStoragePath());
            final TaskController listLoader = this.listLoader;
            final TaskController.CompletionListener completionListener = new TaskController.CompletionListener() {
                @Override
                public final void onComplete(final FileEntry2 folder) {
                    CloudStorageView.this.fileListView.removeFolder(folder);
                }
            };
            // Only one loader task is kept: a running one is cancelled before the new runner
            // replaces it in pendingTask.
            if (listLoader.pendingTask != null) {
                listLoader.pendingTask.cancel(true);
            }
            (listLoader.pendingTask = listLoader.new TaskRunner()).completeListener =
                    completionListener;
            listLoader.pendingTask.fromQueue = true;
            // fromQueue makes the worker report through the completion listener, which removes the
            // folder from the panel.
            listLoader.pendingTask.execute(new FileEntry2[0]);
        }
        return true;
    }

    protected abstract FileEntry2 prepareFile(FileEntry2 file);

    public abstract void onListReady();

    public abstract void refresh();

    public abstract boolean isPathValid(String path);

    protected abstract FileEntry2 getRootFile();

    protected abstract FileEntry2 getCurrentItem();

    public abstract boolean isAtRoot();

    protected final void setMenuEnabled(final boolean visible) {
        host.setMenuVisible(visible);
    }

    protected final void setSearchVisible(final boolean visible) {
        host.setSearchVisible(visible);
    }

    /**
     * Asks the subclass for the current path of an empty name and ensures a trailing separator,
     * e.g. "/docs" becomes "/docs/"; a null or empty result comes back unchanged.
     */
    public final String getBasePath() {
        String basePath = getCurrentPath("");
        if (!TextUtils.isEmpty(basePath)) {
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
        }

        return basePath;
    }

    public final void notifyHostChanged() {
        host.onFileListChanged();
    }

    /**
     * The box keeps the local file: unticked, uploadFile is told to move it (autoSync).
     */
    protected void showSendDialog(final boolean saveAs, final File localFile, final File remoteFile) {
        String message = String.format(activity.getString(R.string.documentmanager_sendWebdavCaption), this.storageInfo.name);
        final CheckBoxView checkBoxView = new CheckBoxView(this.activity, message, activity.getString(
                R.string.documentmanager_sendLiveSpaceChoice));

        checkBoxView.clickListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int n) {
                // The checkbox is read when the button is clicked, not when the dialog is built.
                uploadFile(saveAs, localFile, remoteFile, !checkBoxView.isChecked());
            }
        };
        checkBoxView.show();
    }

    /**
     * With roaming logged in and enabled, the file is copied straight to targetFile; otherwise
     * CloudStorageHelper copies it, with autoSync passed on. Then cacheFile records it and queues
     * the upload, phones dispatch a delete_record event for the storage path unless the type is
     * 13, and setProgressVisible(true) tells the host the work is done.
     */
    protected void uploadFile(boolean overwrite, File localFile, File targetFile, boolean autoSync) {
        final String s = TAG;
        final StringBuilder sb = new StringBuilder();
        sb.append("Upload File: ");
        sb.append(localFile.getAbsoluteFile());
        sb.append(" -> ").append(targetFile.getAbsolutePath());
        sb.append("; is delete:").append(autoSync);

        if (RoamingManager.isLoggedIn() && RoamingManager.isRoamingEnabled()) {
            try {
                FileUtils.ensureFile(targetFile.getAbsolutePath());
                FileUtils.copyFile(localFile.getAbsolutePath(), targetFile.getAbsolutePath());
            } catch (IOException e) {
                // A failed copy shows a toast, and no record or upload task is created.
                ToastUtil.showToast(R.string.documentmanager_cloudfile_errno_unknow, Toast.LENGTH_LONG);
                return;
            }
        }else {
            CloudStorageHelper.copyLocalFile(localFile, targetFile, autoSync);
        }

        cacheFile(targetFile, overwrite);
        if (WindowUtils.isPhone((Context) this.activity) && 13 != this.storageInfo.type) {
            EventCenter.getInstance().dispatch(null, EventId.delete_record, CloudStorageController.getStoragePath(), true);
        }
        setProgressVisible(true);
    }

    /**
     * Panel callbacks: the current folder is always the subclass root, and every tap comes through
     * onFileClicked.
     */
    final class FileItemListener implements FileListCallback {
        @Override
        public final FileEntry2 getCurrentFolder() {
            return getRootFile();
        }

        @Override
        public final void onFileClicked(FileEntry2 item) {

            if (!NetworkHttpUtil.isNetworkAvailable(activity)) {
                showNetError();
                return;
            }
            if (item.isDirectory()) {
                setTitle(item.getPath());
                final TaskController listLoader = CloudStorageView.this.listLoader;
                final TaskController.ResultListener resultListener = new TaskController.ResultListener() {
                    @Override
                    public final void onResult(final FileEntry2 folder) {
                        CloudStorageView.this.fileListView.addFolder(folder);
                    }
                };
                if (listLoader.pendingTask != null) {
                    listLoader.pendingTask.cancel(true);
                }
                (listLoader.pendingTask = listLoader.new TaskRunner()).resultListener = resultListener;
                // The opposite of onBack, which sets true for its completion path; this pairs with
                // the result listener set here.
                listLoader.pendingTask.fromQueue = false;
                listLoader.pendingTask.execute(new FileEntry2[] { item });
                return;
            }
            if (CloudStorageConfig.featureEnabled) {
                host.setPreviewName(StringUtils.getPreviewName(item.getName()));
            } else if (!CloudStorageController.hasStoragePath()) {
                openFile(item);
            }

            switch (storageInfo.type) {
            case 13:
                OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage_Clouddocs_open");
                return;
            case 2:
                OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage_webdav_open");
                return;
            case 5:
                OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage_google_open");
                return;
            default:
            }

        }
    }

    /**
     * Connects the loader to the subclass and the panel. These calls assume fileListView exists,
     * which holds because the loader is only created alongside it in showListView; onStart applies
     * filterTypes again so filters set during loading still apply.
     */
    final class LoaderCallbacks implements TaskController.TaskCallback {
        @Override
        public final FileEntry2 fetchNext() {
            return getCurrentItem();
        }

        @Override
        public final FileEntry2 processTask(FileEntry2 file) {
            return prepareFile(file);
        }

        @Override
        public final void onFinish() {
            CloudStorageView.this.fileListView.showFileList();
        }

        @Override
        public final void onStart() {
            CloudStorageView.this.fileListView.showProgress();
            fileListView.setFilterTypes(filterTypes);
        }
    }
}
