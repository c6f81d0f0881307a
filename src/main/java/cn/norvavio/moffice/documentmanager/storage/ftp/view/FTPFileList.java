/*
 * Shows the folders and files of one FTP account as a scrollable list, downloads a tapped file
 * under a progress dialog and opens it, and uploads a pending local file into the folder on
 * screen. Each listing runs in a ListTask, whose result sets currentFolder and currentFiles on the
 * UI thread, while enterFolder and goToParentFolder keep folderStack as the path back to the root.
 * A download runs from onFileItemClick through prepareDownload, which fills pendingDownload, to a
 * DownloadTask whose progress messages reach progressHandler; CancelTask stops it through the same
 * pendingDownload. An upload runs from the upload button's CheckBoxDialog through checkAndUpload
 * and doUpload to an UploadTask, whose events reach uploadHandler and become a status-bar
 * notification. The byte counters are written on background threads and read by the handlers.
 */
package cn.norvavio.moffice.documentmanager.storage.ftp.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import cn.norvavio.moffice.common.beans.BaseDialog;
import cn.norvavio.moffice.common.beans.CheckBoxDialog;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.exception.AuthException;
import cn.norvavio.moffice.documentmanager.storage.exception.StorageAuthException;
import cn.norvavio.moffice.documentmanager.storage.ftp.FTPConnector;
import cn.norvavio.moffice.documentmanager.storage.ftp.FTPFiles;
import cn.norvavio.moffice.documentmanager.storage.ftp.RemoteFile;
import cn.norvavio.moffice.documentmanager.storage.ftp.RemoteFileListItem;

import java.io.File;
import java.util.HashMap;
import java.util.Stack;

import unnamed.FileTransfer;
import unnamed.FileTransfer.TransferEvent;
import unnamed.FileTransfer.TransferEvent.TransferState;
import unnamed.FileTransfer.TransferProgress;

/**
 * Browses one FTP account folder by folder. Tapping a file downloads and opens it, and a pending
 * upload file can be sent to the folder being shown. The download reports through
 * doneBytes/totalBytes and the upload through its own uploadDoneBytes/uploadTotalBytes.
 */
public class FTPFileList extends LinearLayout
        implements View.OnClickListener, AbsListView.OnScrollListener,
        CustomFileListView.OnFileItemClickListener {
    /**
     * Set from the CheckBoxDialog checkbox when the user confirms an upload, then passed to
     * FileTransfer.copyFile in doUpload and to abortUpload after failed upload attempts.
     */
    boolean overwrite;
    public FTPFiles ftpFiles;
    /**
     * Same object as ftpFiles.ftpClient, assigned in the constructor; used for local paths, the
     * root folder, downloads and uploads.
     */
    public FileTransfer uploader;
    /**
     * Set by goToParentFolder just before enterFolder, so ListTask.onPostExecute calls
     * showParentFolder instead of showFolder; cleared after every listing result.
     */
    private boolean goingUp = false;
    private Button cancelButton;
    private CustomFileListView fileListView;

    /**
     * root view inflated from {@code R.layout.documents_livespace_filelist}
     **/
    public View view;
    private ImageButton logoutButton;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView folderLabel;

    boolean autoRefresh = true;
    private ImageButton parentButton;
    private BaseDialog popupDialog = null;
    private CustomDialog downloadDialog;
    private ImageButton uploadButton;
    private ImageButton homeButton;
    private LinearLayout progressLayout;
    /**
     * Download bytes so far. DownloadTask seeds it with the resume offset, progressHandler adds
     * each chunk, and the download counts as done when it equals totalBytes.
     */
    private int doneBytes;
    /**
     * Size of the file being downloaded, set in DownloadTask before the transfer starts and used
     * as the progress bar maximum.
     */
    private int totalBytes;
    /**
     * Upload bytes so far. UploadTask seeds it from the remote .tmp size, and uploadHandler adds
     * the bytes of every event.
     */
    private int uploadDoneBytes;
    /**
     * Local file length clamped to int range; while it is 0, uploadHandler posts no notification.
     */
    private int uploadTotalBytes;
    /**
     * Folder of the last listing that succeeded, or the root after a failed first listing; null
     * until the first listing result arrives.
     */
    private RemoteFile currentFolder;
    /**
     * Entries of currentFolder, replaced by ListTask results and by the pull-to-refresh callback;
     * containsFile reads it to detect name clashes before uploading.
     */
    private RemoteFile[] currentFiles;
    /**
     * Entry fetched over a separate connection by prepareDownload; null when that lookup fails.
     * CancelTask aborts through its client.
     */
    private RemoteFile pendingDownload;
    /**
     * A new download starts only when this is null, finished or cancelled, so only one
     * DownloadTask runs at a time.
     */
    private DownloadTask downloadTask;
    /**
     * Non-null while a listing is running; the upload button is ignored then. Cleared by
     * onPostExecute and by cancelListing.
     */
    private ListTask listTask;
    /**
     * True only for the root listing the constructor starts, so that a failed first listing still
     * sets currentFolder and the parent button can act.
     */
    private boolean firstLoad;
    // hash map for folder position
    private HashMap<RemoteFile, Integer> folderPositions = new HashMap<RemoteFile, Integer>();
    /**
     * Folders left on the way down; the top is the parent of the folder shown, and an empty stack
     * means the root.
     */
    private Stack<RemoteFile> folderStack = new Stack<RemoteFile>();
    /**
     * Runs download progress on the thread that built this view. A message with size 0 marks the
     * start, and any other size is a chunk that moves the bar and percentage.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            // Ignores every message once the handling thread is interrupted, including the final
            // one that would dismiss the dialog.
            if (!Thread.currentThread().isInterrupted()) {
                TransferProgress p = (TransferProgress) msg.obj;
                if (p.error == null) {
                    // Start signal: the cancel button appears only now and the bar takes its
                    // maximum from totalBytes, which DownloadTask set before the transfer began.
                    if (p.size == 0) {
                        cancelButton.setVisibility(View.VISIBLE);
                        progressText.setText("");
                        progressBar.setMax(totalBytes);
                    } else {

                        // doneBytes may already hold a resume offset, so a resumed download starts
                        // the bar part-way: 1,000 bytes already in the .tmp file of a 4,000-byte
                        // file shows 25% at once.
                        doneBytes += p.size;
                        progressBar.setProgress(doneBytes);
                        // Get percentage as (100% * done / total)
                        int percentage = 0;

                        if (totalBytes != 0) {
                            // Integer math with the multiply first: 512 of 2048 bytes gives 100 *
                            // 512 / 2048 = 25. The product is taken as a long, so it stays exact
                            // for any int doneBytes.
                            percentage = (int) (100L * doneBytes / totalBytes);
                        }

                        progressText.setText(percentage + "%");
                    }

                    // Dismiss progress when complete
                    if (doneBytes != totalBytes) {
                        return;
                    }
                    // Reset so the next download starts from 0 unless DownloadTask finds a
                    // resumable .tmp file.
                    doneBytes = 0;

                    // The location text depends on ftpFiles.enabled and is formatted together with
                    // the app download directory into the completion toast.
                    String serverType = null;
                    if (ftpFiles.enabled) {
                        serverType = ftpFiles.getContext().getString(
                                R.string.documentmanager_liveSpace_setupFromSDCard);
                    } else {
                        serverType = ftpFiles.getContext().getString(
                                R.string.documentmanager_liveSpace_setupFromLocal);
                    }
                    String text = String
                            .format(
                                    ftpFiles.getContext()
                                            .getString(
                                                    R.string.documentmanager_listView_canNotFindDownloadMessage6),
                                    serverType, OfficeApp.getInstance().downloadDir);
                    Toast.makeText(ftpFiles.getContext(), text,
                            Toast.LENGTH_LONG).show();
                } else {
                    // On error the counter is reset, and a toast appears only for a non-empty
                    // message; either way the dialog is dismissed below.
                    doneBytes = 0;
                    String errorMessage = p.error.getMessage();
                    if (errorMessage != null && errorMessage.length() > 0) {
                        Toast.makeText(ftpFiles.getContext(), errorMessage,
                                Toast.LENGTH_LONG).show();
                    }
                }
                // Reached only on completion or error, because intermediate chunks return early
                // above.
                dismissProgress();
            }
        }
    };
    /**
     * Expects a Bundle holding "fileName" and a context that is a DocumentManager, and records the
     * same page view as DownloadTask before opening the file.
     */
    private final Handler openFileHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            OfficeApp.getInstance().trackPageViewNamed(
                    "openfrom_storage");
            String fileName = message.getData().getString("fileName");
            ((DocumentManager) ftpFiles.getContext()).openFile(
                    fileName, true);
        }
    };
    /**
     * Turns upload events into one status-bar notification. Nothing is posted while
     * uploadTotalBytes is 0 or for states missing from the map below.
     */
    private Handler uploadHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            // Maps each transfer state to a title and body string resource pair; the map is
            // rebuilt for every message.
            HashMap<TransferState, int[]> fileMap = new HashMap<TransferState, int[]>();
            fileMap.put(TransferState.start,
                    new int[]{R.string.documentmanager_storage_livespace_uploadingmsg_title,
                            R.string.documentmanager_storage_livespace_uploadingmsg_body});
            fileMap.put(TransferState.running,
                    new int[]{R.string.documentmanager_storage_livespace_uploadingmsg_title,
                            R.string.documentmanager_storage_ftp_uploadingmsg_body});
            fileMap.put(TransferState.finish,
                    new int[]{R.string.documentmanager_liveSpace_notifynation_uploadfinish_title,
                            R.string.documentmanager_liveSpace_notifynation_uploadfinish_body});
            fileMap.put(TransferState.error,
                    new int[]{R.string.documentmanager_liveSpace_notifynation_uploadError_title,
                            R.string.documentmanager_liveSpace_notifynation_uploadError_body});
            TransferEvent uploadEvent = (TransferEvent) msg.obj;
            if (!Thread.currentThread().isInterrupted()) {
                int[] messageInfo = fileMap.get(uploadEvent.state);
                // Bytes are added even for states with no entry in the map. The finish and error
                // events are sent with 0 bytes, so they do not change the count.
                uploadDoneBytes += uploadEvent.bytes;
                if (uploadTotalBytes != 0) {
                    // Integer math with the multiply first: 300 of 1,200 bytes gives 100 * 300 /
                    // 1,200 = 25, and the body string is formatted with "25%".
                    String percentString = 100 * uploadDoneBytes / uploadTotalBytes + "%";
                    if (messageInfo != null) {
                        if (uploadEvent.state.equals(TransferState.start)) {
                            // A start event removes any earlier notification with id 4884 before
                            // the new upload posts its own.
                            notificationManager.cancel(4884);
                        }
                        String title = ftpFiles.getContext().getString(
                                messageInfo[0]);
                        String detailContent = ftpFiles.getContext().getString(
                                messageInfo[1]);
                        String message = String.format(detailContent,
                                percentString);
                        // The file name, when the event carries one, goes before the formatted
                        // body text.
                        if (uploadEvent.file != null) {
                            message = uploadEvent.file.getName() + "   " + message;
                        }
                        // Tapping the notification opens an intent for the FTPFiles class with
                        // FLAG_ACTIVITY_NEW_TASK, wrapped in a PendingIntent with request code 0.
                        Intent intent = new Intent(ftpFiles.getContext(),
                                FTPFiles.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent contentIntent = PendingIntent.getActivity(
                                ftpFiles.getContext(), 0, intent, 0);

                        // The icon follows the state: finished, still uploading (start or
                        // running), or failed for the error state.
                        if (uploadEvent.state == TransferState.finish) {
                            notification.icon = R.drawable.cloud_upload_finish;
                        } else if (uploadEvent.state == TransferState.start
                                || uploadEvent.state == TransferState.running) {
                            notification.icon = R.drawable.cloud_uploading_stat;
                        } else {
                            notification.icon = R.drawable.cloud_upload_fail;
                        }

                        notification.setLatestEventInfo(ftpFiles.getContext(),
                                title, message, contentIntent);
                        // Auto-cancel removes the notification when it is tapped. Reusing id 4884
                        // replaces the previous notification, so one upload shows as one updating
                        // entry.
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        notificationManager.notify(4884, notification);
                    }
                }
            }
        }

    };

    /**
     * Created at the end of the constructor; uploadHandler reads it only after an upload starts,
     * which needs user action.
     */
    private NotificationManager notificationManager;

    /**
     * A single Notification object that uploadHandler changes in place (icon, text, flags) for
     * every event.
     */
    private Notification notification;

    /**
     * Builds the root view, the list view with its refresh callback, and the download dialog, then
     * wires the buttons and starts listing the root folder. The notification objects are created
     * last.
     */
    public FTPFileList(FTPFiles ftpFiles) {
        super(ftpFiles.getContext());
        this.ftpFiles = ftpFiles;
        // uploader and ftpFiles.ftpClient refer to the same client.
        this.uploader = ftpFiles.ftpClient;

        removeAllViews();
        LayoutInflater factory = LayoutInflater.from(this.ftpFiles
                .getContext());
        view = factory.inflate(R.layout.documents_livespace_filelist,
                null);
        this.addView(this.view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        this.setLayoutParams(params);

        // folder hierarchy and toolbar buttons
        folderLabel = (TextView) view.findViewById(R.id.list_folder);
        // The parent button stays visible at the root as well; there goToParentFolder returns to
        // the storage screen.
        parentButton = (ImageButton) view.findViewById(R.id.list_parentfolder);
        logoutButton = (ImageButton) view.findViewById(R.id.livespace_logout);
        parentButton.setVisibility(android.view.View.VISIBLE);
        uploadButton = (ImageButton) view.findViewById(R.id.upload_file_btn);
        homeButton = (ImageButton) view.findViewById(R.id.back_home);

        // FileListViewLayout
        LayoutInflater listinflater = LayoutInflater.from(this.ftpFiles
                .getContext());
        View fileListView = listinflater.inflate(
                R.layout.documents_livespace_filelistview, null);
        this.fileListView = (CustomFileListView) fileListView
                .findViewById(R.id.filelist_view);
        this.progressLayout = (LinearLayout) fileListView
                .findViewById(R.id.progress);
        this.fileListView.setOnFileItemClickListener(this);
        this.fileListView.setOnScrollListener(this);
        // Pull-to-refresh: loadItems fetches currentFolder again through
        // refreshFiles(currentFolder, false), stores the result in currentFiles and wraps each
        // entry. getFolderItem wraps the current listing for the list view.
        this.fileListView
                .setRefreshDataCallback(new CustomFileListView.RefreshCallback() {

                    @Override
                    public CustomFileListView.FileItem[] loadItems() {
                        RemoteFileListItem[] items = null;
                        RemoteFile[] files = null;
                        try {
                            files = ftpFiles.ftpClient
                                    .refreshFiles(currentFolder, false);
                        } catch (AuthException e1) {
                            // On an AuthException no items are returned and currentFiles keeps the
                            // previous listing.
                            return items;
                        }
                        currentFiles = files;
                        items = new RemoteFileListItem[files.length];
                        for (int i = 0, c = files.length; i < c; i++) {
                            RemoteFile file = files[i];
                            items[i] = new RemoteFileListItem(file);
                        }
                        return items;
                    }

                    @Override
                    public CustomFileListView.FileItem getFolderItem() {
                        return new RemoteFileListItem(currentFiles,
                                currentFolder);
                    }
                });
        // Registers the list view with the hosting activity.
        ftpFiles.storage.activity.registerFileListView(this.fileListView);
        FrameLayout fileslist = (FrameLayout) view
                .findViewById(R.id.filelist_group);
        fileslist.addView(fileListView);

        // download dialog
        LayoutInflater downloadInflater = LayoutInflater.from(this.ftpFiles
                .getContext());
        View downloadViewFrame = downloadInflater.inflate(
                R.layout.documents_livespace_download, null);
        progressBar = (ProgressBar) downloadViewFrame
                .findViewById(R.id.downloadbar);
        progressText = (TextView) downloadViewFrame
                .findViewById(R.id.resultView);
        // One download dialog is built and reused for every download; its cancel button stays
        // hidden until the first progress message (size 0).
        this.downloadDialog = new CustomDialog(this.ftpFiles.getContext(),
                CustomDialog.DialogType.info).setTitleText(
                this.ftpFiles
                        .getContext()
                        .getString(
                                R.string.documentmanager_listView_canNotFindDownloadMessage0))
                .setCustomView(downloadViewFrame);
        cancelButton = downloadDialog.getNegativeButton();
        cancelButton.setText(R.string.public_cancel);
        cancelButton.setOnClickListener(this);
        cancelButton.setVisibility(View.INVISIBLE);
        // The dialog is shown here and then closed by the dismissProgress call after enterFolder,
        // which acts only on a dialog that is showing.
        this.downloadDialog.show();
        this.downloadDialog.setCancelable(false);
        updateUploadButton();

        parentButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);

        // Must be true before enterFolder so the root listing result sets currentFolder even if it
        // fails.
        firstLoad = true;
        enterFolder(uploader.getRootFolder());
        // dismiss progress initially
        dismissProgress();

        // Uses the deprecated constructor with icon, ticker text and the current time;
        // uploadHandler sets icon and text later for each event.
        notification = new Notification(R.drawable.documents_livespace_uploading,
                ftpFiles.storage.activity
                        .getString(R.string.documentmanager_storage_livespace_uploadingmsg_title),
                System.currentTimeMillis());
        notificationManager = (NotificationManager) ftpFiles.storage.activity
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Show or hide the progress layout
     *
     * @param loading whether the folder is being loaded
     */
    private void showProgress(boolean loading) {
        // The loading layout and the file list are never visible at the same time.
        if (loading) {
            progressLayout.setVisibility(View.VISIBLE);
            fileListView.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.GONE);
            fileListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * List the given folder
     *
     * @param folder
     */
    private void enterFolder(RemoteFile folder) {
        // Set the title text
        folderLabel.setText(folder.getName());
        // Going up: when the target is the stack top, it is popped. Otherwise the folder being
        // left is pushed, unless this is the first listing or the same folder again. From root
        // into A, then into B, the stack becomes [root, A]; going up enters A and pops it, leaving
        // [root].
        if (folderStack.size() > 0 && (folderStack.peek() == folder)) {
            folderStack.pop();
        } else if (currentFolder != folder && currentFolder != null) {
            folderStack.add(currentFolder);
        }

        // Show the progress bar
        progressLayout.setVisibility(View.VISIBLE);
        showProgress(true);

        // Stored in listTask so the parent button can cancel it and the upload button stays
        // disabled while it runs.
        listTask = new ListTask();
        listTask.execute(folder);
    }

    /**
     * Exact, case-sensitive name match against the current listing; returns false before any
     * listing and skips null entries.
     */
    private boolean containsFile(String name) {
        boolean exists = false;
        if (currentFiles == null) {
            return exists;
        }
        for (RemoteFile file : currentFiles) {
            if (file != null && file.getName().equals(name)) {
                exists = true;
                break;
            }
        }
        return exists;
    }

    /**
     * Create download object for the given file
     *
     * @param file
     */
    private void prepareDownload(RemoteFile file) {
        // Opens a new connection using the account URL with the client port, user name and
        // password of the file, changes to the parent directory of the file, and lists it by name.
        // It runs on the calling thread, which is the UI thread from onFileItemClick.
        try {
            RemoteFile server = FTPConnector
                    .connect(ftpFiles.account.entry.url, file
                            .getClient().getPort(), file
                            .getClient().getUsername(), file
                            .getClient().getPassword());
            String path = file.getPath();
            // Parent directory of the path: "/docs/a.txt" has its last slash at 5 and gives
            // "/docs", while "/a.txt" has it at 0 and gives "/".
            String remoteFilePath = (path.lastIndexOf("/") != 0) ? path
                    .substring(0, path.lastIndexOf("/")) : "/";
            server.getClient().changeDirectory(
                    remoteFilePath);
            // An empty listing makes the [0] index throw, so the catch below reports a network
            // error and leaves pendingDownload null.
            pendingDownload = server
                    .listFiles(file.getName())[0];
        } catch (Exception e) {
            Toast.makeText(
                    ftpFiles.getContext(),
                    ftpFiles.getContext()
                            .getString(
                                    R.string.documentmanager_loginView_toastNetError),
                    Toast.LENGTH_SHORT).show();
            pendingDownload = null;
        }
    }

    /**
     * Resets the bar and text only when the dialog is showing, so calling it twice does no harm.
     */
    private void dismissProgress() {
        if (downloadDialog.isShowing()) {
            progressBar.setProgress(0);
            progressText.setText("");
            downloadDialog.dismiss();
        }
    }

    /**
     * Opens a folder or downloads a file when the user clicks on an item
     */
    @Override
    public final void onFileItemClick(CustomFileListView container, CustomFileListView.FileItem v,
                        int position) {

        if (v instanceof RemoteFileListItem) {
            final RemoteFile file = ((RemoteFileListItem) v).remoteFile;
            // A folder opens at once. For a file, the checks run in order: free space against file
            // size, a cache directory, then no download already running.
            if (file.isDirectory()) {
                enterFolder(file);
                updateUploadButton();
                // currentFolder is still the folder containing the tapped row, because enterFolder
                // only starts an asynchronous listing.
                folderPositions.put(currentFolder, position);
            } else if (OfficeApp.getFreeSpace() < file.getSize()) {
                Toast.makeText(
                        ftpFiles.getContext(),
                        ftpFiles.getContext()
                                .getString(
                                        R.string.documentmanager_listView_canNotFindDownloadMessage8),
                        Toast.LENGTH_LONG).show();
            } else if (this.ftpFiles.cacheDir == null) {
                Toast.makeText(
                        ftpFiles.getContext(),
                        ftpFiles.getContext()
                                .getString(
                                        R.string.documentmanager_listView_canNotFindDownloadMessage2),
                        Toast.LENGTH_LONG).show();
            } else if (downloadTask == null
                    || downloadTask.getStatus() == AsyncTask.Status.FINISHED
                    || downloadTask.isCancelled()) {
                prepareDownload(file);

                if (this.pendingDownload != null) {
                    // The dialog appears only when ftpClient.isCached reports the file is not
                    // cached, while the task runs in both cases.
                    if (!ftpFiles.ftpClient.isCached(pendingDownload)) {
                        downloadDialog.show();
                    }
                    downloadTask = new DownloadTask(progressHandler);
                    // progressHandler is passed through DownloadTask to uploader.download, which
                    // sends it the TransferProgress messages.
                    downloadTask.execute(new RemoteFile[]{pendingDownload});
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        // go to parent folder if available
        if (v == parentButton) {
            // Stops a listing still running, so its result cannot replace the parent listing;
            // cancelListing also brings back the list view.
            if (listTask != null) {
                listTask.cancelListing(true);
            }
            goToParentFolder();
            updateUploadButton();
        }

        if (v == logoutButton) {

            if (ftpFiles.isLoggedIn()) {
                // Login state resets only when ftpFiles reports a login; a popup, if set, is
                // closed either way.
                ftpFiles.resetLogin();
            }
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
        }

        // The dialog closes at once, while the abort and temp-file handling run in a CancelTask
        // off the UI thread.
        if (v == cancelButton) {
            dismissProgress();
            CancelTask cancelTask = new CancelTask();
            cancelTask.execute();
        }

        if (v == homeButton) {
            // Leaving for the default tab also drops the pending upload file, which hides the
            // upload button.
            Storage.setUploadFilePath(null);
            updateUploadButton();
            ftpFiles.storage.activity.setCurrentTab(".default");
        }

        // upload file when clicks the button
        if (uploadButton == v && listTask == null) {
            final CheckBoxDialog sure = new CheckBoxDialog(
                    this.ftpFiles.getContext(), String.format(
                    this.ftpFiles.getContext().getString(
                            R.string.documentmanager_sendWebdavCaption),
                    ftpFiles.account.entry.name), ftpFiles.getContext()
                    .getString(R.string.documentmanager_sendLiveSpaceChoice));
            sure.setOnConfirmListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    if (sure.isChecked()) {
                        overwrite = true;
                    } else {
                        overwrite = false;
                    }
                    // overwrite has been set from the checkbox before the existence check and the
                    // upload use it.
                    checkAndUpload();
                }
            });
            sure.show();

        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Asks the VM for garbage collection each time scrolling stops.
                System.gc();
                break;
        }
    }

    public final void updateUploadButton() {
        // The button is visible exactly while Storage holds an upload file path.
        if (Storage.hasUploadFile()) {
            uploadButton.setVisibility(View.VISIBLE);
        } else {
            uploadButton.setVisibility(View.GONE);
        }
    }

    public final void goToParentFolder() {
        // Does nothing before the first listing result. With an empty stack the user is at the
        // root, so control goes back to the storage screen.
        if (currentFolder != null) {

            if (folderStack.size() == 0) {
                ftpFiles.returnToStorage();
            } else {
                RemoteFile parent = folderStack.peek();
                Message msg = Message.obtain();
                msg.obj = parent;
                // reset runs on the parent before it is listed again, and goingUp selects the
                // parent-folder display in onPostExecute.
                parent.reset();
                goingUp = true;
                enterFolder(parent);
            }
        }
    }

    /**
     * Builds the local mirror path of the file, the local path of currentFolder with a slash added
     * and then the file name, so "/m/docs" gives "/m/docs/a.doc". It then copies unless the chosen
     * file is already that file, marks the start, and launches the upload. The pending path is
     * cleared and the default tab is shown right away, without waiting for the upload.
     */
    public final void doUpload() {

        File uploadFile = new File(Storage.getUploadFilePath());
        String localFilePath = uploader.getLocalPath(currentFolder);
        if (!localFilePath.endsWith("/")) {
            localFilePath += "/";
        }
        localFilePath += uploadFile.getName();
        File localFile = new File(localFilePath);

        if (!uploadFile.getAbsoluteFile().equals(localFile.getAbsoluteFile())) {
            FileTransfer.copyFile(localFile, uploadFile, overwrite);
        }
        // mark upload start
        FTPConnector.markUploadStarted(localFilePath);
        // UploadTask captures currentFolder when it is created, so browsing elsewhere during the
        // upload does not change the target folder.
        UploadTask uploadTask = new UploadTask(uploadHandler);
        uploadTask.execute(localFilePath);
        Storage.setUploadFilePath(null);
        updateUploadButton();
        ftpFiles.storage.activity.setCurrentTab(".default");

    }

    /**
     * Does nothing without a pending upload file. When the current listing already holds that
     * name, the user must confirm first; the negative button only closes the dialog.
     */
    public final void checkAndUpload() {
        if (Storage.hasUploadFile()) {
            final File uploadFile = new File(Storage.getUploadFilePath());
            if (containsFile(uploadFile.getName())) {
                final CustomDialog builder = new CustomDialog(getContext(),
                        CustomDialog.DialogType.alert);

                builder
                        .setMessageRes(
                                R.string.documentmanager_fileIsExist)
                        .setTitle(
                                R.string.documentmanager_dialog_title);
                builder
                        .setPositiveButton(
                                R.string.documentmanager_positivebutton,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                        doUpload();
                                    }
                                })
                        .setNegativeButton(
                                R.string.documentmanager_negativebutton,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }
                                });

                builder.show();
            } else {
                doUpload();
            }
        }
    }

    /**
     * ListTask lists the files of a folder in a background thread when the
     * user clicks a folder item.
     */
    private final class ListTask extends AsyncTask<RemoteFile, Void, RemoteFile[]> {

        /**
         * Written on the background thread and read in onPostExecute on the UI thread.
         */
        private RemoteFile targetFolder;

        /**
         * fetch the files from given RemoteFile folder
         */
        @Override
        protected RemoteFile[] doInBackground(RemoteFile... params) {
            try {
                // Any exception becomes a null result, which onPostExecute treats as a failed
                // listing.
                synchronized (ListTask.class) {
                    // Locking on ListTask.class lets only one task at a time call listFiles,
                    // across all instances.
                    targetFolder = params[0];
                    return ftpFiles.ftpClient.listFiles(targetFolder);
                }
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * post file data to UI in order to display it
         */
        @Override
        protected void onPostExecute(RemoteFile[] files) {
            try {
                // A failed first listing still records the root as currentFolder; any later
                // failure keeps the previous folder and files, which the finally block shows
                // again.
                if (files == null) {
                    if (firstLoad) {
                        currentFolder = targetFolder;
                    }
                    return;
                }
                currentFolder = targetFolder;
                currentFiles = files;
            } finally {
                // Runs on success and on failure alike, redrawing whatever currentFolder and
                // currentFiles hold and resetting the per-listing flags.
                progressLayout.setVisibility(View.GONE);
                RemoteFileListItem fileArray = new RemoteFileListItem(
                        currentFiles, currentFolder);
                if (goingUp) {
                    fileListView.showParentFolder(fileArray);
                } else {
                    fileListView.showFolder(fileArray);
                }
                showProgress(false);
                goingUp = false;
                firstLoad = false;
                // Clearing listTask turns the upload button back on.
                listTask = null;
            }
        }

        /**
         * A cancelled AsyncTask does not call onPostExecute, so the UI reset that onPostExecute
         * would do happens here in finally instead, even if cancel throws.
         */
        public void cancelListing(boolean mayInterruptIfRunning) {
            try {
                cancel(mayInterruptIfRunning);
            } catch (Exception e) {
                System.out.print(e);
            } finally {
                progressLayout.setVisibility(View.GONE);
                showProgress(false);
                listTask = null;
            }
        }

    }

    /**
     * DownloadTask downloads a remote file in a background thread and opens
     * it when done.
     */
    private final class DownloadTask extends AsyncTask<RemoteFile, Void, String> {
        private final Handler handler;

        public DownloadTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        protected final String doInBackground(RemoteFile... params) {
            // Resume offset: when a .tmp file exists next to the local path and
            // FileTransfer.canResume accepts it, its length becomes doneBytes; otherwise the count
            // starts at 0.
            final RemoteFile file = params[0];
            String localFilePath = uploader.getLocalPath(file);

            File localFile = new File(localFilePath + ".tmp");
            if (localFile.exists()) {
                if (FileTransfer.canResume(file, localFile.getPath())) {
                    doneBytes = Integer
                            .parseInt(String.valueOf(localFile.length()));
                } else {
                    doneBytes = 0;
                }
            } else {
                doneBytes = 0;
            }
            // Integer.parseInt throws NumberFormatException for sizes above 2,147,483,647 bytes.
            // The same holds for the resume offset above.
            totalBytes = Integer.parseInt(String.valueOf(file.getSize()));
            // The returned path is opened in onPostExecute; null or an empty string means there is
            // nothing to open.
            return uploader.download(file, handler);

        }

        @Override
        protected void onPostExecute(String filePath) {
            // The hosting context must be a DocumentManager for the cast to succeed.
            if (!"".equals(filePath) && filePath != null) {
                OfficeApp.getInstance().trackPageViewNamed(
                        "openfrom_storage");
                ((DocumentManager) ftpFiles.getContext()).openFile(
                        filePath, true);
            }
        }
    }

    /**
     * Uploads one local file to the folder captured at creation. It skips the transfer when the
     * file is already uploaded, tries the upload up to five times, and reports the outcome to
     * uploadHandler as a finish or error event.
     */
    private final class UploadTask extends AsyncTask<String, Void, Integer> {
        private final Handler handler;
        private final RemoteFile folder = currentFolder;

        public UploadTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        protected Integer doInBackground(String... params) {
            String localFilePath = params[0];

            // The file counts as finished without any transfer, and no event is sent, so no
            // notification appears.
            if (FileTransfer.isAlreadyUploaded(folder, localFilePath)) {
                FTPConnector.markUploadFinished(localFilePath);
                return 0;
            }

            File localFile = new File(localFilePath);
            // resume from the remote temp file when its modification time
            // matches the local file, else start from the beginning

            RemoteFile[] remoteFiles = null;
            try {
                remoteFiles = folder.listFiles(localFile
                        .getName() + ".tmp");
            } catch (StorageAuthException e) {
                // A listing failure of the remote temp file ends the task with no event.
                return 0;
            }

            // Resume only when the remote .tmp entry has the same modification time as the local
            // file, in milliseconds.
            if (remoteFiles != null
                    && remoteFiles.length > 0
                    && remoteFiles[0].getModifiedTime().getTime() == localFile
                    .lastModified()) {
                // Clamped to Integer.MAX_VALUE so the long size fits the int counter.
                uploadDoneBytes = (int) Math.min(remoteFiles[0].getSize(), Integer.MAX_VALUE);
            } else {
                uploadDoneBytes = 0;
            }

            uploadTotalBytes = (int) Math.min(localFile.length(), Integer.MAX_VALUE);

            // After the nth AuthException the loop sleeps n * 5 seconds (5, 10, 15, 20, 25), up to
            // 75 seconds in all. A result other than 1 without an exception retries at once.
            int n = 0;
            while (n < 5) {
                n++;
                try {
                    if (uploader
                            .upload(folder, localFilePath, handler) == 1) {
                        FileTransfer
                                .sendEvent(
                                        handler,
                                        new TransferEvent(
                                                TransferState.finish,
                                                0,
                                                null,
                                                localFile));
                        FTPConnector.markUploadFinished(localFilePath);
                        return 1;
                    }

                } catch (AuthException e) {
                    try {
                        Thread.sleep(n * 5000);
                    } catch (InterruptedException e1) {
                        Log.i("uploadTime", "" + n);
                    }
                }
            }

            if (n >= 5) {
                uploader.abortUpload(folder, localFilePath,
                        overwrite);
                // Sent with 0 bytes, so uploadHandler keeps the count and only switches to the
                // error notification.
                FileTransfer.sendEvent(handler, new TransferEvent(
                        TransferState.error, 0, null, localFile));
                return 0;
            }

            return 1;
        }
    }

    /**
     * Aborts the transfer on the client of pendingDownload and sets the local .tmp file's
     * modification time to the remote file's. The finally block cancels downloadTask and resets
     * doneBytes whether or not the abort succeeds.
     */
    private final class CancelTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... arg0) {
            try {
                // Any exception here, including a null pendingDownload, yields 0, and the finally
                // block still runs.
                pendingDownload.getClient()
                        .abortCurrentDataTransfer(true);
                String downloadFileName = ftpFiles.ftpClient
                        .getLocalPath(pendingDownload);
                File tmpfile = new File(downloadFileName + ".tmp");
                if (tmpfile.exists()) {
                    tmpfile.setLastModified(pendingDownload.getModifiedTime()
                            .getTime());
                }
                return 1;
            } catch (Exception e) {
                return 0;
            } finally {
                downloadTask.cancel(true);
                doneBytes = 0;
            }
        }
    }

}
