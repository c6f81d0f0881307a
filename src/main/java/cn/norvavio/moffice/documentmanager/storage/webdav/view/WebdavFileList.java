/*
 * A LinearLayout view that browses folders on a WebDAV server, opens remote files by downloading
 * them to a local path, and uploads a pending local file into the folder being shown. Navigation
 * runs through openFolder, which updates the folderHistory stack and starts a FolderLoadTask; that
 * task's onPostExecute then sets currentFolder and currentFiles and redraws the
 * CustomFileListView. Clicking a file starts an OpenFileTask, which sends LoadProgress messages to
 * downloadHandler to drive the download dialog, then opens the resulting path in DocumentManager.
 * Uploads go from the upload button through confirmUploadOverwrite to uploadToWebdav, whose
 * UploadTask sends UploadStatus messages to uploadProgressHandler, which updates a status-bar
 * notification. The download and upload paths share the transferredSize and totalSize counters,
 * and each path resets them when it starts.
 */
package cn.norvavio.moffice.documentmanager.storage.webdav.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import cn.norvavio.moffice.common.beans.CustomFileListView.FileItem;
import cn.norvavio.moffice.common.beans.CustomFileListView.OnFileItemClickListener;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import unnamed.LoginErrors;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.webdav.Webdav;
import cn.norvavio.moffice.documentmanager.storage.internal.webdav.WebdavEntry;
import cn.norvavio.moffice.documentmanager.storage.webdav.WebdavFileItem;
import cn.norvavio.moffice.documentmanager.storage.webdav.WebdavUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Stack;

import unnamed.DavClient;
import unnamed.DavClient.LoadProgress;
import unnamed.DavClient.UploadStatus;
import unnamed.DavClient.UploadStatus.UploadState;

/**
 * Acts as the click listener for its own toolbar buttons and the dialog's cancel button, as the
 * list's scroll listener, and as the file-item click listener. A single instance therefore
 * receives every user action in this view.
 */
public class WebdavFileList extends LinearLayout implements View.OnClickListener, AbsListView.OnScrollListener, OnFileItemClickListener {
    /**
     * downloadHandler treats a progress size equal to this value as a network error. OpenFileTask
     * passes the same value to DavClient.postError when fetching a file throws.
     */
    private static int NET_ERROR_CODE = -2;
    /**
     * Set to true in the constructor before the root folder loads. FolderLoadTask.onPostExecute
     * uses it to move currentFolder to the requested folder even when the listing fails.
     */
    private boolean rootLoaded;
    public View view;
    private TextView folderTitle;
    private ImageButton parentButton;
    private ImageButton logoutButton;
    private ImageButton uploadButton;
    private ImageButton homeButton;
    private CustomFileListView fileListView;
    private LinearLayout progressLayout;
    /**
     * Stays null until the first FolderLoadTask finishes. openFolder pushes it onto folderHistory
     * only when it is non-null.
     */
    private WebdavEntry currentFolder;
    /**
     * The last listing loaded. hasFileNamed reads it for the overwrite check, and every
     * WebdavFileItem built for the list view reads it too.
     */
    private WebdavEntry[] currentFiles;
    /**
     * Non-null while a folder listing is running. cancelLoading and onPostExecute both reset it to
     * null, and the upload button does nothing while it is set.
     */
    private FolderLoadTask folderLoadTask;
    public DavClient webdavManager;
    public Webdav webdav;
    boolean autoLoad = true;
    private BaseDialog loginDialog = null;
    private ProgressBar downloadProgressBar;
    private TextView downloadResultText;
    /**
     * Holds the entry chosen in onFileItemClick. OpenFileTask replaces it with the result of
     * WebdavUtil.resolve before checking the cache.
     */
    private WebdavEntry uploadFile;
    private CustomDialog downloadDialog;
    private Button cancelButton;
    /**
     * A running byte count in int. Download chunks and upload increments both add to it, and each
     * progress handler derives a percent from it against totalSize.
     */
    private int transferredSize;
    private int totalSize;
    /**
     * Written in onFileItemClick with the list position of a clicked folder.
     */
    private HashMap<WebdavEntry, Integer> folderPositions = new HashMap();
    /**
     * Stack of previously shown folders. openFolder pushes the old folder when it moves forward
     * and pops when the target is the top of the stack, so going back undoes one forward step.
     */
    private Stack<WebdavEntry> folderHistory = new Stack();
    /**
     * Set only by goToParentFolder. FolderLoadTask.onPostExecute reads it to pick showParentFolder
     * over showFolder, then clears it.
     */
    private boolean goingBack = false;
    /**
     * The OpenFileTask for the current file open. onFileItemClick starts a new one only once this
     * one is absent, finished or cancelled, and CancelUploadTask cancels it.
     */
    private OpenFileTask uploadTask;
    /**
     * Taken from the checkbox in the upload confirmation dialog. It is passed to copyFile when the
     * file is staged and to rollbackUpload when every upload attempt fails.
     */
    boolean overwriteExisting;
    /**
     * Created with the default constructor, so it runs on the thread that built the view. Each
     * message carries a LoadProgress: size 0 marks the start, a positive size is a chunk of bytes,
     * and a non-null error ends the download.
     */
    private Handler downloadHandler = new Handler() {
        public final void handleMessage(Message message) {
            if(!Thread.currentThread().isInterrupted()) {
                LoadProgress loadProgress = (LoadProgress)message.obj;
                if(loadProgress.error == null) {
                    // The start message opens the dialog when showDialog is set, reveals the
                    // cancel button and sets the bar's maximum to the totalSize prepared by
                    // OpenFileTask.
                    if(loadProgress.size == 0) {
                        if(loadProgress.showDialog) {
                            WebdavFileList.this.downloadDialog.show();
                        }

                        WebdavFileList.this.cancelButton.setVisibility(View.VISIBLE);
                        WebdavFileList.this.downloadResultText.setText("");
                        WebdavFileList.this.downloadProgressBar.setMax(WebdavFileList.this.totalSize);
                    } else {
                        WebdavFileList.this.transferredSize = WebdavFileList.this.transferredSize + loadProgress.size;
                        WebdavFileList.this.downloadProgressBar.setProgress(WebdavFileList.this.transferredSize);
                        int percent = 0;
                        if(WebdavFileList.this.totalSize != 0) {
                            // Integer division truncates the percent. For example, 333 of 1000
                            // bytes shows 33%.
                            percent = WebdavFileList.this.transferredSize * 100 / WebdavFileList.this.totalSize;
                        }

                        WebdavFileList.this.downloadResultText.setText(percent + "%");
                    }

                    // The dialog stays open until the count reaches totalSize. For example, chunks
                    // of 400 and 600 bytes for a 1000-byte file show 40%, then 100%, and then the
                    // completion toast. For a zero-byte file, the start message already matches 0
                    // == 0, so the download completes at once.
                    if(WebdavFileList.this.transferredSize != WebdavFileList.this.totalSize) {
                        return;
                    }

                    // Resetting here lets the next download or upload count from zero.
                    WebdavFileList.this.transferredSize = 0;

                    String source = null;
                    // The completion toast names the storage source chosen by
                    // webdav.fileCacheEnabled, plus the application's download directory.
                    if(WebdavFileList.this.webdav.fileCacheEnabled) {
                        source = WebdavFileList.this.webdav.getContext().getString(R.string.documentmanager_liveSpace_setupFromSDCard);
                    } else {
                        source = WebdavFileList.this.webdav.getContext().getString(R.string.documentmanager_liveSpace_setupFromLocal);
                    }

                    String tip2 = String.format(WebdavFileList.this.webdav.getContext().getString(R.string.documentmanager_listView_canNotFindDownloadMessage6), new Object[] {source, OfficeApp.getInstance().downloadDir});
                    Toast.makeText(WebdavFileList.this.webdav.getContext(), tip2, Toast.LENGTH_LONG).show();
                } else {
                    // The error path also resets the counter. No toast appears when the exception
                    // message is null or empty; otherwise a size equal to NET_ERROR_CODE shows the
                    // generic network-error text in place of the raw message.
                    WebdavFileList.this.transferredSize = 0;
                    String tip = null;
                    tip = loadProgress.error.getMessage();
                    if(tip != null && tip.length() > 0) {
                        if(loadProgress.size == WebdavFileList.NET_ERROR_CODE) {
                            Toast.makeText(WebdavFileList.this.webdav.getContext(), WebdavFileList.this.webdav.getContext().getString(R.string.documentmanager_loginView_toastNetError), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(WebdavFileList.this.webdav.getContext(), tip, Toast.LENGTH_LONG).show();
                        }
                    }
                }

                // Reached on completion and on error alike, so the dialog closes in both cases.
                WebdavFileList.this.dismissDownloadDialog();
            }

        }
    };
    private final Handler openFileHandler = new Handler() {
        public final void handleMessage(Message message) {
            OfficeApp application = OfficeApp.getInstance();
            String from = "openfrom_storage";
            application.trackPageViewNamed(from);
            Bundle data = message.getData();
            String file = data.getString("fileName");
            ((DocumentManager)WebdavFileList.this.webdav.getContext()).openFile(file, true);
        }
    };
    /**
     * Built once in the constructor and reused for every upload update, always under notification
     * id 4884.
     */
    private Notification notification;
    private NotificationManager notificationManager;
    /**
     * Each message carries an UploadStatus. The state-to-string-id map is rebuilt on every
     * message: each entry holds a title id and a body id, and the body is formatted with the
     * percent.
     */
    private Handler uploadProgressHandler = new Handler() {
        public final void handleMessage(Message message) {
            HashMap hashMap = new HashMap();
            int[] startState = {R.string.documentmanager_storage_livespace_uploadingmsg_title, R.string.documentmanager_storage_livespace_uploadingmsg_body};
            hashMap.put(UploadState.start, startState);

            int[] runningState = {R.string.documentmanager_storage_livespace_uploadingmsg_title, R.string.documentmanager_storage_livespace_uploadingmsg_body};
            hashMap.put(UploadState.running, runningState);

            int[] finishedState = {R.string.documentmanager_liveSpace_notifynation_uploadfinish_title, R.string.documentmanager_liveSpace_notifynation_uploadfinish_body};
            hashMap.put(UploadState.finish, finishedState);

            int[] errorState = {R.string.documentmanager_liveSpace_notifynation_uploadError_title, R.string.documentmanager_liveSpace_notifynation_uploadError_body};
            hashMap.put(UploadState.error, errorState);

            UploadStatus status = (UploadStatus)message.obj;
            if(!Thread.currentThread().isInterrupted()) {
                int[] stateinfo = (int[])hashMap.get(status.state);
                // status.transferred is added to the same counter the download handler uses.
                // UploadTask resets that counter to zero before the first running status.
                WebdavFileList.this.transferredSize = WebdavFileList.this.transferredSize + status.transferred;
                int percent = 0;
                if(WebdavFileList.this.totalSize != 0) {
                    percent = WebdavFileList.this.transferredSize * 100 / WebdavFileList.this.totalSize;
                }
                String uploadpatio = percent + "%";
                if(stateinfo != null) {
                    if(status.state.equals(UploadState.start)) {
                        // A start state first cancels any earlier notification with the same id,
                        // so a new upload does not keep the previous result's text.
                        WebdavFileList.this.notificationManager.cancel(4884);
                    }

                    String title = WebdavFileList.this.webdav.getContext().getString(stateinfo[0]);
                    String body = String.format(WebdavFileList.this.webdav.getContext().getString(stateinfo[1]), new Object[] {uploadpatio});
                    if(status.file != null) {
                        body = status.file.getName() + "   " + body;
                    }

                    Intent intent = new Intent(WebdavFileList.this.webdav.getContext(), Webdav.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent pi = PendingIntent.getActivity(WebdavFileList.this.webdav.getContext(), 0, intent, 0);
                    // A finish state gets the finish icon. Any state other than start or running,
                    // which here means the error state, gets the failure icon.
                    if(status.state == UploadState.finish) {
                        WebdavFileList.this.notification.icon = R.drawable.cloud_upload_finish;
                    } else if(status.state != UploadState.start && status.state != UploadState.running) {
                        WebdavFileList.this.notification.icon = R.drawable.cloud_upload_fail;
                    } else {
                        WebdavFileList.this.notification.icon = R.drawable.cloud_uploading_stat;
                    }

                    WebdavFileList.this.notification.setLatestEventInfo(WebdavFileList.this.webdav.getContext(), title, body, pi);
                    // Bit 16 is Notification.FLAG_AUTO_CANCEL, so tapping the notification removes
                    // it. The tap launches the Webdav activity in a new task.
                    WebdavFileList.this.notification.flags |= 16;
                    WebdavFileList.this.notificationManager.notify(4884, WebdavFileList.this.notification);
                }

            }
        }
    };

    /**
     * Builds the view tree, wires every listener, prepares the download dialog and the
     * notification, and starts loading the root folder of webdav.davClient.
     */
    public WebdavFileList(Webdav webdav) {
        super(webdav.getContext());
        this.webdav = webdav;
        this.webdavManager = webdav.davClient;
        this.removeAllViews();
        this.view = LayoutInflater.from(this.webdav.getContext()).inflate(R.layout.documents_livespace_filelist, null);
        this.addView(this.view);
        // The inflated layout has no params of its own because it was inflated without a parent;
        // addView above gives it LinearLayout defaults, so reading them only works after that
        // call.
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.setLayoutParams(layoutParams);
        this.folderTitle = (TextView)this.view.findViewById(R.id.list_folder);
        this.parentButton = (ImageButton)this.view.findViewById(R.id.list_parentfolder);
        this.logoutButton = (ImageButton)this.view.findViewById(R.id.livespace_logout);
        this.parentButton.setVisibility(View.VISIBLE);
        this.uploadButton = (ImageButton)this.view.findViewById(R.id.upload_file_btn);
        this.homeButton = (ImageButton)this.view.findViewById(R.id.back_home);
        // A second layout holds the file list and the progress overlay. It is placed inside the
        // filelist_group FrameLayout, and showProgress switches between the two.
        View progress = LayoutInflater.from(this.webdav.getContext()).inflate(R.layout.documents_livespace_filelistview, null);
        this.fileListView = (CustomFileListView)progress.findViewById(R.id.filelist_view);
        this.progressLayout = (LinearLayout)progress.findViewById(R.id.progress);
        this.fileListView.setOnFileItemClickListener(this);
        this.fileListView.setOnScrollListener(this);
        // Pull-to-refresh reloads the current folder through davClient.refreshFiles and stores the
        // result in currentFiles. On a LoginException the callback returns null and currentFiles
        // keeps its previous value.
        this.fileListView.setRefreshDataCallback(new CustomFileListView.RefreshCallback() {
            public final FileItem[] loadItems() {
                WebdavFileItem[] webdavFileItems = null;
                WebdavEntry[] fs = null;
                try {
                    fs = WebdavFileList.this.webdav.davClient.refreshFiles(WebdavFileList.this.currentFolder);
                    WebdavFileList.this.currentFiles = fs;
                    int len = fs.length;
                    webdavFileItems = new WebdavFileItem[len];
                    for (int i = 0; i < len; i++) {
                        WebdavEntry file = fs[i];
                        webdavFileItems[i] = new WebdavFileItem(file);
                    }
                } catch (LoginErrors.LoginException e) {
                }

                return webdavFileItems;
            }

            public final FileItem getFolderItem() {
                return new WebdavFileItem(WebdavFileList.this.currentFiles, WebdavFileList.this.currentFolder);
            }
        });
        this.webdav.storage.activity.registerFileListView(this.fileListView);
        ((FrameLayout)this.view.findViewById(R.id.filelist_group)).addView(progress);
        View downLoadView = LayoutInflater.from(this.webdav.getContext()).inflate(R.layout.documents_livespace_download, null);
        this.downloadProgressBar = (ProgressBar)downLoadView.findViewById(R.id.downloadbar);
        this.downloadResultText = (TextView)downLoadView.findViewById(R.id.resultView);
        // The dialog's content is the download layout with its progress bar and percent text. Its
        // cancel button starts hidden and is shown by downloadHandler when a download begins.
        this.downloadDialog = (new CustomDialog(this.webdav.getContext(), CustomDialog.DialogType.info)).setMessageText(this.webdav.getContext().getString(R.string.documentmanager_listView_canNotFindDownloadMessage0)).setView(downLoadView);
        this.cancelButton = this.downloadDialog.getCancelButton();
        this.cancelButton.setText(R.string.public_cancel);
        this.cancelButton.setOnClickListener(this);
        this.cancelButton.setVisibility(View.INVISIBLE);
        this.downloadDialog.show();
        // Because the dialog is not cancelable, the back key cannot close it; only the cancel
        // button, completion or an error closes it.
        this.downloadDialog.setCancelable(false);
        this.refreshUploadButton();
        this.parentButton.setOnClickListener(this);
        this.logoutButton.setOnClickListener(this);
        this.homeButton.setOnClickListener(this);
        this.uploadButton.setOnClickListener(this);
        // Set before the first openFolder, so even a failed root listing makes the root the
        // current folder and the list shows it empty.
        this.rootLoaded = true;
        WebdavEntry dir = this.webdavManager.getRoot();
        this.openFolder(dir);
        this.dismissDownloadDialog();
        String info = webdav.storage.activity.getString(R.string.documentmanager_storage_livespace_uploadingmsg_title);
        this.notification = new Notification(R.drawable.documents_livespace_uploading, info, System.currentTimeMillis());
        // The literal "notification" is the value of Context.NOTIFICATION_SERVICE.
        this.notificationManager = (NotificationManager) webdav.storage.activity.getSystemService("notification");
    }

    /**
     * true shows the loading overlay and hides the list; false does the reverse.
     */
    private void showProgress(boolean waiting) {
        if(waiting) {
            this.progressLayout.setVisibility(View.VISIBLE);
            this.fileListView.setVisibility(View.GONE);
        } else {
            this.progressLayout.setVisibility(View.GONE);
            this.fileListView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Exact, case-sensitive match against the last loaded listing; null entries are skipped.
     * A null currentFiles matches nothing.
     */
    private boolean hasFileNamed(String name) {
        boolean isExistFile = false;
        WebdavEntry[] info = this.currentFiles;
        int size = info == null ? 0 : info.length;
        int i = 0;

        while(i < size) {
            WebdavEntry item = info[i];
            if(item != null && item.getName().equals(name)) {
                isExistFile = true;
                break;
            }
            i++;
        }

        return isExistFile;
    }

    /**
     * Folders are compared by identity (==), not equals. For example, when the view shows B after
     * A, the history is [A]; going back opens A, A matches the top of the stack and is popped.
     * currentFolder itself changes only later, in FolderLoadTask.onPostExecute.
     */
    private void openFolder(WebdavEntry waitDirectory) {
        this.folderTitle.setText(waitDirectory.getName());
        if(this.folderHistory.size() > 0 && this.folderHistory.peek() == waitDirectory) {
            this.folderHistory.pop();
        } else if(this.currentFolder != waitDirectory && this.currentFolder != null) {
            this.folderHistory.add(this.currentFolder);
        }

        this.progressLayout.setVisibility(View.VISIBLE);
        this.showProgress(true);
        // The byte argument only selects the package-visible constructor; its value is not used.
        this.folderLoadTask = new FolderLoadTask((byte)0);
        this.folderLoadTask.execute(new WebdavEntry[] {waitDirectory});
    }

    /**
     * Resets the bar and the percent text only when the dialog is actually showing; otherwise it
     * does nothing.
     */
    private void dismissDownloadDialog() {
        if(this.downloadDialog.isShowing()) {
            this.downloadProgressBar.setProgress(0);
            this.downloadResultText.setText("");
            this.downloadDialog.dismiss();
        }

    }

    @Override
    public final void onFileItemClick(CustomFileListView customView, FileItem item, int position) {
        WebdavEntry waitDownloadfile;
        if(item instanceof WebdavFileItem) {
            waitDownloadfile = ((WebdavFileItem)item).file;
            if(waitDownloadfile.isDirectory()) {
                this.openFolder(waitDownloadfile);
                this.refreshUploadButton();
                // openFolder loads asynchronously, so currentFolder here is still the folder that
                // was showing when the click happened, and that folder is the key for the clicked
                // position.
                this.folderPositions.put(this.currentFolder, new Integer(position));
            } else if(OfficeApp.getFreeSpace() < waitDownloadfile.getSize()) {
                Toast.makeText(this.webdav.getContext(), this.webdav.getContext().getString(R.string.documentmanager_listView_canNotFindDownloadMessage8), Toast.LENGTH_LONG).show();
            } else if(this.webdav.localPath == null) {
                Toast.makeText(this.webdav.getContext(), this.webdav.getContext().getString(R.string.documentmanager_listView_canNotFindDownloadMessage2), Toast.LENGTH_LONG).show();
            } else if(this.uploadTask == null || this.uploadTask.getStatus() == AsyncTask.Status.FINISHED || this.uploadTask.isCancelled()) {
                this.uploadFile = waitDownloadfile;
                this.uploadTask = new OpenFileTask(downloadHandler);
                this.uploadTask.execute(new WebdavEntry[] {this.uploadFile});
            }
        }

    }

    /**
     * Dispatches on which view was clicked: parent, logout, dialog cancel, home, or upload.
     */
    public void onClick(View view) {
        DialogInterface.OnClickListener clickListener;
        if(view == this.parentButton) {
            if(this.folderLoadTask != null) {
                // The running listing is cancelled first; cancelLoading also hides the overlay and
                // clears folderLoadTask before the parent folder load starts.
                this.folderLoadTask.cancelLoading(true);
            }

            this.goToParentFolder();
            this.refreshUploadButton();
        } else if(view == this.logoutButton) {
            if(this.webdav.isLoggedIn()) {
                this.webdav.logout();
            }

            if(this.loginDialog != null) {
                this.loginDialog.dismiss();
            }
        } else if(view == this.cancelButton) {
            this.dismissDownloadDialog();
            (new CancelUploadTask((byte)0)).execute(new String[0]);
        } else if(view == this.homeButton) {
            // Clearing the pending upload path hides the upload button before the view switches to
            // the default tab.
            Storage.setUploadFilePath(null);
            this.refreshUploadButton();
            this.webdav.storage.activity.setCurrentTab(".default");
        } else if(this.uploadButton == view && this.folderLoadTask == null) {
            final CheckBoxDialog confirmDialog = new CheckBoxDialog(this.webdav.getContext(), String.format(this.webdav.getContext().getString(R.string.documentmanager_sendWebdavCaption), new Object[] {this.webdav.serverInfo.info.name}), this.webdav.getContext().getString(R.string.documentmanager_sendLiveSpaceChoice));
            clickListener = new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    if(confirmDialog.isChecked()) {
                        // The checkbox state is stored before confirmUploadOverwrite, because
                        // uploadToWebdav and UploadTask read overwriteExisting later.
                        overwriteExisting = true;
                    } else {
                        overwriteExisting = false;
                    }

                    confirmUploadOverwrite();
                }
            };
            confirmDialog.setPositiveListener(clickListener);
            confirmDialog.show();
        }

    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // AbsListView scroll states: 0 is idle, 1 is touch scroll, 2 is fling. A garbage
        // collection is requested only when scrolling stops.
        if(scrollState != 2 && scrollState != 1) {
            if(scrollState == 0) {
                System.gc();
            }
        }

    }

    /**
     * Shows the upload button only while Storage holds a pending upload file.
     */
    public final void refreshUploadButton() {
        if(Storage.hasUploadFile()) {
            this.uploadButton.setVisibility(View.VISIBLE);
        } else {
            this.uploadButton.setVisibility(View.GONE);
        }

    }

    /**
     * CustomFileListView.refresh goes through the RefreshCallback set in the constructor.
     */
    public final void refreshFileList() {
        this.fileListView.refresh();
    }

    /**
     * Does nothing until a first listing has set currentFolder. With an empty history it returns
     * to the storage view; otherwise it reopens the top of the history with goingBack set, and
     * openFolder pops that entry.
     */
    public final void goToParentFolder() {
        if(this.currentFolder != null) {
            if(this.folderHistory.size() == 0) {
                this.webdav.showStorage();
            } else {
                WebdavEntry dir = this.folderHistory.peek();
                Message.obtain().obj = dir;
                this.goingBack = true;
                this.openFolder(dir);
            }

        }
    }

    /**
     * Stages the pending file under the local mirror path of the current folder, then uploads it.
     * For example, a mirror path "/sd/dav/docs" and the file "a.doc" give "/sd/dav/docs/a.doc".
     * The copy is skipped when the source already is that file.
     */
    public final void uploadToWebdav() {
        File file = new File(Storage.getUploadFilePath());
        String currentFolderPath = this.webdavManager.getLocalPath(this.currentFolder);
        currentFolderPath = currentFolderPath.endsWith("/")?currentFolderPath:currentFolderPath + "/";
        String filePath = currentFolderPath + file.getName();
        File waitUploadFile = new File(filePath);
        if(!file.getAbsoluteFile().equals(waitUploadFile.getAbsoluteFile())) {
            this.webdavManager.copyFile(waitUploadFile, file, this.overwriteExisting);
        }

        // Marked before the task starts. UploadTask unmarks the path on success and when the file
        // already exists on the server.
        WebdavUtil.markUploading(filePath);
        (new UploadTask(this.uploadProgressHandler)).execute(new String[]{filePath});
        // The pending path is cleared and the view switches to the default tab while the upload
        // continues in the background.
        Storage.setUploadFilePath(null);
        this.refreshUploadButton();
        this.webdav.storage.activity.setCurrentTab(".default");
    }

    /**
     * Does nothing without a pending upload. If the name matches an entry in the last listing, the
     * user must confirm before uploadToWebdav runs; otherwise the upload starts at once.
     */
    public final void confirmUploadOverwrite() {
        if(Storage.hasUploadFile()) {
            File file = new File(Storage.getUploadFilePath());
            if(this.hasFileNamed(file.getName())) {
                DialogInterface.OnClickListener clickListener;
                CustomDialog dialog = new CustomDialog(this.getContext(), CustomDialog.DialogType.alert);
                dialog.setMessage(R.string.documentmanager_fileIsExist).setTitle(R.string.documentmanager_dialog_title);
                clickListener = new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        WebdavFileList.this.uploadToWebdav();
                    }
                };

                dialog.setPositiveButton(R.string.documentmanager_positivebutton, clickListener);
                clickListener = new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                };
                dialog.setNegativeButton(R.string.documentmanager_negativebutton, clickListener);
                dialog.show();
            } else {
                this.uploadToWebdav();
            }
        }

    }

    /**
     * Stops a running file download: it raises DavClient's cancelled flag, cancels the
     * OpenFileTask with interruption and resets the shared byte counter.
     */
    private final class CancelUploadTask extends AsyncTask {
        private CancelUploadTask() {
        }

        CancelUploadTask(byte ignored) {
            this();
        }

        protected final Object doInBackground(Object[] params) {
            WebdavFileList.this.webdavManager.cancelled = true;
            WebdavFileList.this.uploadTask.cancel(true);
            WebdavFileList.this.transferredSize = 0;
            return Integer.valueOf(1);
        }

        protected final void onPostExecute(Object result) {
        }
    }

    /**
     * Uploads one staged file and reports each state to the given handler. The target folder is
     * fixed when the task is constructed, so navigating afterwards does not change where the file
     * goes.
     */
    private final class UploadTask extends AsyncTask {
        private final Handler handler;
        private final WebdavEntry folder = WebdavFileList.this.currentFolder;

        public UploadTask(Handler handler) {
            this.handler = handler;
        }

        private Integer uploadFile(String... filePath) {
            String obj = filePath[0];
            // When the server folder already holds the file, no upload happens: the uploading mark
            // is removed and 0 is returned.
            if(!WebdavFileList.this.webdav.davClient.hasFile(this.folder, obj)) {
                int count = 0;
                File file = new File(obj);
                WebdavFileList.this.transferredSize = 0;
                // The long length is capped at Integer.MAX_VALUE bytes. transferredSize is reset
                // first so the percent starts at zero.
                WebdavFileList.this.totalSize = (int)Math.min(file.length(), Integer.MAX_VALUE);
                boolean boxnet = false;

                // Retry the upload up to five times, waiting longer after each failed login
                while(count < 5) {
                    ++count;
                    try {
                        DavClient.postUploadStatus(this.handler, new UploadStatus(UploadState.running, 0, null, file));
                        String folderUrl = this.folder.getResource().getUrl().toString();
                        // A folder whose URL starts with the boxneturl string resource is flagged,
                        // and the flag is passed to DavClient.upload.
                        if(folderUrl.startsWith(WebdavFileList.this.webdav.storage.activity.getString(R.string.boxneturl))) {
                            boxnet = true;
                        }

                        if(WebdavFileList.this.webdavManager.upload(this.folder, obj, boxnet) == 1) {
                            DavClient.postUploadStatus(this.handler, new UploadStatus(UploadState.finish, 0, null, file));
                            WebdavUtil.unmarkUploading(obj);
                            return Integer.valueOf(1);
                        }
                    } catch (LoginErrors.LoginException e) {
                        try {
                            Thread.sleep((long)(count * 5000));
                        } catch (InterruptedException interrupted) {
                            Log.i("uploadTime", "" + count);
                        }
                    }
                }

                // Reached after five attempts without success. It posts the error state, then asks
                // DavClient to roll back the upload using the overwriteExisting choice.
                if(count == 5) {
                    DavClient.postUploadStatus(this.handler, new UploadStatus(UploadState.error, 0, null, file));
                    WebdavFileList.this.webdavManager.rollbackUpload(this.folder, obj, WebdavFileList.this.overwriteExisting);
                    return Integer.valueOf(0);
                }

                return Integer.valueOf(1);
            } else {
                WebdavUtil.unmarkUploading(obj);
                return Integer.valueOf(0);
            }
        }

        protected final Object doInBackground(Object[] filePath) {
            return this.uploadFile((String[])filePath);
        }

        protected final void onPostExecute(Object result) {
        }
    }

    /**
     * Produces a local path for the clicked entry and opens it. A cached entry uses its existing
     * local path; otherwise the file is downloaded while progress goes to the given handler. The
     * result is null when resolution fails or anything throws.
     */
    private final class OpenFileTask extends AsyncTask {
        private final Handler handler;

        public OpenFileTask(Handler handler) {
            this.handler = handler;
        }

        private String fetchPath(WebdavEntry... webdavFile) {
            String path = null;
            try {
                WebdavFileList.this.uploadFile = WebdavUtil.resolve(WebdavFileList.this.uploadFile, WebdavFileList.this.webdav);
                if (WebdavFileList.this.uploadFile != null) {
                    if (!WebdavFileList.this.webdav.davClient.isCached(WebdavFileList.this.uploadFile)) {
                        WebdavEntry file = webdavFile[0];
                        // The cancelled flag and the byte counter are reset so that an earlier
                        // cancel or transfer does not affect this download.
                        WebdavFileList.this.webdavManager.cancelled = false;
                        WebdavFileList.this.transferredSize = 0;
                        // The long size is converted through its decimal text. A value outside int
                        // range throws NumberFormatException, which the catch below reports
                        // through postError.
                        WebdavFileList.this.totalSize = Integer.parseInt(String.valueOf(file.getSize()));
                        Handler handler = this.handler;
                        if (handler != null) {
                            Message message = Message.obtain();
                            // The start message (size 0, showDialog true) is sent after the
                            // counters are reset above. The download itself uses the clicked file,
                            // webdavFile[0].
                            message.obj = new LoadProgress(null, 0, true);
                            handler.sendMessage(message);
                        }
                        path = WebdavFileList.this.webdavManager.download(file, this.handler);
                    } else {
                        path = WebdavFileList.this.webdavManager.getLocalPath(WebdavFileList.this.uploadFile);
                    }
                }
            } catch (Exception e) {
                // Any exception is posted to the handler with NET_ERROR_CODE; path stays null, so
                // onPostExecute opens nothing.
                DavClient.postError(this.handler, e, WebdavFileList.NET_ERROR_CODE);
            }

            return path;
        }

        protected final Object doInBackground(Object[] webdavFiles) {
            return this.fetchPath((WebdavEntry[])webdavFiles);
        }

        protected final void onPostExecute(Object path) {
            String filePath = (String)path;
            // Opens only a non-null, non-empty path, and records an "openfrom_storage" page view
            // first.
            if(!"".equals(filePath) && filePath != null) {
                OfficeApp application = OfficeApp.getInstance();
                String source = "openfrom_storage";
                application.trackPageViewNamed(source);
                ((DocumentManager)WebdavFileList.this.webdav.getContext()).openFile(filePath, true);
            }

        }
    }

    /**
     * Lists one folder in the background and applies the result to the view on the UI thread.
     */
    private final class FolderLoadTask extends AsyncTask {
        private WebdavEntry pendingFolder;

        private FolderLoadTask() {
        }

        FolderLoadTask(byte ignored) {
            this();
        }

        private WebdavEntry[] loadFolders(WebdavEntry... webdavFiles) {
            WebdavEntry[] subFolders = null;
            try {
                // Locking on the class object makes listFiles calls from overlapping load tasks
                // run one at a time. pendingFolder is set inside the lock and read later in
                // onPostExecute.
                synchronized(FolderLoadTask.class) {
                    this.pendingFolder = webdavFiles[0];
                    subFolders = WebdavFileList.this.webdav.davClient.listFiles(this.pendingFolder);
                }
            } catch (Exception e) {
            }
            // Exceptions from listFiles are swallowed, so a failed listing reaches onPostExecute
            // as null.
            return subFolders;

        }

        /**
         * Resets the overlay and folderLoadTask even when cancel throws. Once an AsyncTask is
         * cancelled it calls onCancelled instead of onPostExecute, so this is where the UI is
         * restored.
         */
        public final void cancelLoading(boolean mayInterrupt) {
            try {
                this.cancel(mayInterrupt);
            } catch (Exception e) {
                System.out.print(e);
            } finally {
                WebdavFileList.this.progressLayout.setVisibility(View.GONE);
                WebdavFileList.this.showProgress(false);
                WebdavFileList.this.folderLoadTask = null;
            }

        }

        protected final Object doInBackground(Object[] subfolders) {
            return this.loadFolders((WebdavEntry[]) subfolders);
        }

        /**
         * If the listing failed (null), currentFolder still moves to the pending folder once
         * rootLoaded is set; a different folder is then shown empty. The finally
         * block always clears goingBack and folderLoadTask, so a failed load never leaves the view
         * stuck in progress.
         */
        protected final void onPostExecute(Object result) {
            WebdavEntry[] subFolders = (WebdavEntry[]) result;
            try {
                if (subFolders != null) {
                    WebdavFileList.this.currentFolder = this.pendingFolder;
                    WebdavFileList.this.currentFiles = subFolders;
                } else if (WebdavFileList.this.rootLoaded) {
                    // Reloading the same folder after a failure keeps its previous listing; only a
                    // move to a different folder replaces it with an empty array.
                    if (WebdavFileList.this.currentFolder != this.pendingFolder) {
                        WebdavFileList.this.currentFiles = new WebdavEntry[0];
                    }
                    WebdavFileList.this.currentFolder = this.pendingFolder;
                }
            } finally {
                WebdavFileList.this.progressLayout.setVisibility(View.GONE);
                WebdavFileItem newWebdavFileItem = new WebdavFileItem(WebdavFileList.this.currentFiles,
                        WebdavFileList.this.currentFolder);
                // A back move animates or draws the list as a return to the parent; any other move
                // shows the folder as newly opened.
                if (WebdavFileList.this.goingBack) {
                    WebdavFileList.this.fileListView.showParentFolder(newWebdavFileItem);
                } else {
                    WebdavFileList.this.fileListView.showFolder(newWebdavFileItem);
                }

                WebdavFileList.this.showProgress(false);
                WebdavFileList.this.goingBack = false;
                WebdavFileList.this.folderLoadTask = null;
            }

        }
    }

}
