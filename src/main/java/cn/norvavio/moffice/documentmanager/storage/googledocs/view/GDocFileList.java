/*
 * Shows a browsable Google Docs folder list and handles opening, downloading and uploading files
 * within it. Folder changes go through loadFolder, which updates a back-stack of folders and
 * starts a background listing task. When that task finishes on the UI thread, it commits
 * currentFolder, currentFiles and the slash-joined path, or undoes the stack change if the listing
 * failed. File clicks either open a matching local copy or start a download whose progress
 * messages drive a modal dialog. Uploads read the pending upload path from Storage, check size
 * limits, confirm overwriting a same-named file and write a history record.
 */
package cn.norvavio.moffice.documentmanager.storage.googledocs.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.CheckBoxDialog;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.common.beans.LoadingDrawable;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.googledocs.FileListItem;
import cn.norvavio.moffice.documentmanager.storage.googledocs.GDoc;
import cn.norvavio.moffice.documentmanager.storage.googledocs.GDocsClient;
import cn.norvavio.moffice.documentmanager.storage.googledocs.GoogleDocsFile;

import java.io.File;
import java.util.HashMap;
import java.util.Stack;

import unnamed.FileHistory;
import unnamed.FileKeys;
import unnamed.GDocFormats;
import unnamed.GDocTransfer;
import unnamed.NetworkUtil;
import unnamed.NetworkUtils;

public class GDocFileList extends LinearLayout implements View.OnClickListener, AbsListView.OnScrollListener,
    CustomFileListView.OnFileItemClickListener {
    /**
     * The most recent download; a new one is refused while this is still running and not
     * cancelled.
     */
    private DownloadTask downloadTask;
    boolean ready = true;
    public GDoc gDoc;
    /**
     * Folder path below the account root, joined with File.separator, for example "Docs/Sub"; it
     * is empty at the root. Downloads and uploads use it to place files.
     */
    private String path = "";
    /**
     * Checkbox state from the upload confirmation dialog, passed to the upload call.
     */
    private boolean choiceChecked;
    public View view;
    public GDocsClient docsService;
    private TextView folderLabel;
    private ImageButton parentButton;
    private ImageButton logoutButton;
    private ImageButton uploadButton;
    private ImageButton homeButton;
    private CustomFileListView fileListView;
    private LinearLayout progressLayout;
    private TextView resultView;
    private ProgressBar downloadProgress;
    private CustomDialog downloadDialog;
    private Button cancelButton;
    /**
     * Non-null only while a folder listing is in flight; the upload button is ignored during that
     * time.
     */
    private FileListLoadTask loadTask;
    private GoogleDocsFile clickedFile;
    /**
     * Keyed by the folder that was showing when a subfolder was clicked, holding the clicked row
     * position.
     */
    private HashMap<GoogleDocsFile, Integer> positions = new HashMap<GoogleDocsFile, Integer>();
    /**
     * Back-stack of folders left when moving deeper; its top is the folder that navigateUp returns
     * to.
     */
    private Stack<GoogleDocsFile> folderHistory = new Stack<GoogleDocsFile>();
    /**
     * True until the first listing completes; on that load a failure still adopts the target as
     * currentFolder.
     */
    private boolean firstLoad;
    private GoogleDocsFile currentFolder;
    /**
     * Listing of currentFolder, rendered by the list view and searched by name before an upload.
     */
    private GoogleDocsFile[] currentFiles;
    /**
     * Set by navigateUp just before its loadFolder call and cleared when the load completes, so
     * the task knows whether to trim or extend path.
     */
    private boolean navigatingUp = false;

    private ConnectionChangedReceiver connectionReceiver;
    /**
     * Connection type from getConnectionType, recorded at registration time: 0 offline, 1 Wi-Fi, 2
     * other.
     */
    private int lastConnectionType = 0;

    public GDocFileList(GDoc intent) {
        super(intent.getContext());

        this.docsService = intent.gDocsClient;
        gDoc = intent;
        removeAllViews();

        view = LayoutInflater.from(gDoc.getContext()).inflate(
                R.layout.documents_livespace_filelist, null);
        this.addView(view);

        // The inflated view is made to fill this layout, and the same params object is applied to
        // the container.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);

        this.folderLabel = (TextView) view.findViewById(R.id.list_folder);
        this.parentButton = (ImageButton) view.findViewById(R.id.list_parentfolder);
        this.logoutButton = (ImageButton) view.findViewById(R.id.livespace_logout);
        this.parentButton.setVisibility(View.VISIBLE);
        this.uploadButton = (ImageButton) view.findViewById(R.id.upload_file_btn);
        this.homeButton = (ImageButton) view.findViewById(R.id.back_home);

        View listHolderLayout = LayoutInflater.from(gDoc.getContext()).inflate(
                R.layout.documents_livespace_filelistview, null);
        fileListView = (CustomFileListView) listHolderLayout.findViewById(R.id.filelist_view);
        progressLayout = (LinearLayout) listHolderLayout.findViewById(R.id.progress);
        fileListView.setOnFileItemClickListener(this);
        fileListView.setOnScrollListener(this);
        fileListView.setFileItemSizeVisibility(false);
        // Pull-to-refresh hooks. loadItems re-fetches currentFolder and replaces currentFiles only
        // on success; on any exception it returns null and the old listing is kept.
        fileListView.setRefreshDataCallback(new CustomFileListView.RefreshCallback() {

            @Override
            public CustomFileListView.FileItem getFolderItem() {
                return new FileListItem(currentFiles, currentFolder);
            }

            @Override
            public CustomFileListView.FileItem[] loadItems() {
                GoogleDocsFile[] files;
                try {
                    files = docsService.reloadFiles(currentFolder);
                } catch (Exception e) {
                    return null;
                }
                currentFiles = files;
                // Create file list items
                FileListItem[] result = new FileListItem[files.length];
                for (int i = 0; i < result.length; ++i) {
                    GoogleDocsFile file = (files)[i];
                    result[i] = new FileListItem(file);
                }
                return result;
            }

        });

        intent.storage.activity.registerFileListView(fileListView);

        ((FrameLayout) view.findViewById(R.id.filelist_group)).addView(listHolderLayout);

        // Show progress dialog while downloading document
        View downloadWindowLayout = LayoutInflater.from(gDoc.getContext()).inflate(
                R.layout.documents_googledocs_download, null);
        resultView = (TextView) downloadWindowLayout.findViewById(R.id.resultView);
        downloadProgress = (ProgressBar) downloadWindowLayout.findViewById(R.id.downloadbar);
        Drawable drawable = this.getResources().getDrawable(R.drawable.dialog_loading);
        LoadingDrawable drawablePro = new LoadingDrawable(drawable,
                downloadProgress);
        downloadProgress.setIndeterminateDrawable(drawablePro);
        // The download dialog is created once and reused for every download. Its cancel button
        // stays hidden until a progress message with size 0 arrives.
        downloadDialog = new CustomDialog(gDoc.getContext(), CustomDialog.DialogType.info).setMessageText(
                gDoc.getContext().getString(R.string.documentmanager_listView_canNotFindDownloadMessage0))
                .setCustomView(downloadWindowLayout);
        cancelButton = downloadDialog.getBottomButton();
        cancelButton.setText(R.string.public_cancel);
        cancelButton.setOnClickListener(this);
        cancelButton.setVisibility(View.INVISIBLE);
        // The dialog is shown here and dismissed at the end of the constructor. Because loadFolder
        // only starts an asynchronous task, the dismissal happens before the root listing
        // finishes.
        downloadDialog.show();
        downloadDialog.setCancelable(false);

        updateUploadButton();
        parentButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        fileListView.setOnScrollListener(this);
        firstLoad = true;
        // The first load has no currentFolder, so loadFolder pushes nothing onto folderHistory and
        // the root becomes its bottom.
        loadFolder(docsService.getRootFolder());
        dismissDownloadDialog();
    }

    /**
     * Switches between the progress spinner and the list; exactly one of the two is visible
     * afterwards.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            progressLayout.setVisibility(View.VISIBLE);
            fileListView.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.GONE);
            fileListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * History rule: if the target is the top of the stack, the move is treated as going back and
     * the top is popped. Otherwise, when leaving a different non-null folder, that folder is
     * pushed. For example, at Root clicking A gives [Root], and navigating up peeks Root, loads it
     * and pops, giving []. The label changes at once, before the listing arrives.
     */
    private void loadFolder(GoogleDocsFile folder) {
        folderLabel.setText(folder.getName());
        if (folderHistory.size() > 0 && folderHistory.peek() == folder) {
            folderHistory.pop();
        } else if (currentFolder != folder && currentFolder != null) {
            folderHistory.add(currentFolder);
        }
        progressLayout.setVisibility(View.VISIBLE);

        setLoading(true);

        loadTask = new FileListLoadTask();
        loadTask.execute(folder);
    }

    /**
     * Asks whether to use the checkbox option, stores the answer in choiceChecked and then
     * uploads. A null file means no same-named file exists in the current folder.
     */
    final void confirmUpload(final GoogleDocsFile file) {
        final CheckBoxDialog confirmDialog = new CheckBoxDialog(gDoc.getContext(),
                String.format(gDoc.getContext().getString(R.string.documentmanager_sendWebdavCaption),
                        gDoc.davAccount.info.name), gDoc.getContext().getString(
                        R.string.documentmanager_sendLiveSpaceChoice));
        confirmDialog.setOnConfirmListener(new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (confirmDialog.isChecked()) {
                    choiceChecked = true;
                } else {
                    choiceChecked = false;
                }
                uploadFile(file);
            }
        });
        confirmDialog.show();

    }

    /**
     * Lists one folder off the UI thread and applies the result on it; each instance is used for a
     * single loadFolder call.
     */
    private final class FileListLoadTask extends
                                         AsyncTask<GoogleDocsFile, Void, GoogleDocsFile[]> {
        private boolean loadFailed = false;
        private GoogleDocsFile targetFolder;

        /**
         * Loads the folder's files. This is run inside a separate thread.
         */
        @Override
        protected GoogleDocsFile[] doInBackground(GoogleDocsFile... params) {
            try {
                // Locking on the class object means listings from any instance run one at a time.
                synchronized (FileListLoadTask.class) {
                    targetFolder = params[0];
                    return gDoc.gDocsClient.listFiles(targetFolder);
                }
            } catch (Exception e) {
                // Only a thrown exception sets loadFailed, so a null listing returned without an
                // exception fails silently, with no toast.
                loadFailed = true;
                return null;
            }
        }

        @Override
        protected void onPostExecute(GoogleDocsFile[] files) {
            // Saved so path can be put back if the load fails after the first one.
            final String previousPath = path;
            try {
                if (files == null) {
                    // Could not load the folder
                    if (firstLoad) {
                        currentFolder = targetFolder;
                    } else if (currentFolder != targetFolder) {
                        // Undo the history change made by loadFolder for this load.
                        if (navigatingUp) {
                            folderHistory.push(targetFolder);
                        } else if (!folderHistory.isEmpty()) {
                            folderHistory.pop();
                        }
                    }
                    if (loadFailed) {
                        Toast.makeText(
                                gDoc.getContext(),
                                gDoc.getContext().getString(
                                        R.string.documentmanager_loginView_toastNetError), Toast.LENGTH_LONG)
                                .show();
                    }
                    // The finally block still runs after this return and redraws the list from the
                    // unchanged currentFolder and currentFiles.
                    return; // Folder not loaded
                }
                // Remember this folder
                currentFolder = targetFolder;
                currentFiles = files;

            } finally {
                // Fill file list view
                progressLayout.setVisibility(GONE);
                // Also reached on failure, so it must tolerate the previous folder's data.
                FileListItem fileItem = new FileListItem(currentFiles, currentFolder);
                if (navigatingUp) {
                    fileListView.showParentFolder(fileItem);
                    // A folder whose id is "root" always resets path. Otherwise going up drops the
                    // last segment: "Docs/Sub" cuts at index 4 to give "Docs", and "Docs" has no
                    // slash so it gives "".
                    if (targetFolder.getId().equals("root")) {
                        path = "";
                    } else {
                        int cut = path.lastIndexOf("/");
                        path = cut > 0 ? path.substring(0, cut) : "";
                    }
                } else {
                    fileListView.showFolder(fileItem);
                    if (targetFolder.getId().equals("root")) {
                        path = "";
                    } else if (path.equals("") || path.endsWith(File.separator)) {
                        path = path + targetFolder.getName();
                    } else {
                        path = path + File.separator + targetFolder.getName();
                    }

                }
                // The branches above always change path, so a failed non-first load, which leaves
                // currentFolder on the old folder, restores it here.
                if (currentFolder != targetFolder) {
                    path = previousPath;
                }
                setLoading(false);
                navigatingUp = false;
                firstLoad = false;
                loadTask = null;
            }
        }

        /**
         * After a successful cancel, AsyncTask skips onPostExecute, so this resets the loading UI
         * and clears loadTask itself.
         */
        public void cancelLoad(boolean mayInterrupt) {
            try {
                cancel(mayInterrupt);
            } catch (Exception ex) {
                System.out.print(ex);
            } finally {
                progressLayout.setVisibility(GONE);
                setLoading(false);
                loadTask = null;
            }
        }
    }

    /**
     * Does nothing when the pending upload file is missing. A null argument records the upload
     * against currentFolder with a trailing 0. An existing same-named file records its own id with
     * a trailing 1. Afterwards the pending path is cleared and the ".default" tab is selected.
     */
    public final void uploadFile(GoogleDocsFile unUsed) {
        GoogleDocsFile cacheFile = unUsed;
        File cache = new File(Storage.getUploadFilePath());
        if (cache.exists()) {
            String title = docsService.upload(path, cache, choiceChecked);
            if (cacheFile == null) {
                gDoc.historyStore.addRecord(docsService.getUsername(), title, FileKeys.keyOf(title),
                        currentFolder.getId(), 0);
            } else {
                gDoc.historyStore.addRecord(docsService.getUsername(), title, FileKeys.keyOf(title),
                        cacheFile.getId(), 1);
            }
            gDoc.onFileAction();
            Storage.setUploadFilePath(null);
            gDoc.storage.activity.setCurrentTab(".default");
        }
    }

    /**
     * Folders are opened inside the list. Files open from a local copy when a history record with
     * the same id exists and the local timestamp matches; otherwise they are downloaded after a
     * format check.
     */
    @Override
    public void onFileItemClick(CustomFileListView list, CustomFileListView.FileItem item, final int pos) {
        if (item instanceof FileListItem) {
            final GoogleDocsFile file = ((FileListItem) item).file;
            Toast.makeText(gDoc.getContext(), item.getName(),
                    Toast.LENGTH_SHORT);

            if (file.isFolder()) {
                // This is a folder, navigate to it
                loadFolder(file);
                updateUploadButton();
                // loadFolder has not yet changed currentFolder because the listing is
                // asynchronous, so the position is stored under the folder that was clicked from.
                positions.put(currentFolder, pos);

            } else {
                gDoc.onFileAction();
                clickedFile = file;
                String localFilePath;
                // Builds the local copy's path from the local root, path and file name, adding a
                // separator only when path is not empty. For example, a local root plus "Docs" and
                // "a.doc" gives localRoot + "Docs/a.doc".
                if (path.equals("")) {
                    localFilePath = docsService.getLocalRoot() + path + file.getName();
                } else {
                    localFilePath = docsService.getLocalRoot() + path
                            + File.separator + file.getName();
                }
                File localFile = new File(localFilePath);
                FileHistory.Record recode = gDoc.historyStore.findRecord(FileKeys.keyOf(localFilePath));

                if (recode != null
                        && file.getId().equals(recode.fileId)) {
                    // Times are compared in whole seconds, so 5123 ms and 5999 ms both give 5 and
                    // count as the same version.
                    if (localFile.exists() && localFile.lastModified() / 1000 == file.getModifiedDate().getTime() / 1000) {
                        openFile(localFilePath, true);
                    } else {
                        // Only entries of kind file go through the format check; other kinds skip
                        // straight to the download.
                        if (file.getKind() == GoogleDocsFile.FileKind.file) {
                            try {
                                GDocFormats.Checker.checkSupported(file.getName());
                            } catch (Exception e) {
                                Toast.makeText(getContext(),
                                        gDoc.getContext().getString(R.string.documentmanager_google_not_support_format),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // Ignores the click while an earlier download is still running and not
                        // cancelled.
                        if (downloadTask != null && downloadTask.getStatus() != AsyncTask.Status.FINISHED
                                && !downloadTask.isCancelled()) {
                            return;
                        }
                        if (clickedFile != null) {
                            downloadDialog.show();
                            downloadTask = new DownloadTask(downloadHandler);
                            downloadTask.execute(clickedFile);
                        }
                    }
                } else {
                    if (file.getKind() == GoogleDocsFile.FileKind.file) {
                        try {
                            GDocFormats.Checker.checkSupported(file.getName());
                        } catch (Exception e) {
                            Toast.makeText(getContext(),
                                    gDoc.getContext().getString(R.string.documentmanager_google_not_support_format),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (downloadTask != null && downloadTask.getStatus() != AsyncTask.Status.FINISHED
                            && !downloadTask.isCancelled()) {
                        return;
                    }
                    if (clickedFile != null) {
                        downloadDialog.show();
                        downloadTask = new DownloadTask(downloadHandler);
                        downloadTask.execute(clickedFile);
                    }
                }
            }
        }
    }

    /**
     * Downloads one file in the background; the handler receives progress messages on the UI
     * thread.
     */
    private final class DownloadTask extends AsyncTask<GoogleDocsFile, Integer, String> {

        private final Handler handler;

        public DownloadTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        protected String doInBackground(GoogleDocsFile... params) {
            GoogleDocsFile file = params[0];
            // Clears any stop flag left by an earlier cancel before the new download starts.
            docsService.cancelRequested = false;
            return docsService.download(file, handler, path);
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result shows a failure toast, an empty string does nothing, and any other
            // value is opened as a local file path.
            if (null == result) {
                Toast.makeText(
                        gDoc.getContext(),
                        gDoc.getContext().getString(
                                R.string.documentmanager_listView_canNotFindDownloadMessage7),
                        Toast.LENGTH_LONG).show();
            } else if (!"".equals(result)) {
                openFile(result, true);
            }
        }

    }

    /**
     * Drives the download dialog from LoadProgress messages. An error shows its non-empty message
     * and closes the dialog. Size 0 reveals the cancel button and -1 closes the dialog. Size 100
     * shows where the file was saved and closes the dialog; any other size returns early and
     * leaves it open.
     */
    private Handler downloadHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            if (!Thread.currentThread().isInterrupted()) {
                GDocTransfer.LoadProgress progress = (GDocTransfer.LoadProgress) message.obj;
                if (progress.error != null) {
                    String errorMessage = progress.error.getMessage();
                    if (errorMessage != null && errorMessage.length() > 0) {
                        Toast.makeText(gDoc.getContext(), errorMessage,
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (progress.size == 0) {
                        cancelButton.setVisibility(VISIBLE);
                        resultView.setText("");
                    } else if (progress.size == -1) {
                        dismissDownloadDialog();
                    }

                    if (progress.size == 100) {
                        String fileType = "";
                        if (gDoc.installedOnSdCard) {
                            fileType = gDoc.getContext().getString(
                                    R.string.documentmanager_liveSpace_setupFromSDCard);
                        } else {
                            fileType = gDoc.getContext().getString(
                                    R.string.documentmanager_liveSpace_setupFromLocal);
                        }
                        String message6 = String
                                .format(gDoc.getContext().getString(
                                        R.string.documentmanager_listView_canNotFindDownloadMessage6),
                                        fileType, OfficeApp.getInstance().downloadDir);

                        Toast.makeText(gDoc.getContext(), message6,
                                Toast.LENGTH_LONG).show();
                    } else {
                        return;
                    }
                }

                dismissDownloadDialog();
            }
        };
    };

    /**
     * Opens a file from the message queue, reading the path from the "fileName" key that openFile
     * puts in the bundle.
     */
    private final Handler openHandler = new Handler() {

        @Override
        public final void handleMessage(Message message) {

            OfficeApp.getInstance().trackPageViewNamed("openfrom_storage");
            String result = message.getData().getString("fileName");
            ((DocumentManager) gDoc.getContext()).openFile(result, true);
        }
    };

    /**
     * Every caller in this class passes true, so files open directly; the false branch would post
     * the open through openHandler instead.
     */
    private void openFile(String result, boolean isDownLoadMethod) {
        if (isDownLoadMethod) {
            OfficeApp.getInstance().trackPageViewNamed("openfrom_storage");
            ((DocumentManager) gDoc.getContext()).openFile(result, true);
        } else {
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("fileName", result);
            msg.setData(bundle);
            openHandler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View view) {
        // Passed to cancelLoad as mayInterruptIfRunning, so an in-flight listing thread may be
        // interrupted before moving up.
        boolean unrotate = true;
        if (view == parentButton) {
            if (loadTask != null) {
                loadTask.cancelLoad(unrotate);
            }
            navigateUp();
            updateUploadButton();

        } else if (view == logoutButton) {
            if (gDoc.isLoggedIn()) {
                // The receiver is unregistered before logout. unregisterReceiver throws if it is
                // not registered, so registerConnectionReceiver must have run first.
                unregisterConnectionReceiver();
                gDoc.logout();
            }

        } else if (view == cancelButton) {
            dismissDownloadDialog();
            // Dismisses the dialog at once; the stop request and task cancel then run off the UI
            // thread.
            new CancelDownloadTask().execute();

        } else if (view == homeButton) {
            gDoc.storage.activity.setCurrentTab(".default");

        } else if (uploadButton == view) {
            // Blocked during a listing because findFileByName below reads currentFiles, which
            // would still hold the previous folder.
            if (loadTask != null) {
                return;
            }
            try {
                GDocFormats.Checker.checkSupported(Storage.getUploadFilePath());
            } catch (Exception e) {
                Toast.makeText(getContext(),
                        gDoc.getContext().getString(R.string.documentmanager_google_not_support_format),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Set when the file is over its type's limit. Writer files of 2097152 bytes (2 MiB) or
            // more, sheets of 20971520 bytes (20 MiB) or more and slides of 10485760 bytes (10
            // MiB) or more are refused with a toast. Other types have no limit here.
            boolean isGoogleTable = false;
            String filePath = Storage.getUploadFilePath();
            long size = new File(filePath).length();
            if (OfficeApp.getInstance().isWriter(filePath)) {
                if (size >= 2097152) {
                    Toast.makeText(
                            gDoc.getContext(),
                            gDoc.getContext().getString(
                                    R.string.documentmanager_google_doucument_size),
                            Toast.LENGTH_SHORT).show();
                    isGoogleTable = true;
                }
            } else if (OfficeApp.getInstance().isSheet(filePath)) {
                if (size >= 20971520) {
                    Toast.makeText(
                            gDoc.getContext(),
                            gDoc.getContext().getString(
                                    R.string.documentmanager_google_spreedsheets_size),
                            Toast.LENGTH_SHORT).show();
                    isGoogleTable = true;
                }
            } else if (OfficeApp.getInstance().isSlide(filePath)) {
                if (size >= 10485760) {
                    Toast.makeText(
                            gDoc.getContext(),
                            gDoc.getContext().getString(
                                    R.string.documentmanager_google_presentations_size),
                            Toast.LENGTH_SHORT).show();
                    isGoogleTable = true;
                }
            }
            if (isGoogleTable) {
                return;
            }
            // A same-named file in the current folder triggers an overwrite prompt; confirming
            // passes that file on so the history record uses its id.
            final GoogleDocsFile unUsed = findFileByName(Storage.getUploadFilePath());
            if (unUsed != null) {
                CustomDialog cd = new CustomDialog(getContext(), CustomDialog.DialogType.alert);
                cd.setMessage(R.string.documentmanager_fileIsExist).setTitle(
                        R.string.documentmanager_dialog_title);
                cd.setPositiveButton(R.string.documentmanager_positivebutton,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface cdialog, int arg1) {
                            cdialog.dismiss();
                            confirmUpload(unUsed);
                        }
                    }).setNegativeButton(R.string.documentmanager_negativebutton,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                cd.show();
            } else {
                confirmUpload(unUsed);
            }

        }
    }

    /**
     * Compares names only: the part after the last "/", so "/sdcard/a/report.doc" matches an entry
     * named "report.doc". It returns the first match, or null when there is no listing.
     */
    private GoogleDocsFile findFileByName(String string) {

        if (currentFiles != null && currentFiles.length > 0) {
            for (GoogleDocsFile file : currentFiles) {
                if (file.getName().equals(string.substring(string.lastIndexOf("/") + 1))) {
                    return file;
                }
            }
        }
        return null;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Requests a collection each time scrolling comes to rest.
                System.gc();
                break;
        }
    }

    /**
     * The upload button is shown only while Storage holds a pending upload file.
     */
    public final void updateUploadButton() {
        if (Storage.hasUploadFile()) {
            uploadButton.setVisibility(View.VISIBLE);
        } else {
            uploadButton.setVisibility(View.GONE);
        }
    }

    public final void refresh() {
        fileListView.refresh();
    }

    private void unregisterConnectionReceiver() {
        gDoc.getContext().unregisterReceiver(connectionReceiver);
    }

    /**
     * Does nothing before any folder is current. An empty history closes the list, which is how
     * leaving the root is handled. Otherwise it reloads the stack top and loadFolder pops it.
     */
    public final void navigateUp() {
        if (currentFolder != null) {
            if (folderHistory.size() == 0) {
                gDoc.closeFileList();
            } else {
                GoogleDocsFile folder = folderHistory.peek();
                Message msg = Message.obtain();
                msg.obj = folder;
                navigatingUp = true;
                loadFolder(folder);
            }
        }
    }

    public final GoogleDocsFile getCurrentFolder() {
        return currentFolder;
    }

    /**
     * Resets progress and text only when the dialog is showing, so repeated calls are harmless.
     */
    private void dismissDownloadDialog() {
        if (downloadDialog.isShowing()) {
            downloadProgress.setProgress(0);
            resultView.setText("");
            downloadDialog.dismiss();
        }
    }

    /**
     * Sets the client's stop flag and then cancels downloadTask, which must already exist when the
     * cancel button is pressed.
     */
    private final class CancelDownloadTask extends AsyncTask<String, Object, Object> {
        @Override
        protected Object doInBackground(String... params) {
            docsService.cancelRequested = true;
            downloadTask.cancel(true);
            return 1;
        }

        @Override
        protected void onPostExecute(Object result) {
        }
    }

    /**
     * Records the current connection type as the baseline that the receiver compares against.
     */
    public final void registerConnectionReceiver() {
        lastConnectionType = getConnectionType();
        IntentFilter connectionFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionReceiver = new ConnectionChangedReceiver();
        gDoc.getContext().registerReceiver(connectionReceiver, connectionFilter);
    }

    /** Returns 0 when offline, 1 on Wi-Fi and 2 on other connections. */
    public final int getConnectionType() {
        if (!NetworkUtil.isConnected(gDoc.getContext())) {
            return 0;
        }

        if (NetworkUtils.isWifiConnected(gDoc.getContext())) {
            return 1;
        }

        return 2;
    }

    /**
     * Reconnects only when a connection exists and its type differs from the baseline. It
     * unregisters itself first, so each registration causes at most one reconnect, and it does
     * nothing when logged out.
     */
    public class ConnectionChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 当前的联网类型
            int currentConnectionType = getConnectionType();

            if (currentConnectionType != 0
                    && currentConnectionType != lastConnectionType) {
                if (gDoc.isLoggedIn()) {
                    unregisterConnectionReceiver();
                    gDoc.reconnect();
                }
            }
        }
    }
}
