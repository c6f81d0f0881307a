/*
 * Main document-browser activity: onCreate may install a bundled help document, then builds a
 * four-tab TabHost (history, all documents, SD-card folders, storage) whose panes live in fields
 * and are driven by onTabChanged, onKeyDown and the lifecycle callbacks. Document and update
 * checks run in RefreshTask on a background thread, which posts the DocumentHelper result code to
 * handler, and handler shows error or update dialogs on the main thread. Trial expiry is checked
 * in onStart, openFile and addListener, each of which posts a dialog or finishTask through
 * historyFiles, so historyFiles must exist before they run. exitState decides whether Back on the
 * first tab refreshes or asks to exit, and refreshFiles resets it to 0.
 */
package jp.velberia.officekdrive.documentmanager;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import jp.velberia.officekdrive.DocumentHelper;
import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.common.beans.ActivityController;
import jp.velberia.officekdrive.common.beans.AlertDialogBuilder;
import jp.velberia.officekdrive.documentmanager.history.HistoryData;
import jp.velberia.officekdrive.documentmanager.history.HistoryFiles;
import jp.velberia.officekdrive.documentmanager.mydocument.MyDocumentFiles;
import jp.velberia.officekdrive.documentmanager.sdcard.SDCardFiles;
import jp.velberia.officekdrive.documentmanager.storage.Storage;
import jp.velberia.officekdrive.documentmanager.storage.webdav.Webdav;
import jp.velberia.officekdrive.documentmanager.storage.webdav.view.WebdavFolderView;

import unnamed.AppConfig;
import unnamed.UILanguage;
import unnamed.BitmapStore;
import unnamed.DateUtil;
import unnamed.FileUtil;
import unnamed.Membership;
import unnamed.UpdateChecker;

public class DocumentManager extends ActivityController implements TabHost.OnTabChangeListener,
		OfficeApp.StorageStateListener {
	

	/**
	 * Pane of tab 0; it is a View, so its postDelayed and removeCallbacks also serve as the
	 * main-thread scheduler for removeTask, finishTask and the startup runnables.
	 */
	HistoryFiles historyFiles;
	private MyDocumentFiles myDocumentFiles;
	private Storage storage;
	private SDCardFiles sdCardFiles;
	/**
	 * Read only by onKeyDown on tab 0: a value of 2 or 3, or 1 with the network available, makes
	 * Back start a refresh instead of opening the exit dialog.
	 */
	int exitState = 0;

	private AlertDialogBuilder expiredDialog;

	/**
	 * Kept so showUpdateDialog can skip building a second update dialog while one is still on
	 * screen.
	 */
	AlertDialogBuilder updateDialog;
	
	/**
	 * Last started load; refreshFiles starts a new one only when this is null or FINISHED, so a
	 * request made while a load is pending or running is dropped rather than queued.
	 */
	private RefreshTask refreshTask;
	
	/**
	 * Stops the history pane's progress indicator; the handler posts it 3000 ms after a failed
	 * load, and refreshFiles cancels a pending one before a forced or manual refresh so it cannot
	 * stop the new load's progress.
	 */
	Runnable removeTask = new Runnable() {
		
		@Override
		public void run() {
			historyFiles.stopProgress();
		}
	};
	

	/**
	 * Runs documentHelper.loadDocuments off the main thread and sends the result code as msg.what,
	 * with forceRefresh in arg1 and skipCache in arg2 as 1 or 0; for example forceRefresh true and
	 * skipCache false give arg1 1 and arg2 0.
	 */
	public final class RefreshTask extends AsyncTask<Void, Void, Void> {

		boolean forceRefresh; 
		boolean skipCache;
		
		@Override
		protected Void doInBackground(Void... params) {
			int result = documentHelper.loadDocuments(forceRefresh);
			Message message = Message.obtain();
			message.what = result;
			message.arg1 = forceRefresh ? 1 : 0;
			message.arg2 = skipCache ? 1 : 0;
			// Dialogs have to be shown on the main thread, so the result goes through handler
			// instead of being acted on here.
			handler.sendMessage(message);
			return null;
		}
		
	}
	
	private static String TAG = "DocumentManager";
	DocumentHelper documentHelper;
	/**
	 * Created while the activity is constructed, so it runs on the main looper. The three error
	 * codes each schedule removeTask, show an OK dialog and return; RET_NO_UPDATE goes to the
	 * history tab; RET_NEW_VERSION_AVAILABLE opens the update dialog; any other code does nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Null content and a corrupt download both show downloadfile_corrupt; only the
			// download-error case below uses setting_update_failed.
			if (msg.what == DocumentHelper.RET_CONTENT_NULL) {
				DocumentManager.this.historyFiles.postDelayed(removeTask, 3000);
				new AlertDialogBuilder(DocumentManager.this).setNegativeButton(R.string.ok, null).
				setTitle(R.string.download_title).setMessage(getString(R.string.downloadfile_corrupt)).show();
				return;
			}
			
			if (msg.what == DocumentHelper.RET_DOWNLOAD_CORRUPT) {
				DocumentManager.this.historyFiles.postDelayed(removeTask, 3000);
				new AlertDialogBuilder(DocumentManager.this).setNegativeButton(R.string.ok, null).
				setTitle(R.string.download_title).setMessage(getString(R.string.downloadfile_corrupt)).show();
				return;
			}
			
			if (msg.what == DocumentHelper.RET_DOWNLOAD_ERR) {
				DocumentManager.this.historyFiles.postDelayed(removeTask, 3000);
				new AlertDialogBuilder(DocumentManager.this).setNegativeButton(R.string.ok, null).
						setTitle(R.string.download_title).setMessage(getString(R.string.setting_update_failed)).show();
				return;
			}
			
			if (msg.what == DocumentHelper.RET_NO_UPDATE) {
				// Index 0 is the history tab, the first one added in onCreate.
				DocumentManager.this.setCurrentTab(0);
				historyFiles.showGuide();
				
				// arg1 carries forceRefresh, which refresh(true) sets (for example from the expiry
				// dialog's check-update button), so the latest-version message appears only for
				// forced loads.
				int isUserClick1 = msg.arg1;
				if (isUserClick1 == 1){
					new AlertDialogBuilder(DocumentManager.this)
						.setNegativeButton(R.string.ok, null)
						.setTitle(R.string.documentmanager_update)
						.setMessage(getString(R.string.currentlatestversion)).show();
				}
				// arg2 carries skipCache, which only refreshFiles(false, true) from the Back key
				// sets, so only those loads redraw the trial view.
				int isUserClick = msg.arg2;

				if (isUserClick == 1)
					historyFiles.refreshTryView();
				return;
			}
			
			if (msg.what != DocumentHelper.RET_NEW_VERSION_AVAILABLE)
				return;
				
			MenuUpdateInfo info = documentHelper.getUpdateInfo();
			// forceUpdate equal to 1 picks the dialog whose second button exits the app; any other
			// value gives the postpone variant.
			showUpdateDialog(info.forceUpdate == 1, info.descri);
		}
	};

	private TabHost  tabHost;
    /**
     * Decodes the oem.png asset; an IOException while opening it gives null, and the stream is
     * closed on every path through closeQuietly.
     */
    public static Bitmap loadOemBitmap() {
		
        
        InputStream inputStream = null;
		
		try {
			inputStream = OfficeApp.getInstance().getResources().getAssets().open("oem.png");
			
	        return BitmapStore.decode(inputStream);
		} catch (IOException e) {
			return null;
		} finally {
			closeQuietly(inputStream);
		}
	}

	/**
	 * Null-tolerant close that swallows IOException, so finally blocks can call it on a stream
	 * that was never opened.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// ignored
			}
		}
	}
    
	/**
	 * Builds a tab whose indicator is an inflated documents_tabview carrying the title, and whose
	 * content is the view with id tabContent. When addedView is given, it is appended to that
	 * content view, which findViewById must find as a LinearLayout, so setContentView has to run
	 * before this.
	 */
	private TabHost.TabSpec createTabSpec(String tabTag, 
			String title,
			int tabContent,
			View addedView) {
		// Inflated against the tab widget for its layout parameters but not attached (false),
		// because setIndicator takes the view.
		FrameLayout view = (FrameLayout)LayoutInflater.from(this).inflate(R.layout.documents_tabview, tabHost.getTabWidget(),false);
		
		TextView tvTitle = (TextView)view.findViewById(R.id.title);
		
		tvTitle.setText(title);
		
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTag);
		tabSpec.setIndicator(view);
		tabSpec.setContent(tabContent);
		
		if (addedView != null) {
			LinearLayout parentView = (LinearLayout)findViewById(tabContent);
			parentView.addView(addedView);
		}
		
		return tabSpec;
	}

	/**
	 * Nothing happens while a previous update dialog is showing, so repeated
	 * RET_NEW_VERSION_AVAILABLE messages do not stack dialogs. In both variants the update button
	 * resets the check time and rechecks; the forced variant's other button exits, while the
	 * optional one's is DocumentManager$8.
	 */
	private void showUpdateDialog(boolean forceUpdate, String message) {
		if (updateDialog == null || !updateDialog.isShowing()) {
			if (forceUpdate) {
				updateDialog = new AlertDialogBuilder(this, AlertDialogBuilder.DialogStyle.info)
						.setTitle(R.string.auto_update)
						.setMessage(message)
						.setPositiveButton(getString(R.string.auto_update_updatebtn), new ForcedUpdateButtonListener(this))
						.setNegativeButton(getString(R.string.auto_update_exitbtn), new ForcedUpdateExitButtonListener(this));
			} else {
				updateDialog = new AlertDialogBuilder(this, AlertDialogBuilder.DialogStyle.info)
						.setTitle(R.string.auto_update)
						.setMessage(message)
						.setPositiveButton(getString(R.string.auto_update_updatebtn), new OptionalUpdateButtonListener(this))
						.setNegativeButton(getString(R.string.auto_update_later), new DocumentManager$8(this));
			}
			updateDialog.show();
		}
	}

	/**
	 * Opens a history item read-write through OfficeApp.createOpenIntent. After the trial deadline
	 * it shows a toast and finishes the activity 2000 ms later instead; unlike openFile, a null
	 * intent is ignored without any message.
	 */
	public final void addListener(HistoryData.HistoryItem item) {
		
		if (OfficeApp.getInstance().isDeadlineExpired()) {
			Toast.makeText(this, getString(R.string.expired_title), Toast.LENGTH_SHORT).show();
			
			historyFiles.postDelayed(finishTask, 2000);
			
			return;
		}
		
		
		Intent intent = OfficeApp.getInstance().createOpenIntent(this, item.path, item, false);
		if (intent != null) {
			startActivity(intent);
			// Cross-fades from the document list to the opened document.
			overridePendingTransition(android.R.anim.fade_in,  android.R.anim.fade_out);
		}
	}

	/**
	 * Checks run in order: expired trial (toast, finish after 2000 ms), missing file (toast), then
	 * the app's own viewer via createOpenIntent. Only when that intent is null and canTryIntent is
	 * true does it fall back to an external ACTION_VIEW by extension; every other null case shows
	 * the not-supported toast.
	 */
	public final void openFile(String pathname, boolean canTryIntent, HistoryData.HistoryItem item, boolean readOnly) {
		if (OfficeApp.getInstance().isDeadlineExpired()) {
			Toast.makeText(this, getString(R.string.expired_title), Toast.LENGTH_SHORT).show();
			
			historyFiles.postDelayed(finishTask, 2000);
			
			return;
		}
		
		File file = new File(pathname);
		if (!file.exists()) {
			Toast.makeText(this, getText(R.string.documentmanager_fileNotExist), Toast.LENGTH_SHORT).show();
			return;
		}
		
		Intent intent = OfficeApp.getInstance().createOpenIntent(this, pathname, item, readOnly);
		if (intent == null) {
			if (canTryIntent) {
				File f = new File(pathname);
				// Lower-casing lets upper-case extensions match the lower-case literals below; an
				// extension not listed, such as txt, leaves mimeType null and leads to the
				// not-supported toast.
				String pathnameExt = FileUtil.getExtension(f.getName()).toLowerCase();
				String mimeType = null;
				if (pathnameExt.equals("pdf"))
					mimeType = "application/pdf";
				else if (pathnameExt.equals("m4a") || pathnameExt.equals("mp3") || pathnameExt.equals("mid")
						|| pathnameExt.equals("xmf") || pathnameExt.equals("ogg") || pathnameExt.equals("wav"))
					mimeType = "audio/*";
				else if (pathnameExt.equals("3gp") || pathnameExt.equals("mp4"))            
					mimeType = "video/*";
				else if (pathnameExt.equals("jpg") || pathnameExt.equals("gif") || pathnameExt.equals("png")
						|| pathnameExt.equals("jpeg") || pathnameExt.equals("bmp"))
					mimeType = "image/*";


				if (mimeType != null) {
					Intent anyIntent = new Intent();
					// FLAG_ACTIVITY_NEW_TASK starts the external viewer in its own task.
					anyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					anyIntent.setAction(android.content.Intent.ACTION_VIEW);  
					anyIntent.putExtra("openfile", true);
					anyIntent.setDataAndType(Uri.fromFile(f), mimeType);
					// When no installed app handles the MIME type, startActivity throws
					// ActivityNotFoundException, which becomes the same not-supported toast.
					try {
						startActivity(anyIntent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(this, getText(R.string.documentmanager_nosupport), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, getText(R.string.documentmanager_nosupport), Toast.LENGTH_SHORT).show();
				}
			} else
				Toast.makeText(this, getText(R.string.documentmanager_nosupport), Toast.LENGTH_SHORT).show();
		}
		else
			startActivity(intent);
	}

	Dialog dialog;

	/**
	 * Request code 4 is the only one handled, and it makes the history pane reload item info;
	 * resultCode and data are not read.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 4:
			historyFiles.onInfoChanged();
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Shared by both buttons of the exit dialog; only BUTTON_POSITIVE acts, saving app state,
	 * finishing with the exit animation and posting finishTask 600 ms later.
	 */
	private DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			if(arg1==DialogInterface.BUTTON_POSITIVE){
			OfficeApp.getInstance().saveAppState();
			finish();
			overridePendingTransition(0, R.anim.activity_exit);
			historyFiles.postDelayed(finishTask, 600);
			}
		}
	};
	
	/**
	 * Except in the two Japan variants, the first run copies a help document and its thumbnail
	 * from assets and adds it to history, while later runs with version code 24 remove fixed
	 * help-document entries. It then inflates the layout, adds the tabs in the order that the tab
	 * indexes elsewhere rely on, and opens the usage dialog when launched with action newfile.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 

		OfficeApp.getInstance().addStorageListener(this);

		if (!OfficeApp.getInstance().isJapanC14Version() && !OfficeApp.getInstance().isJapanC15Version())
		{
			if (OfficeApp.getInstance().appState.isFirstRunDone()) {
				if (OfficeApp.getInstance().getVersionCode() == 24 && !OfficeApp.getInstance().appState.isNoticeShown()) {
					String fileDirPath = OfficeApp.getInstance().fileDir;
					// Only history entries are removed, with false passed; the file names depend
					// on the UI language, and other languages remove nothing but still set the
					// notice flag and save.
					if (AppConfig.uiLanguage == UILanguage.UILanguage_chinese) {
						String pathname = fileDirPath + "限期试用版说明.doc";
						OfficeApp.getInstance().removeHistoryEntry(pathname, false);
						pathname = fileDirPath + "说明.doc";
						OfficeApp.getInstance().removeHistoryEntry(pathname, false);
						
					} else if (AppConfig.uiLanguage == UILanguage.UILanguage_english) {
						String pathname = fileDirPath + "About.doc";
						OfficeApp.getInstance().removeHistoryEntry(pathname, false);
						pathname = fileDirPath + "AboutTrial.doc";
						OfficeApp.getInstance().removeHistoryEntry(pathname, false);
						pathname = fileDirPath + "Welcome.doc";
						OfficeApp.getInstance().removeHistoryEntry(pathname, false);
						
					}
					OfficeApp.getInstance().appState.setNoticeSaved(true);
					OfficeApp.getInstance().saveAppState();
				}
			} else {
				InputStream inputStream = null;
				OutputStream outputStream = null;
				try {
					// Index 0 names the destination file under fileDir, index 1 the document asset
					// and index 2 its thumbnail asset. A null result skips everything, so first
					// run is not marked done and this branch runs again on the next start.
					String[] helpEntries = OfficeApp.getInstance().loadHelpEntries();
					if (helpEntries != null) {
						inputStream = getAssets().open(helpEntries[1]);
						File copiedFile = new File(OfficeApp.getInstance().fileDir + helpEntries[0]);
						// Any existing copy is deleted first so that createNewFile starts from an
						// empty file.
						if (copiedFile.exists()) {
							copiedFile.delete();
						}
						copiedFile.createNewFile();
						outputStream = new FileOutputStream(copiedFile);
						byte[] buffer = new byte[1024];
						int len;
						// Copies in 1024-byte chunks until read returns -1 at end of stream.
						while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
							outputStream.write(buffer, 0, len);
						}

						inputStream.close();
						outputStream.close();
						inputStream = getAssets().open(helpEntries[2]);
						// The thumbnail path is obtained from OfficeApp using the copied
						// document's absolute path.
						File thumbFile = new File(OfficeApp.getInstance().getExistingThumbnailPath(copiedFile.getAbsolutePath())) ;
						if (thumbFile.exists()) {
							thumbFile.delete();
						}
						thumbFile.createNewFile();
						outputStream = new FileOutputStream(thumbFile);

						while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
								outputStream.write(buffer, 0, len);
						}
						inputStream.close();
						outputStream.close();
						// These flags are set and saved only after both copies succeed; an
						// IOException jumps past them, leaving first run undone.
						OfficeApp.getInstance().appState.setFirstRunDone(true);
						OfficeApp.getInstance().appState.setNoticeSaved(true);
						OfficeApp.getInstance().saveAppState();

						OfficeApp.getInstance().addHistoryEntry(copiedFile.getAbsolutePath(), false);
						OfficeApp.getInstance().setHistoryProgress(copiedFile.getAbsolutePath(), 0, 0);
					}
				} catch (IOException ex) {
					// The exception is swallowed and the activity still goes on to build its tabs.
					ex.getMessage();
				} finally {
					closeQuietly(inputStream);
					closeQuietly(outputStream);
				}
			}
		}
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        setContentView(layoutInflater.inflate(R.layout.documentmanager, null));
        
		tabHost = (TabHost)findViewById(R.id.tab_host);
		// setup() is needed before tabs can be added to a TabHost obtained through findViewById.
		tabHost.setup();
		
		
		// The tabs are added in a fixed order, giving index 0 history, 1 all documents, 2 folders
		// and 3 storage, which onKeyDown, onPause, onResume and onStart depend on.
		historyFiles = new HistoryFiles(this);
		tabHost.addTab(createTabSpec("TAB_HISTORY", getString(R.string.documentmanager_open_recent), R.id.tabwidget_recent, historyFiles));
		
		myDocumentFiles = new MyDocumentFiles(this);
		tabHost.addTab(createTabSpec("TAB_MYDOCUMENT", getString(R.string.documentmanager_open_alldocuments), R.id.tabwidget_alldocuments, myDocumentFiles));

		sdCardFiles = new SDCardFiles(this);
		tabHost.addTab(createTabSpec("TAB_FOLDERS", getString(R.string.documentmanager_open_folders), R.id.tabwidget_opensdcard, sdCardFiles));
		
		storage = new Storage(this);
		tabHost.addTab(createTabSpec("TAB_STORAGE", getString(R.string.documentmanager_open_storage), R.id.tabwidget_livespace, storage));

		tabHost.setOnTabChangedListener(DocumentManager.this);
		tabHost.getViewTreeObserver().addOnGlobalLayoutListener(this);

		setCurrentTab(0);
		
		// documentHelper is created here, ahead of onStart's delayed UsageTask and any refresh
		// that dereferences it.
		documentHelper = new DocumentHelper(this);
		
		Bundle bundle = getIntent().getExtras();
		
		boolean newFileClick = false;
		if (bundle != null) {
			// Calling equals on the literal means a missing action extra counts as false instead
			// of failing.
			String action = (String) bundle.get("action");
			if ("newfile".equals(action))
				newFileClick = true;
		}

		if (newFileClick)
			historyFiles.showUsageDialog();
	}

	@Override
	protected void onDestroy() {
		// Both this activity and sdCardFiles are removed from OfficeApp's storage listeners before
		// the activity is destroyed.
		OfficeApp.getInstance().removeStorageListener(this);
		OfficeApp.getInstance().removeStorageListener(sdCardFiles);
		super.onDestroy();
	}
	
	
	@Override
	public void onGlobalLayout() {
		super.onGlobalLayout();
	}

	/**
	 * Back first goes to the current tab's pane, and if that pane consumes it the method stops.
	 * Otherwise a later tab returns to tab 0, and on tab 0 either a refresh starts or the exit
	 * dialog opens. Back is always consumed, and other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int currentTab = tabHost.getCurrentTab();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentTab == 2 && sdCardFiles.onBackPressed()) {
				return true;
			}
			
			if (currentTab == 3 && storage.refreshCurrent())
				return true;
			
			if (currentTab == 1 && myDocumentFiles.handleBack())
				return true;
			
			if (currentTab == 0 && historyFiles.handleBackPress())
				return true;
			
			if (currentTab > 0) {
				setCurrentTab(0);
			} else {
				// Example: with exitState 1 and no network the exit dialog opens; with network
				// refreshFiles(false, true) runs and resets exitState to 0, so the next Back opens
				// the dialog.
				if ((exitState == 2) || (exitState == 3) || ((exitState == 1) && OfficeApp.getInstance().isNetworkAvailable()))
					refreshFiles(false, true);
				else {
					new AlertDialogBuilder(this, AlertDialogBuilder.DialogStyle.info).setTitle(R.string.exitApp_title)
			           .setMessage(getString(R.string.exitApp_message))			           
			        	.setPositiveButton(R.string.ok, exitListener)
			        	.setNegativeButton(R.string.cancel, exitListener)
			        	.show();
					
				}
				 
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The Menu key is handled on release and goes to historyFiles.onCloseRequested whichever
		// tab is current.
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			historyFiles.onCloseRequested();
			return true;
		}
		
		return super.onKeyUp(keyCode, event);
	} 
	
	@Override
	protected void onPause() {
		super.onPause();

		// The history pane is paused only while it is the current tab, as in onResume and onStart;
		// the media receiver registered in onResume is unregistered below.
		if (tabHost.getCurrentTab() == 0) {
			historyFiles.onPause();
		}

		OfficeApp.getInstance().unregisterMediaReceiver();
		OfficeApp.getInstance().onPauseAnalytics();
	}
	
	

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	/**
	 * Left empty without calling super, so nothing is read back from the Bundle; state is kept in
	 * OfficeApp.appState.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	}
	@Override
	protected void onResume() {
		super.onResume();

		OfficeApp.getInstance().registerMediaReceiver();
		OfficeApp.getInstance().onResumeAnalytics();

		if (tabHost.getCurrentTab() == 0) {
			historyFiles.onResume();
		}

		// Pending uploads flagged in OfficeApp are served here: a live-space upload shows
		// storage's live space and a WebDAV upload opens a WebdavFolderView, and each flag is
		// cleared after use. storage is built lazily if it is still null.
		if (OfficeApp.getInstance().isUploadTaskEnabled())
		{
			if (storage == null)
				storage = new Storage(this);
			
			storage.showLiveSpace();
			OfficeApp.getInstance().setCallUploadTask(false);
			
		}
		if (OfficeApp.getInstance().isWebdavUploadEnabled())
		{
			if (storage == null)
				storage = new Storage(this);
			
			new WebdavFolderView(storage).show();
			OfficeApp.getInstance().setCallWebdavUploadTask(false);
			
		}
	}
	
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// OfficeApp's app state is saved instead of writing to outState, and super is not called.
		OfficeApp.getInstance().saveAppState();
	}

	@Override
	protected void onStart() {
		// After the deadline, a non-cancelable expiry dialog opens 1000 ms later and none of the
		// other start work runs. Its buttons are DocumentManager$4 (forced refresh) and
		// DocumentManager$5 (kill the process).
		if (OfficeApp.getInstance().isDeadlineExpired() ) {
			historyFiles.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Skipped while an earlier expiry dialog is still showing, so repeated starts
					// do not stack dialogs.
					if (expiredDialog == null || !expiredDialog.isShowing()) {
						expiredDialog = new AlertDialogBuilder(DocumentManager.this)
							.setTitle(R.string.expired_title)
							.setMessage(getString(R.string.expired_message))
							.setPositiveButton(R.string.checkUpdate, new DocumentManager$4(DocumentManager.this))
							.setNegativeButton(R.string.negativebutton, new DocumentManager$5(DocumentManager.this));
						
						expiredDialog.setCancelable(false);
						expiredDialog.show();
					}
				}
			}, 1000);
		} else {
			if (!OfficeApp.getInstance().isJapanC14Version() && DocumentHelper.isUsageAllowed()) {
	
				OfficeApp.getInstance().logEvent("app_usenet");
				
				if (OfficeApp.getInstance().isFreeVersion())
				{
					if (AppConfig.uiLanguage == UILanguage.UILanguage_chinese) {
						new Membership(this)
							.show();
						Date today = new Date();
						long lastSave = OfficeApp.getInstance().appState.getLastCheckTime();
					
						// The update check runs only when DateUtil.daysBetween reports a positive
						// count since the stored last check time and the login state is not 0.
						long days = DateUtil.daysBetween(new Date(lastSave), today);
						
						if (days > 0 && OfficeApp.getInstance().getLoginState() != 0) {
							
							new UpdateChecker(DocumentManager.this).check(new UpdateCheckListener(this));
							
						}
					}
		
					OfficeApp.getInstance().accountManager.refreshAccount();
				}

				
				// UsageTask is an inner class of DocumentHelper, so it is created on the
				// documentHelper instance and started on the main thread 2000 ms later.
				historyFiles.postDelayed(new Runnable() {
					public void run() {
						DocumentManager.this.documentHelper.new UsageTask().execute();
					}
				}, 2000);
			}
	
			if (tabHost.getCurrentTab() == 0) {
				historyFiles.onStart();
			}

			myDocumentFiles.scanFiles();
		}

		super.onStart();
	}
	 
	@Override
	protected void onStop() {
		super.onStop();
		// App state is saved each time the activity stops, so values such as the last tab persist.
		OfficeApp.getInstance().saveAppState();
	}

	@Override
    public void onTabChanged(String tabId) {
		// The tab tag is stored as the last tab first; then only the newly shown pane is
		// refreshed.
		OfficeApp.getInstance().appState.setLastTab(tabId);

		if ("TAB_HISTORY".equals(tabId)) {
			Storage.setUploadFilePath(null)	;
			historyFiles.onShown();
		} else if ("TAB_MYDOCUMENT".equals(tabId)) {
			myDocumentFiles.showHistoryFiles();
		} else if ("TAB_STORAGE".equals(tabId)) {
			// More than one storage item shows the chooser; otherwise, outside the English UI and
			// when a live-space pane exists, that pane opens or asks for login.
			if (storage.storageItems.length > 1) {
				storage.show();
			} else if (AppConfig.uiLanguage != UILanguage.UILanguage_english && storage.liveSpaceFiles != null) {
				storage.liveSpaceFiles.openOrLogin();
			}

			// Whichever branch ran above, index 0 with a live-space pane refreshes its file list.
			if (storage.selectedIndex == 0 && storage.liveSpaceFiles != null) {
				storage.liveSpaceFiles.refreshFileList();
			}

			// The values are plain Objects, so each one is cast only after the class check.
			for (Object openedFile : storage.openedFiles.values()) {
				// Exact class match, subclasses are skipped
				if (openedFile.getClass().getName().equals(Webdav.class.getName())) {
					((Webdav)openedFile).updateUploadButton();
					
				}
			}
		} else if ("TAB_FOLDERS".equals(tabId)) {
			sdCardFiles.refresh();
		}
    }

	/**
	 * Resets exitState, cancels a pending removeTask for forced or manual refreshes, and starts a
	 * RefreshTask only when no earlier one is pending or running; a request dropped that way loses
	 * its flags.
	 */
	private void refreshFiles(boolean forceRefresh, boolean showManual) {
		exitState = 0;
		if (forceRefresh || showManual)
			historyFiles.removeCallbacks(removeTask);
		
		if (refreshTask == null || refreshTask.getStatus() == AsyncTask.Status.FINISHED) {
			refreshTask = new RefreshTask();
			refreshTask.forceRefresh = forceRefresh;
			refreshTask.skipCache = showManual;
			refreshTask.execute();
		}
	}

	/**
	 * Also called from DocumentManager$4. Because showManual is false here, refreshes started this
	 * way never reach refreshTryView in the handler.
	 */
	public final void refresh(boolean forceRefresh) {
		refreshFiles(forceRefresh, false);
	}
	
	/** The memory card came or went: the documents on it are looked up again. */
	@Override
	public void onStorageStateChanged() {
		// May still be null, because this activity registers as a storage listener at the start of
		// onCreate, before the tabs are built.
		if (myDocumentFiles != null) {
			myDocumentFiles.loadFiles(true);
		}
	}

	/**
	 * Indexes follow the tab order set in onCreate, where 0 is history.
	 */
	public final void setCurrentTab(int i) {
		tabHost.setCurrentTab(i);
	}
	
	public final int getCurrentTab() {
		return tabHost.getCurrentTab();
	}

	public final HistoryFiles getHistoryFiles() {
		return historyFiles;
	}

	public final void openPath(String pathname, boolean canTryIntent) {
		openFile(pathname, canTryIntent, null, false);
	}
	
	/**
	 * Posted through historyFiles: 2000 ms after an expiry toast, and 600 ms after an exit that
	 * has already called finish.
	 */
	Runnable finishTask = new Runnable() {
		
		@Override
		public void run() {
			finish();
		}
	};

	/**
	 * Listener passed to UpdateChecker in onStart: status code 2 shows the history guide, and when
	 * the check is done the trial view is redrawn 100 ms later through historyFiles on the main
	 * thread.
	 */
	static final class UpdateCheckListener implements UpdateChecker.UpdateListener {
		final DocumentManager owner;

		UpdateCheckListener(DocumentManager documentmanager) {
			owner = documentmanager;
		}


		@Override
		public final void onUpdateStatus(String pathname, int msg) {
			if (msg == 2)
				owner.historyFiles.showGuide();
		}


		@Override
		public final void onUpdateDone(String pathname, int msg) {
			owner.historyFiles.postDelayed(new Runnable() {
				@Override
				public void run() {
					owner.historyFiles.refreshTryView();
				}
			}, 100);
		}

	}

	/**
	 * Exit button of the forced-update dialog; it takes the same steps as the exit dialog's
	 * positive button: save state, finish with animation, then run finishTask 600 ms later.
	 */
	static final class ForcedUpdateExitButtonListener
		implements android.content.DialogInterface.OnClickListener
	{

		@Override
		public final void onClick(DialogInterface dialogInterface, int i)
		{
			OfficeApp.getInstance().saveAppState();
			owner.finish();
			owner.overridePendingTransition(0, R.anim.activity_exit);
			owner.historyFiles.postDelayed(owner.finishTask, 600L);
		}

		ForcedUpdateExitButtonListener(DocumentManager documentmanager)
		{
			super();
			owner = documentmanager;
		}

		private DocumentManager owner;
	}

	/**
	 * Update button of the optional dialog: it sets the stored last check time to 0 (the epoch),
	 * then asks documentHelper to check for an update again.
	 */
	static final class OptionalUpdateButtonListener
		implements android.content.DialogInterface.OnClickListener
	{

		@Override
		public final void onClick(DialogInterface dialogInterface, int i)
		{
			OfficeApp.getInstance().appState.setLastCheckTime((new Date(0L)).getTime());
			owner.documentHelper.recheckUpdate();
		}

		OptionalUpdateButtonListener(DocumentManager documentmanager)
		{
			super();
			owner = documentmanager;
		}

		private DocumentManager owner;
	}

	/**
	 * Behaves the same as OptionalUpdateButtonListener and is used as the forced dialog's update
	 * button.
	 */
	static final class ForcedUpdateButtonListener
		implements android.content.DialogInterface.OnClickListener
	{

		@Override
		public final void onClick(DialogInterface dialogInterface, int i)
		{
			OfficeApp.getInstance().appState.setLastCheckTime((new Date(0L)).getTime());
			owner.documentHelper.recheckUpdate();
		}

		ForcedUpdateButtonListener(DocumentManager documentmanager)
		{
			super();
			owner = documentmanager;
		}

		private DocumentManager owner;
	}
}
