/*
 * Signs the user in to Dropbox, shows a browsable folder list, and downloads or uploads documents
 * for the document manager. onCreate builds an AndroidAuthSession, using saved tokens when both
 * parts exist, and starts the Dropbox login when the session is not linked. onResume completes the
 * login, builds the views, initializes the storage helper and opens a folder through
 * ListFolderTask, whose result sets currentFolder and currentFiles. Tapping a file fetches fresh
 * metadata, then either opens the cached copy or runs DownloadTask, which reports to
 * progressHandler. The upload button leads through a dialog to checkBeforeUpload and doUpload,
 * whose UploadTask reports states to uploadHandler as notifications. transferredBytes and
 * totalBytes are shared by downloads and uploads.
 */
package cn.norvavio.moffice.documentmanager.storage.dropbox.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.BaseDialog;
import cn.norvavio.moffice.common.beans.CheckBoxDialog;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.common.beans.CustomFileListView.FileItem;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.StorageExceptions;
import cn.norvavio.moffice.documentmanager.storage.dropbox.DropboxFile;
import cn.norvavio.moffice.documentmanager.storage.dropbox.DropboxFileEntry;
import cn.norvavio.moffice.documentmanager.storage.dropbox.DropboxFiles;
import cn.norvavio.moffice.documentmanager.storage.dropbox.DropboxUploadCache;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;
import com.dropbox.client2.session.TokenPair;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import unnamed.DropboxStorageHelper;
import unnamed.DropboxStorageHelper.ProgressInfo;
import unnamed.DropboxStorageHelper.UploadMessage;
import unnamed.DropboxStorageHelper.UploadMessage.UploadState;

public class DropboxActivity extends ActivityController implements AbsListView.OnScrollListener, CustomFileListView.OnFileItemClickListener, View.OnClickListener {
   
    /**
     * Access type given to each AndroidAuthSession that onCreate builds, with or without stored
     * tokens.
     */
    private static final Session.AccessType accessType = Session.AccessType.DROPBOX;


    /**
     * Built in onCreate around the session. The logout click unlinks the session and sets this to
     * null just before the activity finishes.
     */
    DropboxAPI<AndroidAuthSession> dropboxApi;

    /**
     * Holds the metadata fetched by refreshRemoteFile for the last tapped file. It is null after a
     * failed fetch, and onFileItemClick then opens nothing.
     */
    private DropboxFile remoteFile;
    /**
     * Folder whose listing is on screen. ListFolderTask sets it when a listing succeeds, and also
     * on a failed listing once folderLoaded is true. It is the target of uploads and of list
     * refreshes.
     */
    DropboxFile currentFolder;
    /**
     * Children of currentFolder as last loaded or refreshed. containsFileName scans them for a
     * name clash before an upload.
     */
    DropboxFile[] currentFiles;
    /**
     * Taken from files.dropbox and initialized with the API in onResume. Its canceled flag is
     * reset by DownloadTask and set by CancelUploadTask.
     */
    public DropboxStorageHelper storageHelper;


    public View view;
    public  DropboxFiles files = OfficeApp.dropboxFiles;
    
    boolean firstLoad = true;
    private BaseDialog dialog = null;
    private DownloadTask downloadTask;

    private CustomFileListView fileListView;
    private LinearLayout progressLayout;
    private CustomDialog progressDialog;
    private ImageButton parentButton,logoutButton;
    private ImageButton uploadButton;
    private ImageButton homeButton;

    private ProgressBar downloadProgressBar;
    private TextView progressText;
    private TextView folderNameView;
    private Button cancelButton;
    private HashMap<DropboxFile, Integer> scrollPositions = new HashMap<DropboxFile, Integer>();
    /**
     * Ancestors of the current folder, with the nearest on top. openFolder pushes when moving to a
     * new folder and pops when the top is reopened, and goBack walks up by reopening the top.
     */
    private Stack<DropboxFile> folderStack = new Stack<DropboxFile>();

	private NotificationManager notificationManager;
	private Notification notification;
	/**
	 * Bytes counted for the running transfer. progressHandler adds download chunks to it, while
	 * upload messages overwrite it in postToNotification, so both transfer kinds share one
	 * counter.
	 */
	private int transferredBytes;
	/**
	 * Size of the running transfer. DownloadTask sets it from the entry size, and UploadTask from
	 * the file length capped at Integer.MAX_VALUE. When it is 0, every percent shown is 0.
	 */
	private int totalBytes;
	/**
	 * Taken from the upload dialog's checkbox. doUpload passes it to copyFile, and UploadTask
	 * passes it to cleanup after failed attempts.
	 */
	boolean overwriteExisting;

    /**
     * Set in onResume just before the first folder opens. From then on, a failed listing still
     * moves currentFolder to the requested folder.
     */
    private boolean folderLoaded;
    /**
     * Set by goBack so the next listing result is drawn with showParentFolder instead of
     * showFolder. The task resets it after drawing.
     */
    private boolean goingBack = false;
    /**
     * Counts resumes so that coming back from the login screen without authorizing ends the
     * activity.
     */
    private int resumeCount = 0;
    /**
     * True once onResume sees a successful or linked session. Before that the upload button is not
     * yet bound, and updateUploadButton changes nothing.
     */
    private boolean authenticated = false;
    
    /**
     * Replaced from string resources at the start of onCreate, before any session is built.
     */
    private static String appKey ="YOUR_APP_KEY";
    private static String appSecret = "YOUR_APP_SECRET";
   


    /**
     * Switches between the spinner area and the file list. After each call exactly one of the two
     * is visible.
     */
    private void showProgress(boolean showProgress) {
    	if(showProgress) {
    		progressLayout.setVisibility(View.VISIBLE);
    		fileListView.setVisibility(View.GONE);
    	} else {
    		progressLayout.setVisibility(View.GONE);
    		fileListView.setVisibility(View.VISIBLE);
    	}
    }

    /**
     * With showInUi true, the document manager opens the path at once. Otherwise the path travels
     * in a Message under the key "fileName" to openHandler, which opens it when the message is
     * handled.
     */
    private void openDownloadedFile(String path, boolean showInUi) {
    	if(showInUi) {
    		OfficeApp.getInstance().trackPageViewNamed("openfrom_storage");
    		((DocumentManager) files.getContext()).openFile(path, true);
        } else {
            Message msg = Message.obtain();
            Bundle data = new Bundle();
            data.putString("fileName", path);
            msg.setData(data);
            openHandler.sendMessage(msg);
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the thread that constructed
     * the activity. It reads the "fileName" entry and opens that path through the document manager
     * that is the files' context.
     */
    private final Handler openHandler = new Handler() {
        public final void handleMessage(Message msg) {
            OfficeApp.getInstance().trackPageViewNamed("openfrom_storage");
            String fileName = msg.getData().getString("fileName");
            ((DocumentManager) files.getContext()).openFile(fileName, true);
        }
    };

    private void showToast(String msg) {
        Toast error = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        error.show();
    }

    /**
     * Compares exact names in a linear scan over currentFiles, skipping null entries and stopping
     * at the first match. An empty listing gives false.
     */
    private boolean containsFileName(String currentFileName) {
        boolean isFileExist = false;

        //判断当前目录在dropbox上是否有同名文件
        for (DropboxFile cur : currentFiles) {
            if (cur != null) {
                String curFileName = cur.getName();
                if (curFileName.equals(currentFileName)) {
                    isFileExist = true;
                    break;
                }
            } else {
                continue;
            }
        }

        return isFileExist;

    }

    private ListFolderTask listFolderTask;

    /**
     * Updates the title, then the back stack, then starts the listing. Example: at root R, opening
     * A pushes R, giving [R]; opening B from A gives [R, A]. Going back calls openFolder(A), which
     * sees A on top and pops it, giving [R]. Reopening the folder already shown, as onResume does,
     * leaves the stack unchanged.
     */
    private void openFolder(DropboxFile folder) {
    	folderNameView.setText(folder.getName());

   		if (folderStack.size() > 0 && folderStack.peek() == folder) {   			
   			folderStack.pop();
   		} else if (currentFolder != folder) {
   			if (currentFolder != null) {
   			    folderStack.add(currentFolder);
   			}
   		}

   		progressLayout.setVisibility(View.VISIBLE);
   		showProgress(true);
   		
   		// The reference lets goBack cancel a listing in flight. While it is non-null, upload
   		// clicks are ignored.
   		listFolderTask = new ListFolderTask();
        listFolderTask.execute(folder);
        
    }
    
    /**
     * Makes a blocking metadata request on the calling thread, with a file limit of 10000 and the
     * children list included. It wraps the result with the tapped file's api. Any exception clears
     * remoteFile and shows a network error toast.
     */
    private void refreshRemoteFile(DropboxFile n) {
        try {
            this.remoteFile = new DropboxFile(dropboxApi.metadata(n.entry.path, 10000, null, true, null), n.api);
        } catch (Exception e) {
        		 this.remoteFile = null;
        		 Toast.makeText(this, getString(R.string.documentmanager_loginView_toastNetError), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null when there is no cache directory, the file is null or a directory, or the
     * helper throws DropboxException. Otherwise it returns the helper's local path for the file.
     */
    private String getDownloadedPath(DropboxFile n) {
        String path = null;
        if (files.cacheDir != null) {
			if (n != null && !n.entry.isDir) {
				try {
					path = files.dropbox.getLocalPath(n);
				} catch (DropboxException e) {
				}
			}
    	}
    	
    	return path;
    	
    }

    /**
     * Downloads one file off the main thread, sending progress to the handler it was built with.
     * onFileItemClick passes progressHandler. When the returned path is non-empty, the file is
     * opened in the document manager.
     */
    private final class DownloadTask extends AsyncTask {

        private final Handler handler;

        public DownloadTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        protected Object doInBackground(Object[] arg0) {
            // execute is called here only with a DropboxFile array holding the refreshed metadata,
            // so the cast and index 0 hold.
            DropboxFile file = ((DropboxFile[]) arg0)[0];
            // Clears a cancel left over from an earlier CancelUploadTask, so the new download is
            // not stopped at once.
            storageHelper.canceled = false;
            transferredBytes = 0;
            // The entry size passes through its decimal text into an int. parseInt accepts values
            // only up to Integer.MAX_VALUE.
            totalBytes = Integer.parseInt(String.valueOf(file.entry.bytes));
            return storageHelper.download(file, handler);
        }

        @Override
        protected void onPostExecute(Object result) {
        	String path = (String) result;
        	// A null or empty path means there is nothing to open, and the task ends without
        	// action.
        	if(path == null || "".equals(path)) {
        		
        	} else {
        		openDownloadedFile(path, true);
        	}
        }
    }

    /**
     * Lists a folder's children in the background. onPostExecute applies the result to
     * currentFolder and currentFiles on the main thread and redraws the list.
     */
    private final class ListFolderTask extends AsyncTask<DropboxFile, Void, DropboxFile[]> {

    	private DropboxFile folder;
    	
        @Override
        protected DropboxFile[] doInBackground(DropboxFile... folders) {
            try {
            	
            	// Locking on the class object makes listings from overlapping tasks run one at a
            	// time.
            	synchronized (ListFolderTask.class) {
            		// The folder is kept on the task so that onPostExecute can tell which folder
            		// the result belongs to.
            		folder = folders[0];
            		return files.dropbox.loadChildren(folder);
				}
                
            } catch (Exception e) {
            }
            // Any failure in the listing comes back as null, which onPostExecute handles in its
            // null branch.
            return null;
        }

        /**
         * Cancels the task, then in any case restores the list view and clears listFolderTask, so
         * a new listing or upload can start even if cancel throws.
         */
        public void cancelLoading(boolean force) {
            try {
                cancel(force);
            } catch (Exception e) {
                System.out.print(e);
            } finally {
            	progressLayout.setVisibility(View.GONE);
            	showProgress(false);
                listFolderTask = null;
            }
            
        }

        @Override
        protected void onPostExecute(DropboxFile[] result) {
            try{
                // A null result keeps the previous listing only when the same folder was
                // reopened; a different folder is shown empty. The finally block below still
                // rebuilds the list. currentFolder only moves to the new folder once folderLoaded
                // is set.
                if (result == null ) {
                    if (folderLoaded) {
                        if (currentFolder != folder) {
                            currentFiles = new DropboxFile[0];
                        }
                        currentFolder = folder;
                    }
                    return;
                }

                // On success both fields move together, so the list never pairs one folder with
                // another folder's children.
                currentFolder = folder;
                currentFiles = result;

            } finally{
                progressLayout.setVisibility(View.GONE);
                // Built from whatever currentFiles and currentFolder hold after the branches
                // above. A failed first listing draws with the values they held before.
                FileItem tmp = new DropboxFileEntry(currentFiles, currentFolder);

                if (goingBack) {
                    fileListView.showParentFolder(tmp);
                } else {
                    fileListView.showFolder(tmp);
                }

                showProgress(false);

                // Cleared so that the next forward navigation draws with showFolder.
                goingBack = false;
                listFolderTask = null;
            }

        }
    }
    
    /**
     * Cancels any listing in flight first. With no folder loaded yet, only the upload button is
     * updated. At the root, where the stack is empty, it closes the progress dialog and ends the
     * activity. Otherwise it reopens the folder on top of the stack, which openFolder pops. It
     * returns true in every case.
     */
    private boolean goBack() {
    	if (listFolderTask != null) {
            listFolderTask.cancelLoading(true);
        }
        if (currentFolder != null) {
        	
        	if (folderStack.size() == 0) {
        		dismissProgress();
    			finish();
        	} else {
        		
        		DropboxFile folder = folderStack.peek();
        		Message.obtain().obj = folder;
        		goingBack = true;
        		openFolder(folder);
        		
			}

        }
        updateUploadButton();
        return true;
    }

    /**
     * Does nothing before authentication. After that the button is shown only while Storage
     * reports a pending upload file.
     */
    private void updateUploadButton() {
    	if(authenticated){
    		if(Storage.hasUploadFile()) {
    			uploadButton.setVisibility(View.VISIBLE);
    		} else {
    			uploadButton.setVisibility(View.GONE);
    		}
    	}
    }
    
    /**
     * Resets the bar and the percent text only when the dialog is showing, so the next download
     * starts its display from zero.
     */
    private void dismissProgress(){
        if(progressDialog.isShowing()){
            downloadProgressBar.setProgress(0);
            progressText.setText("");
            progressDialog.dismiss();
        }
    }
    
    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch(scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
                //回收内存
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                System.gc();
                break;
        }
    }

    /**
     * A folder tap opens the folder. A file tap checks free space, then the cache directory, then
     * whether a download is already running. It then refreshes the metadata and opens either the
     * cached copy or a new download.
     */
    @Override
    public void onFileItemClick(CustomFileListView listView, FileItem item, final int position) {
        if (item instanceof DropboxFileEntry) {
        	DropboxFile n = ((DropboxFileEntry) item).file;

        	if (n.entry.isDir) {
        		openFolder(n);
        		updateUploadButton();
        		scrollPositions.put(currentFolder, position);
        	} else {
            	if(OfficeApp.getFreeSpace() < n.entry.bytes){
                	Toast.makeText(this,getString(R.string.documentmanager_listView_canNotFindDownloadMessage8),Toast.LENGTH_LONG).show();
            	}else if (files.cacheDir == null) {
            		Toast.makeText(this, getString(R.string.documentmanager_listView_canNotFindDownloadMessage2), Toast.LENGTH_LONG).show();
                } else {
                    // A new download starts only when there is no DownloadTask or the last one has
                    // finished or was cancelled. Taps during a running download do nothing.
                    if (downloadTask == null
                            || downloadTask.getStatus() == AsyncTask.Status.FINISHED || downloadTask.isCancelled()) {
                    	
                        // Fetches fresh metadata on the UI thread. On failure a toast is
                        // shown and remoteFile is null, so nothing is opened.
                        refreshRemoteFile(n);
                        if (remoteFile == null) {
                        } else {
                        	try {
								// The cache check uses the freshly fetched metadata, so a file
								// changed on the server is downloaded again, not opened from the
								// stale cache.
								if (files.dropbox.isCached(remoteFile)) {
		                        	// The local path is looked up from the tapped entry n, while
		                        	// the cache check above used remoteFile.
		                        	openDownloadedFile(getDownloadedPath(n), true);
		                        } else {
		                        	// Shown before the task starts. progressHandler dismisses it
		                        	// on an error or once the byte count reaches the total.
		                        	progressDialog.show();
		                            downloadTask = (DownloadTask) new DownloadTask(progressHandler).execute(new DropboxFile[] { remoteFile });
		                        }
							} catch (StorageExceptions.AuthException e1) {
								showToast(getString(R.string.documentmanager_loginView_toastNetError));
							} catch (DropboxException e1) {
								showToast(getString(R.string.documentmanager_loginView_toastNetError));
							}
                        }
                    } else {

                    }
                }
        	}
        }
    }

    @Override
    public void onClick(View v) {
    	if (v == parentButton) {
            goBack();
        }else if(v == logoutButton) {
            // Clears the saved tokens, so the next onCreate builds a session without tokens and
            // starts the login again.
            OfficeApp.getInstance().setDropboxKey(null);
            OfficeApp.getInstance().setDropboxSecret(null);

            if (dialog != null) {
                dialog.dismiss();
            }
            files.logout();

            dismissProgress();
            // clear token
            dropboxApi.getSession().unlink();
            dropboxApi = null;

            finish();
        }
    	else if (v == cancelButton) {
            dismissProgress();
            // Closes the dialog at once, then sets the cancel flag and cancels the download in a
            // background task.
            new CancelUploadTask().execute(new String[0]);
    	}else if(v==homeButton) {
    	   exitToDocumentManager();
        }else if(uploadButton==v&&null==listFolderTask) {

            final CheckBoxDialog confirm = new CheckBoxDialog(DropboxActivity.this, String.format(getString(R.string.documentmanager_sendWebdavCaption), 
                    getString(R.string.dropbox)),
                    getString(R.string.documentmanager_sendLiveSpaceChoice));
            confirm.setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(confirm.isChecked()){
                        overwriteExisting = true;
                    }else{
                        overwriteExisting = false;
                    }
                    checkBeforeUpload();
                }
            });
            confirm.show();
        }
    }
    /**
     * Sets the shared canceled flag, cancels the DownloadTask with interruption and zeroes the
     * byte counter. onPostExecute ignores its result.
     */
    private final class CancelUploadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
        	storageHelper.canceled = true;
            downloadTask.cancel(true);
            transferredBytes = 0;
            return Integer.valueOf(1);
        }

        @Override
        protected void onPostExecute(Object result) {
        }
    }

    /**
     * Drops the pending upload path, switches the document manager to its ".default" tab, starts
     * DocumentManager and ends this activity. It returns true.
     */
    private boolean exitToDocumentManager(){
        dismissProgress();

        Storage.setUploadFilePath(null);
        updateUploadButton();
        files.storage.context.setCurrentTab(".default");
        Intent intent = new Intent();
        intent.setClass(files.getContext(), DocumentManager.class);
        startActivity(intent);
        finish();
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Steps, in order: read the key and secret from resources, check them and the manifest scheme,
     * initialize the app, build the session, and start the login if the session is not linked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appKey = getString(R.string.APP_KEY);
        appSecret = getString(R.string.APP_SECRET);
        // Either failed check finishes the activity and returns before any session is built.
        if (appKey.startsWith("CHANGE") ||appSecret.startsWith("CHANGE"))
        {
            showToast("You must apply for an app key and secret from developers.dropbox.com, and add them to the DBRoulette ap before trying it.");
            finish();
            return;
        } else {
            // Check if the app has set up its manifest properly.
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            // Builds a URI of the form db-<appKey>://1/test and asks PackageManager which
            // activities handle it. With no handler, the login could not return to the app, so the
            // activity ends.
            String scheme = "db-" + appKey;
            String uri = scheme + "://1/test";
            testIntent.setData(Uri.parse(uri));
            PackageManager pm = getPackageManager();
            if (0 == pm.queryIntentActivities(testIntent, 0).size()) {
                showToast("URL scheme in your app's " +
                		  "manifest is not set up correctly. You should have a " +
                		  "com.dropbox.client2.android.AuthActivity with the " +
                		  "scheme: " + scheme);
                finish();
                return;
            }
        }
        
        OfficeApp.getInstance();
		OfficeApp.initApp();
        
        // We create a new AuthSession so that we can use the Dropbox API.
        AppKeyPair appKeys = new AppKeyPair(appKey, appSecret);
        
        String accessTokenPairId = OfficeApp.getInstance().getDropboxKey();
		String accessTokenPairSecrets = OfficeApp.getInstance().getDropboxSecret();
		String[] accessTokenPair = null;
		// An empty or null part of either token leads to a session without tokens, which then
		// needs the login below.
		if("".equals(accessTokenPairId) ||"".equals(accessTokenPairSecrets)
				|| accessTokenPairId == null || accessTokenPairSecrets == null) {
			accessTokenPair = null;
		} else {
			accessTokenPair = new String[] {
					accessTokenPairId, accessTokenPairSecrets };
		}
		
		AndroidAuthSession session = null;
		if(accessTokenPair != null) {
			AccessTokenPair tokenPair = new AccessTokenPair(accessTokenPair[0], accessTokenPair[1]);
			session = new AndroidAuthSession(appKeys, accessType, tokenPair);
		} else {
			session = new AndroidAuthSession(appKeys, accessType);
		}

        dropboxApi = new DropboxAPI<AndroidAuthSession>(session);
        // Without stored tokens, leaves for the Dropbox login screen. onResume finishes the login
        // when the user returns.
        if(!dropboxApi.getSession().isLinked()) {
     	    dropboxApi.getSession().startAuthentication(DropboxActivity.this);
 	    }
        
    }

    @Override
    protected void onResume() {
        // When a login was started, the first resume comes before it has returned. A later resume without a
        // successful login means the user came back without authorizing, and the activity then
        // finishes.
        resumeCount++;
        
        super.onResume();
        
        AndroidAuthSession dropboxSession = dropboxApi.getSession();
        // Covers both a login that just completed and a session already linked through stored
        // tokens.
        if(dropboxSession.authenticationSuccessful() || dropboxSession.isLinked()){
            try{

                authenticated = true;
                // The whole screen, the list callbacks and the progress dialog are rebuilt on
                // every resume that passes this check.
                view = LayoutInflater.from(this).inflate(
                        R.layout.documents_livespace_filelist, null);
                setContentView(view);
                
                folderNameView = (TextView)view.findViewById(R.id.list_folder);
                parentButton = (ImageButton) view.findViewById(R.id.list_parentfolder);
                logoutButton = (ImageButton)view.findViewById(R.id.livespace_logout);
                parentButton.setVisibility(View.VISIBLE);
                uploadButton = (ImageButton) view.findViewById(R.id.upload_file_btn);
                homeButton = (ImageButton)view.findViewById(R.id.back_home);

                View dlgView = LayoutInflater.from(this).inflate(
                        R.layout.documents_livespace_filelistview, null);
                fileListView = (CustomFileListView) dlgView.findViewById(R.id.filelist_view);
                progressLayout = (LinearLayout) dlgView.findViewById(R.id.progress);
                fileListView.setOnFileItemClickListener(this);
                fileListView.setOnScrollListener(this);
                
                // Reloads the current folder synchronously through listChildren and wraps each
                // child as an entry. An auth failure returns null items.
                fileListView.setRefreshDataCallback(new CustomFileListView.RefreshCallback(){
                    @Override
                    public FileItem[] loadItems() {
                        try {
                            // Reassigns currentFiles, so a later containsFileName check sees the
                            // refreshed children.
                            currentFiles = files.dropbox.listChildren(currentFolder);
                            FileItem[] tmp = new DropboxFileEntry[currentFiles.length];
                            for(int i=0; i<currentFiles.length; i++) {
                                DropboxFile n = currentFiles[i];
                                tmp[i] = new DropboxFileEntry(n);
                            }
                            return tmp;

                        } catch (StorageExceptions.AuthException e) {
                            return null;
                        }
                    }

                    @Override
                    public FileItem getFolderItem() {
                        return new DropboxFileEntry(currentFiles, currentFolder);
                    }
                });

                registerFileListView(fileListView);
                
                ((FrameLayout)view.findViewById(R.id.filelist_group)).addView(dlgView);

                View dialogView= LayoutInflater.from(this).inflate(R.layout.documents_livespace_download, null);
                downloadProgressBar = (ProgressBar)dialogView.findViewById(R.id.downloadbar);
                progressText = (TextView)dialogView.findViewById(R.id.resultView);
                // Built once per resume. Its cancel button stays hidden until progressHandler gets
                // a zero-size start message.
                progressDialog = new CustomDialog(this,CustomDialog.DialogType.info).setMessageText(getString(R.string.documentmanager_listView_canNotFindDownloadMessage0)).setView(dialogView);
                
                cancelButton = progressDialog.getButton();
                cancelButton.setText(R.string.public_cancel);
                cancelButton.setOnClickListener(this);
                cancelButton.setVisibility(View.INVISIBLE);
                // Dismissed at once and made non-cancelable, so while it is shown only its cancel
                // button closes it.
                progressDialog.dismiss();
                progressDialog.setCancelable(false);
                
                updateUploadButton();
                
                parentButton.setOnClickListener(this);
                logoutButton.setOnClickListener(this);
                homeButton.setOnClickListener(this);
                uploadButton.setOnClickListener(this);

                // The next part must be inserted in the onResume() method of the
                // activity from which session.startAuthentication() was called, so
                // that Dropbox authentication completes properly.

                if(dropboxSession.authenticationSuccessful() && dropboxSession.finishAuthentication() == null){
                    finish();
                }
                showProgress(true);
                // The helper must be initialized with the API before any folder is listed.
                storageHelper = files.dropbox;
                storageHelper.init(dropboxApi);

                // Set before the first openFolder, so even a failed first listing sets
                // currentFolder.
                folderLoaded = true;
                // On later resumes the folder already shown is reopened. Because it equals
                // currentFolder, the back stack stays as it was.
                if (currentFolder == null) {
                    openFolder(storageHelper.getRootFolder());
                } else {
                    openFolder(currentFolder);
                }
                dismissProgress();

                // One Notification object is reused by postToNotification for every upload state.
                notification = new Notification(R.drawable.documents_livespace_uploading, 
                        files.storage.context.getString(R.string.documentmanager_storage_livespace_uploadingmsg_title),
                        System.currentTimeMillis());
                notificationManager = (NotificationManager) files.storage.context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
                updateUploadButton();

                // Store it locally in our app for later use
                TokenPair tokens = dropboxSession.getAccessTokenPair();
                String key;
                String secret;

                key = tokens.key;
                secret= tokens.secret;
                OfficeApp.getInstance().setDropboxKey(key);
                OfficeApp.getInstance().setDropboxSecret(secret);

                // Runs storage setup once. Afterwards the app flag is cleared so later resumes
                // skip it.
                if(OfficeApp.getInstance().needsStorageSetup()){ 
                    if(files.storage == null){
                        files.storage= new Storage(files.storage.context);
                    }
                    files.storage.initialize();
                    OfficeApp.getInstance().setNeedsStorageSetup(false);
                }
                
            } catch (IllegalStateException e) {
   
               // Each of these failures shows a toast and calls the base class back handling
               // directly, bypassing this class's goBack.
               showToast("Couldn't authenticate with Dropbox:" + e.getLocalizedMessage());
               super.onBackPressed();
               
            } catch (StorageExceptions.LoginFailedException e){
                showToast("Couldn't authenticate with Dropbox:" + e.getLocalizedMessage());
                super.onBackPressed();
            } catch (StorageExceptions.StorageAuthException e){
                showToast("Couldn't authenticate with Dropbox:" + e.getLocalizedMessage());
                super.onBackPressed();
            } catch (DropboxException e) {
                showToast("Couldn't authenticate with Dropbox:" + e.getLocalizedMessage());
                super.onBackPressed();
            }
        }else {
            // The first resume follows right after startAuthentication in onCreate, so only a
            // later resume without a successful session ends the activity.
            if (resumeCount > 1){
                finish();
            }
        }
    }

    /**
     * Copies the pending file into the local folder mapped to currentFolder, marks it pending,
     * starts UploadTask with uploadHandler, clears the pending file and returns to the document
     * manager. Example: pending /sdcard/a.docx with local folder /cache/Docs gives the path
     * /cache/Docs/a.docx.
     */
    public final void doUpload(){
        File of = new File(Storage.getUploadFilePath());
        String remotePath = null;   
        try {
            File nf;
            String cachedFilePath = storageHelper.getLocalPath(currentFolder);
            
            // Adds the separator so the name is appended as a child: "/cache/Docs" becomes
            // "/cache/Docs/" before "a.docx" is added.
            if(!cachedFilePath.endsWith("/")){
                cachedFilePath += "/";
            }
            remotePath = cachedFilePath + of.getName();
            nf = new File(remotePath);

            // The copy is skipped when the pending file already sits at the target path.
            if (!of.getAbsoluteFile().equals(nf.getAbsoluteFile())) {
                DropboxStorageHelper.copyFile(nf, of, overwriteExisting);
            }
            
        } catch (DropboxException e) {
            
        }
        // The path stays null only when getLocalPath threw. Then an error toast is shown and
        // nothing is uploaded.
        if (remotePath == null) {
            showToast(getString(R.string.documentmanager_liveSpace_notifynation_uploadError_title));
            return;
        }
        DropboxUploadCache.markPending(remotePath);
         
        // The task keeps running after this activity finishes below. Its state messages go to
        // uploadHandler.
        new UploadTask(uploadHandler).execute(new String[] { remotePath });
    
        Storage.setUploadFilePath(null);
        updateUploadButton();
        
        exitToDocumentManager();
    }

    /**
     * Does nothing without a pending upload. If the current listing already holds a file with the
     * same name, the user must confirm before doUpload runs; otherwise the upload starts at once.
     */
    public final void checkBeforeUpload() {
        if (Storage.hasUploadFile()) {
            final String currentFileName = new File(Storage.getUploadFilePath()).getName();
            if(containsFileName(currentFileName)){
                final CustomDialog  dlg = new CustomDialog(DropboxActivity.this,CustomDialog.DialogType.alert);
                dlg.setMessage(R.string.documentmanager_fileIsExist).setTitle(R.string.documentmanager_dialog_title);
                dlg.setPositiveButton(R.string.documentmanager_positivebutton, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        doUpload();
                    }
                }).setNegativeButton(R.string.documentmanager_negativebutton, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dlg.show();
            }else{
                doUpload();
            }
        }
    }

    /**
     * Looks up the title and body string ids for the message state, then formats the percent into
     * the body. Example: progress 250 of totalBytes 1000 gives "25%". A start message first
     * cancels any earlier notification with the same id. The icon follows the state, and the
     * notification clears itself when tapped.
     */
    private void postToNotification(UploadMessage msg) {
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        int[] resIds = STATE_MSG_MAP.get(msg.state);
        // The progress in the message replaces the shared counter; it is not added to it.
        transferredBytes = msg.progress;

        CharSequence cs = String.valueOf(totalBytes != 0 ? 100*transferredBytes/totalBytes : 0) + "%";
        
        if (resIds != null) {
            if(msg.state.equals(UploadState.start)){
                notificationManager.cancel(4884);
            }
            CharSequence contentTitle = files.getContext().getString(resIds[0]);
            CharSequence contentText = String.format(files.getContext().getString(resIds[1]), cs);
            if(msg.file != null){
                contentText = msg.file.getName() + "   " + contentText;
            }
            
            Intent notificationIntent = new Intent(files.storage.getContext(), files.getClass());
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(files.storage.getContext(), 0, notificationIntent,0);
            
            if(msg.state == UploadState.finish){
                notification.icon = R.drawable.cloud_upload_finish;
            }else if(msg.state == UploadState.start || msg.state == UploadState.running){
            	notification.icon = R.drawable.cloud_uploading_stat;
            }else {
            	notification.icon = R.drawable.cloud_upload_fail;
            }
            
            notification.setLatestEventInfo(DropboxActivity.this, contentTitle, contentText, contentIntent);
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(4884, notification);
        }
    }
    
    
	/**
	 * Handles download progress on the main thread. An error shows its text and closes the dialog.
	 * A zero-size message marks the start: it reveals the cancel button and sets the bar maximum.
	 * Each other message adds its chunk. Example: totalBytes 2000 and chunks of 500 show 25%, 50%,
	 * 75%; at 2000 the counter resets, a toast names the download directory and the dialog closes.
	 * Until then the handler returns early and the dialog stays open.
	 */
	private final Handler progressHandler = new Handler() {
        public final void handleMessage(Message msg) {
            
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            ProgressInfo prog = (ProgressInfo) msg.obj;
            if (prog.error != null) {
                String text = null;
                // Toast them and give up
                transferredBytes = 0;
                text = prog.error.getMessage();
                if (text != null && text.length() > 0) {
                    Toast error = Toast.makeText(files.getContext(), text,
                            Toast.LENGTH_LONG);
                    error.show();
                }
            } else {
                if (prog.size == 0) {
                	cancelButton.setVisibility(View.VISIBLE);
                	progressText.setText("");
                	downloadProgressBar.setMax(totalBytes);
                } else {
                	transferredBytes += prog.size;
                	
                	downloadProgressBar.setProgress(transferredBytes);
                	String percent = (totalBytes != 0 ? transferredBytes * 100 / totalBytes : 0) + "%";
                	progressText.setText(percent);
                }

                if( transferredBytes == totalBytes) {
                	transferredBytes = 0;
                	String value = files.enabled ?
                			files.getContext().getString(R.string.documentmanager_liveSpace_setupFromSDCard)
                			: files.getContext().getString(R.string.documentmanager_liveSpace_setupFromLocal);
                	String filepathName = String.format(files.getContext().getString(
                			R.string.documentmanager_listView_canNotFindDownloadMessage6),
                			value, 
                			OfficeApp.getInstance().downloadDir);
                	Toast error = Toast.makeText(files.getContext(), filepathName,
                            Toast.LENGTH_LONG);
                    error.show();
                } else {
                    return;
                }
            }

            dismissProgress();
        }
    };
    
	/**
	 * Passes each UploadMessage from UploadTask on to postToNotification.
	 */
	private Handler uploadHandler = new Handler() {

		public final void handleMessage(Message msg) {

			UploadMessage report = (UploadMessage) msg.obj;
			postToNotification(report);

		}

	};

    /**
     * Maps each upload state to a title and a body string id. A state with no entry leads to no
     * notification update.
     */
    private static final Map<UploadState, int[]> STATE_MSG_MAP = 
        new HashMap<DropboxStorageHelper.UploadMessage.UploadState, int[]>();
    static{
        STATE_MSG_MAP.put(UploadState.start, new int[] {R.string.documentmanager_storage_livespace_uploadingmsg_title,R.string.documentmanager_storage_livespace_uploadingmsg_body});
        STATE_MSG_MAP.put(UploadState.running, new int[] {R.string.documentmanager_storage_livespace_uploadingmsg_title,R.string.documentmanager_storage_ftp_uploadingmsg_body});
        STATE_MSG_MAP.put(UploadState.finish, new int[] {R.string.documentmanager_liveSpace_notifynation_uploadfinish_title,R.string.documentmanager_liveSpace_notifynation_uploadfinish_body});
        STATE_MSG_MAP.put(UploadState.error, new int[] {R.string.documentmanager_liveSpace_notifynation_uploadError_title,R.string.documentmanager_liveSpace_notifynation_uploadError_body});
        
    }
	/**
	 * Uploads one local file into currentFolder in the background, sending state messages to the
	 * handler it was built with, and retrying failed attempts.
	 */
	private final class UploadTask extends AsyncTask {

		private final Handler handler;

		public UploadTask(Handler handler) {
			this.handler = handler;
		}

		private Integer upload(String... localPaths) {
			String path = localPaths[0];
			DropboxStorageHelper cloud = files.dropbox;

			// A file already uploaded is only marked done. The method returns 0 without sending
			// any messages.
			if (!DropboxStorageHelper.isUploaded(currentFolder, path)) {
				File file = new File(path);
				transferredBytes = 0;
				// The length is capped at Integer.MAX_VALUE so it fits the shared int total.
				totalBytes = (int) Math.min(file.length(), Integer.MAX_VALUE);
				
				DropboxStorageHelper.postMessage(this.handler,
						new UploadMessage(UploadState.start, 0, null, file));
				int i = 0;
				// Makes up to five attempts. A result other than 1 retries at once, while an
				// exception waits i times 5 seconds first, giving waits of 5, 10, 15, 20 and 25
				// seconds.
				while (i < 5) {
					i++;
					try {
						if (storageHelper.upload(currentFolder, path, handler) == 1) {
							DropboxStorageHelper.postMessage(this.handler,
									new UploadMessage(UploadState.finish, 0, null,  file));
							DropboxUploadCache.markDone(path);
							return 1;
						}
					} catch (Exception e) {
						try {
							Thread.sleep(i*5000);
						} catch (InterruptedException e1) {
							Log.i("uploadTime", i+"");
						}
					}
				}
				
				// maybe transmission error
				if (i == 5) {
					DropboxStorageHelper.postMessage(this.handler,
							new UploadMessage(UploadState.error, 0, null,  file));
					try {
						// Errors during cleanup are ignored, so the error result is still
						// returned.
						storageHelper.cleanup(currentFolder, path, overwriteExisting);
					} catch (Exception e) {
					}
					return 0;
				}
			}else {
				DropboxUploadCache.markDone(path);
				return 0;
			}
			return 1;
		}

	
		@Override
		protected Object doInBackground(Object[] localPaths) {
			return upload((String[]) localPaths);
		}

		@Override
		protected void onPostExecute(Object result) {
		}
	}
	

   }
