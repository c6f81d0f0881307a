/*
 * Inflates the LiveSpace file-list layout into this LinearLayout, hosts a LiveSpaceFileListView in
 * it, and routes the up, logout, home and upload buttons through one onClick. An upload goes from
 * a name check, through the copy-or-move dialog in confirmSend, to copyOrMoveFile, which places
 * the file, updates history, calls saveToLiveSpace, refreshes the list and leaves upload mode. A
 * download is opened from the local cache when its modification time and checksum match the node;
 * otherwise LiveSpaceTransferHelper fetches it. wideLayout, titleBar and folderNameView are shared
 * with the folder-load callback, so initView must run before any folder loads.
 */
package jp.velberia.officekdrive.common.livespace;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.common.beans.ActivityController;
import jp.velberia.officekdrive.common.beans.AlertDialogBuilder;
import jp.velberia.officekdrive.common.beans.CheckBoxDialog;
import jp.velberia.officekdrive.common.beans.CustomFileListView;
import jp.velberia.officekdrive.documentmanager.storage.Storage;

import unnamed.ChecksumUtil;
import unnamed.DateUtil;
import unnamed.FileListRefresher;
import unnamed.FileUtil;
import unnamed.FileUtils;
import unnamed.LiveSpaceNode;
import unnamed.LiveSpaceTransferHelper;
import unnamed.NodeState;
import unnamed.RemoteFile;

/**
 * LiveSpaceController.java
 * LiveSpaceファイル表示コントローラ
 */
public class LiveSpaceController extends LinearLayout implements View.OnClickListener, AbsListView.OnScrollListener, ActivityController.LayoutListener {

    /** LiveSpaceFilesインスタンス */
    public LiveSpaceFiles liveSpaceFiles;

    /** フォルダ名表示 */
    TextView folderNameView;

    /** ファイルリスト表示（フォルダ情報等） */
    LiveSpaceFileListView fileListView;

    /** 上ボタン */
    private ImageButton parentFolderButton;

    /** ログアウトボタン */
    private ImageButton logoutButton;

    /** Uploadボタン */
    private ImageButton uploadButton;

    private ImageButton homeButton;

    /**
     * When set, this listener replaces the built-in upload flow in onClick.
     */
    private OnClickListener uploadClickListener;

    /** ファイル転送ヘルパ */
    private LiveSpaceTransferHelper transferHelper;

    /** ファイルリスト表示 */
    private ViewGroup contentView;
    /** ファイルリスト定期アップデート */
    FileListRefresher fileRefresher;

    /** タイトルバー */
    ViewGroup titleBar;
    /** 横幅の広いレイアウトに適用するかどうかのフラグ */
    boolean wideLayout;

    /**
     * Hosting activity, used as the Context for inflation, dialogs, strings and toasts; the
     * constructors register this controller as its layout listener.
     */
    public ActivityController activityController;

    /** logoutボタン　クリック */
    private DialogInterface.OnClickListener logoutClickListener = new LogoutDialogListener(this);

    /*
     * クリック、タッチ関連の処理
     */
	@Override
	public void onClick(View v) {
        // All four buttons share this listener, so the source is found by comparing references.
        if (parentFolderButton == v) {
            fileListView.navigateUp();
        } else if (logoutButton == v) {
            /* ログアウトボタン */
            AlertDialogBuilder adb = new AlertDialogBuilder(activityController, AlertDialogBuilder.DialogStyle.info);
            adb.setTitle(R.string.logout);
            adb.setMessage(R.string.logout_message);
            adb.setPositiveButton(R.string.ok, logoutClickListener);
            adb.setNegativeButton(R.string.cancel, logoutClickListener);
            adb.show();
        } else if (homeButton == v) {
             // Leaves upload mode by clearing the pending upload path, then switches to the first
             // tab if tabs exist.
             liveSpaceFiles.setUploadFilePath(null);
             if ( liveSpaceFiles.tabs!=null ) liveSpaceFiles.tabs.setCurrentTab(0);
        } else if (uploadButton == v) { 
            if (uploadClickListener != null) {
                uploadClickListener.onClick(uploadButton);
            } else {
                // With no external listener, the pending upload file from Storage is placed into
                // the current LiveSpace folder; with nothing pending, the click does nothing.
                if (Storage.hasUploadFile()) {
                    File file = new File(Storage.getUploadFile());
                    // The target path joins the current path and the file name with no separator
                    // added, so the result is a child of the current folder only when
                    // getCurrentPath() ends with one, e.g. "/ls/docs/" + "a.docx".
                    File currentDir = new File(liveSpaceFiles.getCurrentPath() +  FileUtil.getFileName(Storage.getUploadFile()));
                    String targetName = currentDir.getName();
                    // A name already in the listing asks for overwrite first: the positive button
                    // goes on to the same copy/move dialog, and the negative button does nothing.
                    if (fileListView.hasNode(targetName)) {
                        //文件已经存在
                        final String errStr = FileUtil.format(activityController.getString(R.string.fileExist),currentDir.getName());
                        AlertDialogBuilder adb = new AlertDialogBuilder(activityController, AlertDialogBuilder.DialogStyle.info);
                        adb.setTitle(R.string.dialog_title);
                        adb.setMessage(errStr);
                        adb.setNegativeButton(activityController.getString(R.string.negativebutton),new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        adb.setPositiveButton(activityController.getString(R.string.positivebutton),new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                confirmSend(file, currentDir);
                            }});
                        adb.show();
                    } else {
                        confirmSend(file, currentDir);
                    }
                }
            }
        }
	}

    /*
     * リストのスクロール関連の処理
     */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The folder loader's scrolling flag is true while the list is moving and false once it is
		// idle, when a garbage collection is also requested.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING ||
				scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
		    liveSpaceFiles.folderLoader.scrolling = true;
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
		    liveSpaceFiles.folderLoader.scrolling = false;
			System.gc();
		}
	}

    /**
     * コントローラを初期化する。
     * @param app ファイルブラウザ
     */
    public LiveSpaceController(LiveSpaceFiles app) {
        // Builds the view first, then the helpers; this constructor lets initView create its own
        // file list.
        super(app.activity);
        activityController = app.activity;
        this.liveSpaceFiles = app;
        
        // Registers for onOrientationLayout and onConfigChanged callbacks.
        activityController.addListener(this);
        
        /* ビューの生成と登録 */
        initView();
        
        /* ヘルパーの生成 */
        initHelpers();
    }

    /**
     * コントローラを初期化する。
     * @param app ファイルブラウザ
     * @param fileListView　ファイルリスト
     */
    public LiveSpaceController(LiveSpaceFiles app, LiveSpaceFileListView fileListView) {
        // Setting fileListView before initView makes initView reuse this list instead of creating
        // one.
        super(app.activity);
        activityController = app.activity;
        this.liveSpaceFiles = app;
        this.fileListView = fileListView;
        
        activityController.addListener(this);
        
        /* ビューの生成と登録 */
        initView();
        
        /* ヘルパーの生成 */
        initHelpers();
    }

    /**
     * Only replaces the reference used by later calls; it does not add the view to the layout or
     * attach the listeners that initView sets.
     */
    public void setFileListView(LiveSpaceFileListView fileListView) {
        this.fileListView = fileListView;
    }

    /**
     * ヘルパークラスを初期化する。
     */
    private void initHelpers() {
        /* [Transfer and Open] ヘルパークラスを初期化 */
        transferHelper = new LiveSpaceTransferHelper(this);

        /* [File Refresher] ヘルパークラスを初期化 */
        fileRefresher = new FileListRefresher(this);
    }

    /**
     * ユーザーインターフェースを初期化する。
     */
    private void initView() {
        // Clearing existing children keeps repeated calls from stacking layouts.
        removeAllViews();
            contentView = (ViewGroup)LayoutInflater.from(activityController).inflate(
                R.layout.documents_livespace_filelist, null);
        /* ファイルリスト表示 */
        ViewGroup flView = (ViewGroup) contentView.findViewById(R.id.filelist_group);

        // Only a list created here gets the item click listener and the folder-load callback; a
        // list passed into the constructor is used as is.
        if (fileListView == null) { 
            fileListView = new LiveSpaceFileListView(liveSpaceFiles);
            fileListView.setOrientationChangedObservable(activityController);
            fileListView.setOnFileItemClickListener(fileItemClickListener);	        
            // After each folder load, shows the folder name, re-applies the title bar state from
            // wideLayout, and re-applies the filter types when there are any.
            fileListView.setOnFolderLoadCallback(new LiveSpaceFileListView.FolderLoadCallback() {
                @Override
                public void onFolderLoaded(CustomFileListView.FileEntry folder) {
                    folderNameView.setText(folder.getName());

                    /* 横幅の広いレイアウトでは、常にタイトルバーを表示 */
                    if (wideLayout) {
                        titleBar.setVisibility(View.VISIBLE);
                    } else {
                        titleBar.setVisibility(View.GONE);
                    }
                    if (liveSpaceFiles!=null && liveSpaceFiles.getFilterTypes() != null) {
                        fileListView.setFilterTypes(liveSpaceFiles.getFilterTypes());
                    }
                }
            });
        }
        flView.addView(fileListView);
        addView(contentView);

        // addView gave contentView default layout params; the same object is set to fill parent
        // and also assigned to this controller, so both share it.
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        lp.width = LayoutParams.FILL_PARENT;
        lp.height = LayoutParams.FILL_PARENT;
        setLayoutParams(lp);

        /* 各種ボタンの生成 */
        folderNameView = (TextView) contentView.findViewById(R.id.list_folder);

        parentFolderButton = (ImageButton) contentView.findViewById(R.id.list_parentfolder);
        
        logoutButton = (ImageButton) contentView.findViewById(R.id.livespace_logout);
        
        titleBar = (ViewGroup) contentView.findViewById(R.id.fb_titlebar);

        uploadButton = (ImageButton) contentView.findViewById(R.id.upload_file_btn);
        
        homeButton = (ImageButton)contentView.findViewById(R.id.back_home);

        /* ボタンにリスナー登録 */
        logoutButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        parentFolderButton.setOnClickListener(this);
        
        // Sets the initial title bar state from the current screen width; titleBar must already
        // have been looked up above.
        updateTitleBarVisibility(DateUtil.getScreenWidth(this.getContext()));
    }
    
    /**
     * 指定の横幅に応じてタイトルバーの表示/非表示を切り替える
     * @param screenWidth スクリーン横幅
     */
    private void updateTitleBarVisibility(int screenWidth) {
        /* 横幅が640以下では非表示 */
        if (screenWidth <= 320 * 2) {
            // A width of 640 or less counts as narrow (640 hides the bar, 641 shows it);
            // wideLayout keeps the choice for the folder-load callback.
            titleBar.setVisibility(View.GONE);
            wideLayout = false;
        } else {
            titleBar.setVisibility(View.VISIBLE);
            wideLayout = true;
        }
    }

    /**
     * Asks whether to copy or move the file, then transfers it to the target.
     * @param fileToCopy source file
     * @param targetFile target file
     */
    /*
     * ファイルブラウザでのuploadボタン用
     */
    void confirmSend(File fileToCopy, File targetFile) {
        // A checked box means copy and an unchecked one means move; only a positive listener is
        // set, so dismissing the dialog transfers nothing.
        final CheckBoxDialog dialog = new CheckBoxDialog(activityController,
                activityController.getString(R.string.sendLiveSpaceCaption),
                activityController.getString(R.string.sendLiveSpaceChoice));
        final File sourceFile = fileToCopy;
        dialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override public void onClick(final DialogInterface dlg, final int which) {
                copyOrMoveFile(sourceFile, targetFile, dialog.isChecked());
            }
        });
        dialog.show();
    }

    /**
     * copy or move the file to destination folder, refresh the histories and file list in main screen
     * get ready for receiving next uploaded file
     * @param sourceFile source file
     * @param targetFile target file
     * @param copy whether to copy or move
     */
    final void copyOrMoveFile(final File sourceFile, File targetFile, boolean copy) {
        // When the source is null or gone, nothing happens at all, and the pending upload path
        // stays set.
        if (sourceFile != null && sourceFile.exists()) {
            // Any existing target is deleted first, which is how the overwrite takes effect; its
            // parent folders are created before the transfer.
            FileUtils.deleteFile(targetFile.getAbsolutePath());
            targetFile.getParentFile().mkdirs();
            if (copy) {
                FileUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath());

                // The source's thumbnail is copied or moved alongside the file, using the paths
                // OfficeApp gives for both files.
                FileUtils.copyFile(OfficeApp.getInstance()
                        .getExistingThumbnailPath(sourceFile.getAbsolutePath()),
                        OfficeApp.getInstance().getExistingThumbnailPath(targetFile.getAbsolutePath()));
            } else {
                FileUtils.moveFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath());
                FileUtils.moveFile(OfficeApp.getInstance()
                        .getExistingThumbnailPath(sourceFile.getAbsolutePath()),
                        OfficeApp.getInstance().getExistingThumbnailPath(targetFile.getAbsolutePath()));
            }

            // History, saveToLiveSpace and the list refresh run only when the target exists after
            // the transfer; upload mode is left either way.
            if (targetFile.exists()) {
                OfficeApp.getInstance().removeHistoryEntry(sourceFile.getAbsolutePath(), false);
                OfficeApp.getInstance().addHistoryEntry(targetFile.getAbsolutePath(), false);
                OfficeApp.getInstance().saveToLiveSpace(targetFile.getAbsolutePath());
                fileRefresher.refresh();
            }
            liveSpaceFiles.setUploadFilePath(null);
            if ( liveSpaceFiles.tabs!=null ) liveSpaceFiles.tabs.setCurrentTab(0);
        }
    }

    /**
     * Open file in a tab.
     * 
     * @param fileName file name (complete path)
     */
    final void openFileInTab(final String fileName) {
        // Without tabs the file is not opened.
        if ( liveSpaceFiles.tabs!=null )
            liveSpaceFiles.tabs.openFile(fileName);
    }

    /** ファイル項目クリックリスナー */
    private jp.velberia.officekdrive.common.beans.CustomFileListView.FileItemClickListener fileItemClickListener = new FileItemClickHandler(this);

    /** 
     * メッセージ受信時の処理を行う
     */
    private Handler messageHandler = new OpenFileHandler(this);

    /**
     * ファイル開く
     * @param file ファイル名
     */
    public final void openOrDeliverFile(String file, boolean openDirectly) {
        // Opens the file at once, or posts a message holding it under "fileName" for
        // messageHandler to handle on its looper.
        if (openDirectly) {
            openFileInTab(file);
        } else {
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("fileName", file);
            msg.setData(bundle);
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Width can change with orientation, so the title bar state is worked out again.
     */
    @Override
    public final void onOrientationLayout(int orientation) {
        /* 向き変更後に表示/非表示を更新 */
        updateTitleBarVisibility(DateUtil.getScreenWidth(activityController));
    }

    public final LiveSpaceNode findFileItem(String fileName) {
        return fileListView.findNode(fileName);
    }

    /**
     * Returns null when there is no storage path, no node, or the node is not a FILE; otherwise it
     * returns the store's local path, but with checkEtag that path counts only if the file exists
     * and its lastModified equals the remote time to the millisecond, e.g. local 1000 against
     * remote 2000 gives null.
     */
    public final String getLocalFilePath(LiveSpaceNode oFile, boolean checkEtag)
    {
        String path = null;
        LiveSpaceNode file = oFile;

        if (liveSpaceFiles.storagePath==null || file==null || file.state != NodeState.FILE)
            return path;

        path = liveSpaceFiles.fileStore.getLocalPath(file);
        if (checkEtag) {
            File so = new File(path);
            if (so.exists()) {
                long lastModified = so.lastModified();
                long remoteLastModified = file.modified.getTime();
                
                if (lastModified!=remoteLastModified) {
                    String log = "Time:" + remoteLastModified;
                    
                    path = null;
                }
            }
            else {
                path = null;
            }
        }
        return path;
    }

    /**
     * uploadボタンのリスナー登録
     * @param listener リスナー
     */
    public void setOnUploadButtonClickListener(OnClickListener listener){
        this.uploadClickListener = listener;
    }

    /**
     * Runs the same follow-up steps as a finished copy or move, without the history update or the
     * tab switch.
     */
    public final void finishUpload(final String file) {
        OfficeApp.getInstance().saveToLiveSpace(file);
        fileRefresher.refresh();
        liveSpaceFiles.setUploadFilePath(null);
    }

    public final void downloadFile(String fileName)
    {
        // A null or empty name is ignored.
        if( fileName==null || fileName.length()==0 )
            return;
        
        if ( liveSpaceFiles.storagePath==null ){
            Toast.makeText(activityController, activityController.getString(R.string.listView_canNotFindDownloadMessage2), Toast.LENGTH_LONG).show();
            return;
        }
        // An unknown name gives a null node, which skips both the cache and the free-space check
        // and goes straight to download by name.
        LiveSpaceNode file = liveSpaceFiles.fileStore.findFile(fileName);
        String localPath = getLocalFilePath(file, true);
        // The cached copy is used only when both its modification time and its checksum match the
        // node; it is then opened directly.
        if (localPath!=null && localPath.length()!=0) {
            //文件的校验和不同要重新下载
            if (ChecksumUtil.checksum(localPath).equals(file.checksum))
            {
                transferHelper.useCachedFile(file);
                openOrDeliverFile(localPath, true); //缓存中有直接打开
                return;
            }
        }
        // Refuses a download when free storage is smaller than the node's size.
        if (file != null && OfficeApp.getAvailableStorageBytes() < file.size)
        {
            Toast.makeText(activityController, activityController.getString(R.string.listView_canNotFindDownloadMessage8), Toast.LENGTH_LONG).show();
            return;
        }

        transferHelper.download(fileName);
    }

    /**
     * Does the same as the up button.
     */
    public final void refreshFileList() {
        fileListView.navigateUp();
    }

    /**
     * In upload mode logout is hidden and upload is shown, and up is hidden in the "__KLIVE__" and
     * "__HOME__" folders; otherwise up and logout are shown and upload is hidden.
     */
    public final void updateButtonVisibility() {
        if (Storage.hasUploadFile()) {
            logoutButton.setVisibility(View.GONE);
            uploadButton.setVisibility(View.VISIBLE);
            
            // equals is called on getCurrentFolderId(), so it must not return null here.
            if (fileListView.getCurrentFolderId().equals("__KLIVE__") || fileListView.getCurrentFolderId().equals("__HOME__"))
                parentFolderButton.setVisibility(View.GONE);
            else 
                parentFolderButton.setVisibility(View.VISIBLE);
        } else {
            parentFolderButton.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.VISIBLE);
            uploadButton.setVisibility(View.GONE);
        }
    }

    public final String getCurrentFile() {
        return fileListView.getCurrentPath();
    }

    public final void clearSelection() {
        fileListView.invalidateCurrent();
    }

    public final void refreshAfterChange() {
        fileRefresher.refresh();
    }

    public final void sortFiles() {
        fileListView.reset();
    }

    public final void filterFiles() {
        fileListView.startRefreshTimer();
    }

    public final void cancelTransfers() {
        fileListView.stopRefreshTimer();
    }

    public final void deleteSelected() {
        fileListView.openHome();
    }

    public final void renameSelected() {
        fileListView.openRoot();
    }

    public final String getCurrentFolderId() {
        return fileListView.getCurrentFolderId();
    }

    /**
     * Orientation changes are handled in onOrientationLayout instead.
     */
    @Override
    public final void onConfigChanged() {
        // nothing to do here
    }

    /**
     * overwrite confirmation. if the flag is true, asks whether to copy or move the file. otherwise copies the file.
     *
     */
    static final class OverwriteConfirmListener implements DialogInterface.OnClickListener
    {
        /**
         * The button index is ignored, so whichever button this is attached to runs the action:
         * with copyFlag set it opens the copy/move dialog, otherwise it copies without asking.
         */
        private LiveSpaceController    controller;
        private boolean        copyFlag;
        private File        sourceFile;
        private File        targetFile;

        OverwriteConfirmListener(LiveSpaceController controller, boolean copyFlag, File sourceFile, File targetFile) {
            this.controller = controller;
            this.copyFlag   = copyFlag;
            this.sourceFile = sourceFile;
            this.targetFile = targetFile;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (copyFlag) {
                controller.confirmSend(sourceFile, targetFile);
            } else {
                controller.copyOrMoveFile(sourceFile, targetFile, true);
            }
        }
    }
}
