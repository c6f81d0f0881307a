/*
 * Lists a WebDAV folder's contents and lets the user browse folders, download and open files, and
 * upload the file the storage has marked for upload. Folder listing, download and upload each run
 * in an AsyncTask whose onPostExecute updates the adapter, labels and toasts on the UI thread,
 * while the download and upload tasks pass handlers to the client for status messages. Navigation
 * keeps a stack of earlier folders: loadFolder pushes to or pops that stack and then starts a
 * listing. A non-null listTask marks a listing in progress and blocks reloads and uploads. The
 * refreshing flag picks a refreshed listing over a normal one and is reset when the listing ends
 * or is cancelled.
 */
package jp.velberia.officekdrive.documentmanager.storage.webdav.view;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Stack;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.common.beans.ActivityController;
import jp.velberia.officekdrive.common.beans.AlertDialogBuilder;
import jp.velberia.officekdrive.common.beans.ButtonPopup;
import jp.velberia.officekdrive.common.beans.CheckDialog;
import jp.velberia.officekdrive.documentmanager.DocumentManager;
import jp.velberia.officekdrive.documentmanager.storage.Storage;
import jp.velberia.officekdrive.documentmanager.storage.StorageErrors;
import jp.velberia.officekdrive.documentmanager.storage.webdav.Webdav;
import jp.velberia.officekdrive.documentmanager.storage.webdav.WebdavFile;
import jp.velberia.officekdrive.documentmanager.storage.webdav.WebdavUtils;

import jp.velberia.officekdrive.documentmanager.storage.webdav.WebdavClient;

public class FileList extends LinearLayout implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ActivityController.LayoutListener {
	Button cancelButton;
	public WebdavClient client;
	Notification notification;
	NotificationManager notificationManager;
	public FileAdapter adapter;
	ListView listView;
	private ImageButton parentButton;
	private TextView folderLabel;
	private TextView emptyLabel;
	private LinearLayout progressLayout;
	private ButtonPopup settingPopup;
	private ImageButton settingButton;
	private Button logoutButton;
	private Button refreshButton;
	private View view;
	private ViewGroup titleBar;
	private ImageButton homeButton;
	private View settingView;
	private DownloadTask downloadTask;
	/**
	 * Non-null only while a folder listing runs; both ListFolderTask.onPostExecute and the parent
	 * button set it back to null.
	 */
	private ListFolderTask listTask;
	int downloadCount;
	private WebdavFile currentFolder;
	/**
	 * Items of the last listing that succeeded, indexed by list position in onItemClick and
	 * searched by containsFileNamed.
	 */
	private WebdavFile[] folderItems;
	/**
	 * Maps a folder to the position clicked in it when a subfolder was opened.
	 */
	HashMap<WebdavFile, Integer> folderPositions = new HashMap();
	/**
	 * Folders to return to; loadFolder pushes the folder being left and pops when the target is
	 * the folder on top.
	 */
	private Stack<WebdavFile> folderHistory = new Stack();
	/**
	 * Set from the confirm dialog's check box just before each upload and copied by UploadTask
	 * when it starts.
	 */
	private boolean overwrite;
	private ImageButton uploadButton;
	private boolean ready = true;
	/**
	 * When true, the next listing calls refreshFiles instead of listFiles.
	 */
	private boolean refreshing = false;
	private boolean initialized;
	private boolean wideLayout;
	/**
	 * Size of the file being downloaded, set by DownloadTask before the transfer and cast to int.
	 */
	int fileSize;
	ProgressBar downloadBar;
	TextView downloadResult;
	private AlertDialogBuilder progressDialog;
	public Webdav webdav;
	private Handler folderHandler = new FolderHandler(this);
	private final Handler fileOpenHandler = new FileOpenHandler(this);
	private Handler downloadHandler = new DownloadHandler(this);
	private Handler uploadHandler = new UploadHandler(this);
	
	public FileList(final Webdav webdav) {
		super(webdav.getContext());
		this.settingPopup = null;

		this.webdav = webdav;
		// The reference is copied once, so a later Webdav.setWebdav does not change this field.
		this.client = webdav.client;

		this.removeAllViews();
		this.view=LayoutInflater.from(this.webdav.getContext()).inflate(R.layout.documents_webdav_filelist, null); 
		addView(this.view);
		
		ViewGroup.LayoutParams params = this.view.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		this.setLayoutParams(params);

		this.folderLabel = ((TextView) this.view.findViewById(R.id.list_folder));
		this.emptyLabel = ((TextView) this.view.findViewById(R.id.nofilemessage));
		this.parentButton = ((ImageButton) this.view
				.findViewById(R.id.list_parentfolder));
		this.parentButton.setVisibility(View.VISIBLE);
		this.progressLayout = ((LinearLayout) this.view
				.findViewById(R.id.progress));
		this.settingButton = ((ImageButton) this.view
				.findViewById(R.id.file_setting));
		this.settingView = LayoutInflater.from(this.webdav.getContext()).inflate(R.layout.documents_webdav_filelist_setting, null);
		this.logoutButton=((Button)this.settingView.findViewById(R.id.logout));
		this.refreshButton=((Button)this.settingView.findViewById(R.id.refresh));
		this.titleBar = ((ViewGroup) this.view.findViewById(R.id.fb_titlebar));
		this.uploadButton = ((ImageButton) this.view
				.findViewById(R.id.upload_file_btn));
		this.homeButton = ((ImageButton) this.view
				.findViewById(R.id.back_home));

		// 得到相应的listview
		this.listView = ((ListView) this.view.findViewById(R.id.filelist_view));
		this.listView.setCacheColorHint(0);
		this.listView.setChoiceMode(1);
		// 生成下载时的progressdialog
		View dialogView = LayoutInflater.from(this.webdav.getContext()).inflate(
				R.layout.documents_livespace_download, null);
		this.downloadBar = ((ProgressBar) dialogView
				.findViewById(R.id.downloadbar));
		this.downloadResult = ((TextView) dialogView
				.findViewById(R.id.resultView));
		this.progressDialog = new AlertDialogBuilder(this.webdav.getContext(),
				AlertDialogBuilder.DialogStyle.info)
				.setMessageText(this.webdav.getContext().getString(
						R.string.listView_canNotFindDownloadMessage0))
				.setView(dialogView);
		
		// The progress dialog starts with its cancel button hidden and back-key cancel turned off.
		this.cancelButton = this.progressDialog.getCancelButton();
		this.cancelButton.setText(R.string.cancel);
		this.cancelButton.setOnClickListener(this);
		this.cancelButton.setVisibility(View.INVISIBLE);
		// This dialog is dismissed again at the end of the constructor, because loadFolder only
		// starts the listing and returns.
		this.progressDialog.show();
		this.progressDialog.setCancelable(false); 
		
		updateUploadButton();

		this.parentButton.setOnClickListener(this);
		this.settingButton.setOnClickListener(this);
		this.logoutButton.setOnClickListener(this);
		this.refreshButton.setOnClickListener(this);
		this.homeButton.setOnClickListener(this);
		this.uploadButton.setOnClickListener(this);
		this.listView.setOnItemClickListener(this);
		this.listView.setOnScrollListener(this);

		// The adapter must exist before updateLayout, which passes the screen width to it.
		this.adapter = new FileAdapter(this);

		Context context = this.webdav.getContext();
		android.util.DisplayMetrics metrics = context
				.getResources().getDisplayMetrics();
		updateLayout(metrics.widthPixels);

		// Registers for the orientation callback, so updateLayout runs again when the width
		// changes.
		webdav.storage.documentManager.addListener(this);

		// Set before the first listing so that, even if that listing fails, onPostExecute still
		// records the root as currentFolder.
		this.initialized = true;
		loadFolder(this.client.getRootFolder());
		
		hideProgressDialog();
		
		this.notification = new Notification(
				R.drawable.documents_livespace_uploading,
				this.webdav.storage.documentManager
						.getString(R.string.storage_livespace_uploadingmsg_title),
				System.currentTimeMillis());

		this.notificationManager = ((NotificationManager) this.webdav.storage.documentManager
				.getSystemService("notification"));
	}
	
	/**
	 * Resets the bar and result text only if the dialog is showing, so the next download starts
	 * from zero.
	 */
	final void hideProgressDialog() {
		
		if(progressDialog.isShowing()) {
			this.downloadBar.setProgress(0);
			this.downloadResult.setText("");
			this.progressDialog.dismiss();
		}
	    
	}

	/**
	 * Posts under the same fixed id that cancelUploadNotification uses, so a later call replaces
	 * this notice and cancel removes it.
	 */
	void showUploadNotification(String title, String text) {
		Intent intent = new Intent(this.webdav.getContext(), Webdav.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(this.webdav.getContext(), 0, intent, 0);
		this.notification.setLatestEventInfo(this.webdav.getContext(), title, text, pendingIntent);
		this.notification.flags |= 0x10;
		this.notificationManager.notify(4884, this.notification);
	}

	// opens the downloaded file now, or hands its name to the file open handler
	void openDownloadedFile(String path, boolean openNow) {
		if (openNow) {
			OfficeApp.getInstance().logEvent("openfrom_storage");
			((DocumentManager) this.webdav.getContext()).openPath(path, true);
		} else {
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putString("fileName", path);
			message.setData(bundle);
			this.fileOpenHandler.sendMessage(message);
		}
	}

	void cancelUploadNotification() {
		this.notificationManager.cancel(4884);
	}

	private void setProgressVisible(boolean visible)
	{
		if (visible)
			this.progressLayout.setVisibility(View.VISIBLE);
		else
			this.progressLayout.setVisibility(View.GONE);
	}

	private void updateLayout(int widthPixels) {
		// Widths up to 640 pixels hide the title bar: a width of 480 hides it, while 800 shows it
		// and sets wideLayout so loadFolder shows it again.
		if (widthPixels <= 640) {
			this.titleBar.setVisibility(View.GONE);
			this.wideLayout = false;
			this.adapter.setScreenWidth(widthPixels);
		} else {
			this.titleBar.setVisibility(View.VISIBLE);
			this.wideLayout = true;
			this.adapter.setScreenWidth(widthPixels);
		}
	}

	private void loadFolder(WebdavFile folder)
	{
		if (this.wideLayout)
			this.titleBar.setVisibility(View.VISIBLE);
		this.folderLabel.setText(folder.getName());
		// A sketch of the stack: go from A into B and A is pushed. Then go back to A: A is on top,
		// so it is popped instead of B being pushed.
		int i = this.folderHistory.size();
		if ((i > 0) && (this.folderHistory.peek() == folder))
		{
			this.folderHistory.pop();
		}
		else if ((this.currentFolder != folder) && (this.currentFolder != null))
		{
			this.folderHistory.add(this.currentFolder);
		}

		// 获取文件列表
		this.progressLayout.setVisibility(View.VISIBLE);
		this.emptyLabel.setVisibility(View.GONE);

		// Clears the old rows so that a folder's previous contents are not shown while its listing
		// loads.
		this.adapter.setFiles((WebdavFile[]) null);
		this.listView.setAdapter(this.adapter);

		this.listTask = new ListFolderTask();
		this.listTask.execute(folder);
	}
	
	/**
	 * Returns false before any listing has succeeded; null entries are skipped.
	 */
	private boolean containsFileNamed(String name) {
		if (this.folderItems != null) {
			for (WebdavFile item : folderItems) {
				if (item != null && item.getName().equals(name))
					return true;
			}
			return false;
		}
		return false;
	}
	
	private final class UploadTask extends AsyncTask<String, Void, Integer> {

		private final Handler handler;
		

		public UploadTask(final Handler handler) {
			super();
			this.handler = handler;
		}

		public final Integer uploadFile(String[] params) {
			String path = params[0];
		    Integer result;
		    // The upload target is built from the session and host of the folder shown when the
		    // task runs.
		    WebdavFile target = new WebdavFile(currentFolder.getSession(), currentFolder.host);
		    // Copied once, so later changes to the field do not affect this task.
		    boolean overwriteExisting = overwrite;

		    // up to two attempts; a successful upload leaves the counter at 4
		    int attempt = 0;
		    // Each failure sends an error status and then waits 5 s after the first try and 10 s
		    // after the second. Two failures leave attempt at 2, so the file is queued and 0 is
		    // returned; any success returns 1.
		    while (attempt < 2) {
		      attempt++;
		      try {
		        WebdavClient.sendStatus(this.handler, new WebdavClient.Status(WebdavClient.Status.State.start, 0, null));
		        client.upload(target, path, this.handler, overwriteExisting);
		        attempt = 4;
		      }
		      catch (StorageErrors.TransferException transferException)
		      {
		        WebdavClient.sendStatus(this.handler, new WebdavClient.Status(WebdavClient.Status.State.error, 0, null));
		        long delay = attempt * 5000;
		        try
		        {
		        	Thread.sleep(delay);
		        }
		        catch (InterruptedException interruptedException)
		        {
		        	interruptedException.printStackTrace();
		        }
		      }
		    }
		    // Runs whether or not the upload worked, pairing with beginUpload in uploadFile.
		    WebdavUtils.finishUpload(path);
		    if (attempt == 2) {
		      client.queueUpload(target, path, overwriteExisting);
		      result = Integer.valueOf(0);
		    } else {
		      result = Integer.valueOf(1);
		    }
		    return result;
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			return uploadFile(params);
		}
		
		@Override
		protected void onPostExecute(Integer result){
			// Only a successful upload reloads the listing and refreshes the history files.
			if(result.intValue()==0){
				Toast.makeText(webdav.getContext(),R.string.liveSpace_notifynation_uploadError_title, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(webdav.getContext(),R.string.liveSpace_notifynation_uploadfinish_body, Toast.LENGTH_LONG).show();
				reloadFolder(currentFolder);
				webdav.storage.documentManager.getHistoryFiles().refresh();
			}
		}

		
}
	
	public final void uploadFile()
	{
		this.emptyLabel.setVisibility(View.GONE);
		// The path is handed to the task before it is cleared below, so clearing it does not
		// affect the upload.
		WebdavUtils.beginUpload(Storage.getUploadFile());
		
	    (new UploadTask(this.uploadHandler)).execute(new String[] { Storage.getUploadFile() });  
		Storage.setUploadFilePath(null);
		updateUploadButton();
		// Switches the document manager to tab 0 as soon as the upload starts.
		this.webdav.storage.documentManager.setCurrentTab(0);
		
	}

	/**
	 * Does nothing when no upload file is set. Otherwise it asks before uploading a file whose
	 * name matches an item in the current listing.
	 */
	public final void checkBeforeUpload() {
		if (Storage.hasUploadFile()) {
			File file = new File(Storage.getUploadFile());
			if (containsFileNamed(file.getName())) {
				new AlertDialog.Builder(this.webdav.getContext()).setMessage(R.string.fileIsExist)
						.setTitle(R.string.dialog_title)   
						.setPositiveButton(R.string.positivebutton,   
						new DialogInterface.OnClickListener()
						{
							@Override
							public final void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
								uploadFile();
							}
						}).setNegativeButton(R.string.negativebutton, 
								new DialogInterface.OnClickListener(){
									@Override
									public final void onClick(DialogInterface dialog, int which){
										dialog.dismiss();
									}	
								}).create().show();
			}
			else {
				uploadFile();
			}       
		}
	}
	
	public final WebdavFile getCurrentFolder() {
		return this.currentFolder;
	}

	@Override
	public void onConfigChanged() {
	}

	@Override
	public final void onOrientationLayout(int orientation) {
		Context context = this.webdav.getContext();
		android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		updateLayout(metrics.widthPixels);
	}

	public final void reloadFolder(WebdavFile folder)
	{
		// Ignored while a listing runs. Otherwise it sets refreshing so the listing calls
		// refreshFiles, and closes the settings popup.
		if (this.listTask == null)
		{
			this.setProgressVisible(true);
			this.refreshing = true;
			this.loadFolder(folder);
			if (this.settingPopup != null)
				this.settingPopup.dismiss();
		}
	}

	@Override
	public void onClick(View clickedView) {
		if (clickedView == this.parentButton) {
			// Cancels a running listing and resets its flags first, so goBack can start a new one.
			if (this.listTask != null) {
				ListFolderTask runningTask = this.listTask;
				try {
					runningTask.cancel(true);
				} catch (Exception cancelException) {
					System.out.print(cancelException);
				} finally {
				    this.progressLayout.setVisibility(View.GONE);
					this.setProgressVisible(false);
					this.listTask = null;
					this.refreshing = false;
				}
			}
			goBack();
			updateUploadButton();

		} else if (clickedView == this.logoutButton) {
			if (this.webdav.isLoggedIn())
				this.webdav.logout();
			if (this.settingPopup != null)
				this.settingPopup.dismiss();
			
		} else if (clickedView == this.refreshButton) {
			reloadFolder(this.currentFolder);
			
		} else if (clickedView == this.settingButton) {
			this.settingButton.setImageDrawable(new BitmapDrawable(OfficeApp.getInstance().imageLoader.getSettingPressedBitmap()));

			// An Android view may have only one parent, so the shared settings view is detached
			// from any earlier popup before it is reused.
			ViewGroup parent = (ViewGroup) this.settingView.getParent();
		    if (parent != null)
		    	parent.removeView(this.settingView);
			ButtonPopup popup = new ButtonPopup(
					this.settingButton, this.settingView);
			popup.showPopup(true);
			popup
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public final void onDismiss() {
							settingButton.setImageDrawable(OfficeApp.getInstance().imageLoader.getSettingDrawable());
						}
					});
			this.settingPopup = popup;
			
		} else if (clickedView == this.homeButton) {
			Storage.setUploadFilePath(null);
			updateUploadButton();
			this.webdav.storage.documentManager.setCurrentTab(0);
			
		} else if (clickedView == this.cancelButton) {
			hideProgressDialog();
			// Sets the client's cancel flag before cancelling the task, so the transfer running in
			// the client can see it.
			this.client.downloadCancelled = true;
			this.downloadTask.cancel(true);
			this.downloadCount=0;
			
		} else if ((this.uploadButton == clickedView) && (this.listTask == null)) {
				int state = this.client.getFileState(Storage.getUploadFile());
				// State 2 for the upload file only shows a toast; any other state opens the
				// confirm dialog.
				if (state == 2) {
					Toast.makeText(this.webdav.getContext(),R.string.fileInWebDav,Toast.LENGTH_LONG).show();
				}
				else {
					final CheckDialog choiceDialog = new CheckDialog(this.webdav.getContext(), 
							String.format(this.webdav.getContext().getString(R.string.sendWebdavCaption),
							this.webdav.account.config.name), this.webdav.getContext().getString(
							R.string.sendLiveSpaceChoice));
					choiceDialog.setOnConfirmListener(new DialogInterface.OnClickListener(){
				        @Override
				        public void onClick(DialogInterface dialog, int which)
				        {
				        	// The check box decides whether the upload may overwrite an existing
				        	// remote file.
				        	if (choiceDialog.isChecked()) {
					                overwrite=true;
					                checkBeforeUpload();
					                }
				          else{
					                overwrite=false;
					                checkBeforeUpload();
					                }
				        }
				      });
					choiceDialog.show();
				}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View itemView,
			int position, long id) {
		// The position indexes the last successful listing, which the adapter is showing.
		WebdavFile file = this.folderItems[position];
		if (file.isDirectory()){
			loadFolder(file);
			updateUploadButton();
			// Because loadFolder is asynchronous, currentFolder still refers to the folder clicked
			// in, so the position is stored under that folder.
			this.folderPositions.put(this.currentFolder,Integer.valueOf(position));
			
		}else {
			// Cleared so that a cancel made during an earlier download does not stop this one.
			this.client.downloadCancelled=false;
	    	String localPath = this.webdav.localPath
	    			+ File.separator + file.host
	    			+ file.getPath();
	    	
			if (this.webdav.localPath != null){
				// Refuses the download when the free bytes are fewer than the remote file's size.
				if (OfficeApp.getAvailableStorageBytes() < file.getSize()) {
					Toast.makeText(this.webdav.getContext(),this.webdav.getContext().getString(R.string.listView_canNotFindDownloadMessage8),Toast.LENGTH_LONG).show();
				} else if ((this.downloadTask == null)
						|| (this.downloadTask.getStatus() == AsyncTask.Status.FINISHED)
						|| (this.downloadTask.isCancelled())) {
					
					WebdavFile remoteFile=null;
					try {
						String url = this.webdav.account.config.url;
						remoteFile = 
								WebdavUtils.createFile(url.substring(
										0, 
										url.lastIndexOf(File.separator))
										.substring(
												0,
												url.substring(
														0,
														url.lastIndexOf(File.separator))
														.lastIndexOf(File.separator))
										+ file.getPath(),
										file.getSession().getAccount().getUserName(),
										file.getSession().getAccount().getPassword());
					} catch (Exception e) {
						Toast.makeText(this.webdav.getContext(),
								this.webdav.getContext().getString(R.string.loginView_toastNetError),
								Toast.LENGTH_SHORT).show();
						return;
					}

					// The progress dialog is shown unless the local copy's state is 2.
					if(this.webdav.client.getFileState(localPath)!=2){
						this.progressDialog.show();
					}
					
					this.downloadTask = new DownloadTask(this.downloadHandler);
					this.downloadTask.execute(new WebdavFile[] { remoteFile });
				}

			} 
			else
				Toast.makeText(this.webdav.getContext(),
						this.webdav.getContext().getString(
								R.string.listView_canNotFindDownloadMessage2),
						Toast.LENGTH_LONG).show();
		}
			
	}

	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	
	}

	@Override
	public void onScrollStateChanged(AbsListView listView,int scrollState) {
		switch (scrollState) {
		case 2:
		case 1:
			break;
		// State 0 is the idle scroll state; garbage collection is requested only when scrolling
		// stops.
		case 0:
			System.gc();
			break;
		}
	}

	private final class ListFolderTask extends AsyncTask<WebdavFile, Void, WebdavFile[]> {
		private WebdavFile folder;

		public WebdavFile[] listFolder(WebdavFile[] folders) {
				WebdavFile[] result=null;
    			try {
    				synchronized(listTask){
					    // The folder is kept in the task so onPostExecute knows which folder the
					    // result belongs to.
					    this.folder = folders[0];
					    if (!refreshing)
					    	result=webdav.client.listFiles(this.folder);
					    else
					    	result=webdav.client.refreshFiles(this.folder);
					}
				} catch (Exception listException) {
					// Any listing error is reported as a null result.
					result= null;
				}
			return result;
			}

		@Override
		protected WebdavFile[] doInBackground(WebdavFile[] folders)
		{
			return listFolder(folders);
		}

		@Override
		protected void onPostExecute(WebdavFile[] files) {
			try {
				// On failure, folderItems keeps the earlier listing, which the finally block puts
				// back into the adapter. currentFolder still moves to the requested folder once
				// the view is initialized.
				if(files==null){
					if (initialized)
						currentFolder=this.folder;
					return;
				}
				if (files.length == 0)
					emptyLabel.setVisibility(View.VISIBLE);
				else
					emptyLabel.setVisibility(View.GONE);
				currentFolder = this.folder;
				folderItems = files;
			} finally {
				progressLayout.setVisibility(View.GONE);
				adapter.setFiles(folderItems);
				adapter.notifyDataSetChanged();
				setProgressVisible(false);
				listTask = null;
				refreshing = false;
			}
		}
	}

	public final void goBack() {
		if (this.currentFolder != null) {

			// With no history, back leaves this account for the storage screen. With no current
			// folder yet, back does nothing.
			if (this.folderHistory.size() == 0) {
				this.webdav.storage.show();
			} else {
				final WebdavFile previousFolder = this.folderHistory
						.peek();
				Message message = Message.obtain();
				message.obj = previousFolder;
				// The folder is peeked rather than popped because loadFolder pops it itself when
				// it finds that folder on top.
				loadFolder(previousFolder);
				this.folderHandler.sendMessage(message);
			}
		}
	}
	
	public final void updateUploadButton() {
		if (Storage.hasUploadFile())
			this.uploadButton.setVisibility(View.VISIBLE);
		else
			this.uploadButton.setVisibility(View.GONE);
	}


	private final class DownloadTask extends AsyncTask<WebdavFile, Void, String>
	{
		private final Handler handler;

		public DownloadTask(Handler handler) {
			this.handler = handler;
		}
		
		@Override
		protected String doInBackground(WebdavFile[] files){
			WebdavFile file = files[0];
			// Records the size before the transfer so that progress handling can read fileSize.
			fileSize = (int)file.getSize();

			return client.download(file, this.handler);	
		}

		@Override
		protected void onPostExecute(String path){
			// A null path shows an error toast and an empty path does nothing. Any other path is
			// opened at once.
			if(path == null)
				Toast.makeText(webdav.getContext(),
						webdav.getContext().getString(R.string.listView_canNotFindDownloadMessage7),Toast.LENGTH_LONG).show();
			else if (!"".equals(path)){
				openDownloadedFile(path, true);
			}
		}
	}


}
