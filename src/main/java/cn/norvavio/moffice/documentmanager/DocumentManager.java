/*
 * Runs the document manager screen. It builds a tab host whose tab controller depends on whether
 * the device counts as a tablet, and it passes lifecycle, key and tab-change events to that
 * controller. On resume it looks for an editor session that ended while a file was still active
 * and offers recovery. Start-up work is deferred until the window has focus, then run through
 * resumeHandler, which repairs history once, reports the channel, may start an update check and
 * warns once about low storage. Two broadcast receivers feed a task queue that deletes shared-play
 * files, and onConfigurationChanged tears down and rebuilds the tabs when the tablet/phone verdict
 * flips.
 */
package cn.norvavio.moffice.documentmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.multi.MultiDocumentActivity;
import cn.norvavio.moffice.common.service.DocumentManagerService;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.DocumentOpener;
import unnamed.AnalyticsTracker;
import unnamed.AppEnvironment;
import unnamed.BackgroundTask;
import unnamed.ChannelReporter;
import unnamed.CloudStorageController;
import unnamed.CloudStorageServiceClient;
import unnamed.ClipToCloudHelper;
import unnamed.CustomDialog;
import unnamed.DexPreloader;
import unnamed.DocUtil;
import unnamed.DocumentController2;
import unnamed.DocumentHistoryTabs;
import unnamed.DocumentManagerCrashHandler;
import unnamed.DocumentManagerNfcHandler;
import unnamed.DocumentResumeHandler;
import unnamed.DocumentResumeHandlerFactory;
import unnamed.DocumentTabs;
import unnamed.EventCenter;
import unnamed.EventId;
import unnamed.FeatureChecker;
import unnamed.FileRecord;
import unnamed.FileUtils;
import unnamed.FileUtilsHelper;
import unnamed.FontManager2;
import unnamed.HistoryManager;
import unnamed.IconCache;
import unnamed.KeyboardUtils;
import unnamed.WorkerThread;
import unnamed.PresentationRestoreCallback;
import unnamed.ResumeDelayedTask;
import unnamed.RoamingManager2;
import unnamed.ServerConfig;
import unnamed.ShareplayDeleteTask;
import unnamed.SharedPlayLocation;
import unnamed.SpreadsheetCrashGuard;
import unnamed.SpreadsheetRestoreCallback;
import unnamed.StorageUtils;
import unnamed.TabLifecycle;
import unnamed.TaskListener;
import unnamed.TaskManager;
import unnamed.MultiDocumentManager;
import unnamed.TempFileSaveHandler;
import unnamed.TutorialDialog;
import unnamed.UILanguage;
import unnamed.UpdateCheckCallback;
import unnamed.UpdateNotifier;
import unnamed.WidgetBroadcaster;
import unnamed.WindowUtils;
import android.view.WindowManager;

/**
 * Appears as the DM entry in the multi-document task list. The status overrides return fixed
 * values (not checked, not expanded, zero progress), and the select, finish and prepare-resume
 * hooks do nothing.
 */
public class DocumentManager extends
		MultiDocumentActivity implements TabHost.OnTabChangeListener {

	static String TAG = "DocumentManager";

	/**
	 * Tab controller for the current layout: DocumentHistoryTabs on tablets, DocumentTabs
	 * otherwise. setupTabs replaces it on each layout flip, so the field is always read afresh
	 * rather than kept in a local across a rebuild.
	 */
	private TabLifecycle contentController;
	private DocumentManagerNfcHandler sessionMonitor;

	/**
	 * On phone layouts setupTabs creates this. On tablets the first onResume creates it, and from
	 * then on onResume calls it without a null check.
	 */
	private DocumentResumeHandler adController;
	private BroadcastReceiver deleteReceiver;
	private BroadcastReceiver cancelDeleteReceiver;

	private TabHost tabHost;
	private DocumentController2 documentController;
	private SharedPlayLocation mediaController;

	/**
	 * Only exitDocumentManager clears this. onDestroy calls setExitMode(false) only while it is
	 * still true, which marks a teardown that did not come from the exit path.
	 */
	private boolean keepAppAlive = true;
	private boolean isPadLayout;
	/**
	 * Set to false at each onResume and back to true by a post on the tab host 800 ms later. Other
	 * code reads it through isResumeReady.
	 */
	boolean resumeReady = true;

	/**
	 * 用于记录是否有延后修复的近期文件记录.
	 */
	private boolean pendingFirstLoad = false;
	/**
	 * Set in onCreate so the first resumeHandler message loads cloud storage once; the handler
	 * then flips it back to false.
	 */
	private boolean pendingClearState = false;
	/**
	 * Lets onResume record the restart timing only on the first resume after onCreate, and only
	 * when the app is not on its first start.
	 */
	private boolean firstStartup = false;
	/**
	 * Limits the low-storage warning in resumeHandler to one check per activity instance.
	 */
	private boolean storageChecked = false;

	/**
	 * onCreate hands this to DocumentManagerService as its finish callback, so the service can
	 * hide the small spinner and tell the tab controller onHide.
	 */
	private Runnable hideProgressTask = new Runnable() {
		@Override
		public final void run() {
			hideProgress();
			contentController.onHide();
		}
	};
	/**
	 * onStart posts message 0 here for a qualifying build, and onPause removes it if it has not
	 * been handled yet, in which case the tutorial waits for a later onStart.
	 */
	private Handler pendingDialogHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			new TutorialDialog(DocumentManager.this).show();
			OfficeApp.getInstance().markFirstShowTutorialDone(false);
		}
	};
	/**
	 * Handles the deferred work that onWindowFocusChanged posts 300 ms after each focus gain, and
	 * onPause removes a queued message. Every message resumes history, reports the channel and may
	 * start an update check. The cloud load, the history rebuild and the storage warning each run
	 * only once, guarded by their flags.
	 */
	private Handler resumeHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			if (pendingClearState) {
				CloudStorageController.ensureCloudStorageLoaded();
				pendingClearState = !pendingClearState;
			}

			// 检查文件修复情况
			HistoryManager historyManager = HistoryManager
					.getInstance(DocumentManager.this);
			if (pendingFirstLoad) {
				historyManager.rebuildHistory();
				pendingFirstLoad = false;
			}
			// This runs on every message, after the one-time rebuild when one was pending.
			historyManager.onResume();

			DocumentController2 controller = documentController;
			ChannelReporter.report(controller.documentManager.getApplicationContext(),
					OfficeApp.getInstance().getChannelId());
			if (OfficeApp.getInstance().canAutoUpdate()) {
				// The channel version is saved before the update task is executed, with a callback
				// bound to this same controller.
				controller.saveChannelVersion();
				controller.updateChecker.new UpdateCallbackTask(new UpdateCheckCallback(controller))
						.execute(new Void[0]);
			}

			if (!storageChecked) {
				storageChecked = true;
				// 数据目录与存储目录的剩余空间都不超过 20MB 时提示
				if (StorageUtils.getAvailableBytes(Environment.getDataDirectory().getPath()) <= 20971520L
						&& StorageUtils.getAvailableBytes(OfficeApp.getInstance().storageRoot) <= 20971520L) {
					OfficeApp.getInstance().trackPageViewNamed(
							"public_Storage_noti_clearup");
					StorageUtils.showStorageMessage(
							R.string.documentmanager_storage_insufficient);
				}
			}
		}
	};
	/**
	 * Queue of shared-play delete tasks, looked up by the fileMd5 id carried in the broadcasts.
	 * When a ShareplayDeleteTask finishes, its path key is removed from the sharedplayjson
	 * preferences with a blocking commit.
	 */
	TaskManager fileDeleteQueue = new TaskManager(new TaskListener() {
		@Override
		public final void onTaskFinished(BackgroundTask task) {
			if (task instanceof ShareplayDeleteTask) {
				String path = ((ShareplayDeleteTask) task).getPath();
				getSharedPreferences("sharedplayjson", Context.MODE_PRIVATE).edit().remove(path).commit();
			}
		}
	}, 5);

	/**
	 * Returns true when the intent asks for a new file, either through the widget action or
	 * through an "action" extra equal to newfile, after telling the tab controller onFinish. A
	 * null intent or any other action returns false. onCreate and onNewIntent both call this and
	 * ignore the result.
	 */
	private boolean handleNewFileIntent() {
		Intent intent = getIntent();
		if (intent == null)
			return false;
		String action = intent.getAction();
		// (the 3x4 widget's New button says so by its "action" extra)
		if ((action != null && action.equals("cn.norvavio.widget.NEWFILE")) || "newfile".equals(intent.getStringExtra("action"))) {
			contentController.onFinish();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Persists app settings. It is called from onStop, from onSaveInstanceState and, unless the
	 * cache-clearing build is active, from exitDocumentManager.
	 */
	private static void saveAppState() {
		OfficeApp.getInstance().getAppStateStore().saveSettings();
	}

	/**
	 * Builds the whole content view from scratch. The controller type and the tab host layout both
	 * follow isTablet, and only the phone path creates adController here. tabHost.setup() has to
	 * run before the controller's onPrepare. The change listener is attached only after onPrepare,
	 * so tab changes made while preparing are not forwarded to onTabChanged.
	 */
	private void setupTabs() {
		if (WindowUtils.isTablet(this))
			contentController = new DocumentHistoryTabs(this);
		else
			contentController = new DocumentTabs(this);

		setContentView((ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.documentmanager, null));

		tabHost = (TabHost) this.findViewById(R.id.tab_host);
		if (WindowUtils.isTablet(this))
			LayoutInflater.from(this).inflate(R.layout.documentmanager_tabhost,
					tabHost, true);
		else {
			LayoutInflater.from(this).inflate(
					R.layout.documentmanager_tabhost_phone, tabHost, true);

			if (adController == null)
				adController = DocumentResumeHandlerFactory
						.create(this);
		}
		tabHost.setup();
		contentController.onPrepare();
		tabHost.setOnTabChangedListener(this);
	}

	@Override
	public String getManagerName() {
		return "DocumentManager";
	}

	@Override
	public boolean isChecked() {
		return false;
	}

	@Override
	public boolean isExpanded() {
		return false;
	}

	@Override
	public void onSelectCurrent() {
	}

	@Override
	public float getProgress() {
		return 0.0F;
	}

	/**
	 * Returns a fully qualified start-activity name rather than the name of this class.
	 */
	@Override
	public String getTaskName() {
		return "cn.norvavio.moffice.startactivity.StartDocumentManagerActivity";
	}

	@Override
	public FileRecord.FileType getDocumentType() {
		return FileRecord.FileType.DM;
	}

	@Override
	public void finishTask() {
	}

	public boolean isResumeReady() {
		return resumeReady;
	}

	@Override
	public void prepareResume() {
	}

	public TabLifecycle getTabController() {
		return contentController;
	}

	/** The local file list; a storage has it list its folder again after removing a local copy. */
	public interface FileBrowser {
		void refresh();
	}

	/**
	 * Each call returns a new FileBrowser. Its refresh does not touch any view; it dispatches a
	 * folder-refresh event for the DM browse type.
	 */
	public FileBrowser getFileBrowser() {
		return new FileBrowser() {
			public void refresh() {
				EventCenter.getInstance().dispatch(null, EventId.filebrowser_refreshFolder, unnamed.BrowseType.TYPE_DM);
			}
		};
	}

	/**
	 * The spinner view is looked up on every call, so it relies on setupTabs having set the
	 * content view. Visibility is only written when it would change.
	 */
	public void showProgress() {
		LinearLayout lay = (LinearLayout) this
				.findViewById(R.id.circle_progressBar);
		if (lay.getVisibility() != View.VISIBLE)
			lay.setVisibility(View.VISIBLE);
	}

	public void hideProgress() {
		LinearLayout lay = (LinearLayout) this
				.findViewById(R.id.circle_progressBar);
		if (lay.getVisibility() != View.GONE)
			lay.setVisibility(View.GONE);
	}

	public boolean isProgressShowing() {
		LinearLayout lay = (LinearLayout) this
				.findViewById(R.id.circle_progressBar);
		return (lay.getVisibility() == View.VISIBLE);
	}

	/**
	 * Unlike the small spinner, the medium one installs a touch listener that returns true. The
	 * overlay therefore consumes touches that reach it instead of passing them on. The listener
	 * stays attached after the view is hidden.
	 */
	public void showMediumProgress() {
		LinearLayout lay = (LinearLayout) this
				.findViewById(R.id.circle_progressBar_medium);
		if (lay.getVisibility() != View.VISIBLE) {
			lay.setVisibility(View.VISIBLE);
			lay.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}
	}

	public void hideMediumProgress() {
		LinearLayout lay = (LinearLayout) this
				.findViewById(R.id.circle_progressBar_medium);
		if (lay.getVisibility() != View.GONE)
			lay.setVisibility(View.GONE);
	}

	public boolean isMediumProgressShowing() {
		LinearLayout lay = (LinearLayout) this
				.findViewById(R.id.circle_progressBar_medium);
		return (lay.getVisibility() == View.VISIBLE);
	}

	public DocumentController2 getDocumentController() {
		return documentController;
	}

	/**
	 * Ends the manager on user request. The update checker's result code is reset to 0 unless it
	 * is 3. keepAppAlive is cleared so that onDestroy skips setExitMode(false). Settings are saved
	 * unless the cache-clearing build is active, since its onDestroy deletes the file directory.
	 * After finish(), that same build closes every document the notification manager still lists,
	 * passing false to closeTask.
	 */
	public void exitDocumentManager() {
		UpdateNotifier updateChecker = documentController.updateChecker;
		if (updateChecker.resultCode != 3) {
			updateChecker.resultCode = 0;
		}
		keepAppAlive = false;

		if (!FeatureChecker.getInstance().isJpClearAllCache())
			saveAppState();

		OfficeApp.getInstance().setExitState("true");
		if (FeatureChecker.getInstance().isJpPartnerVersion())
			OfficeApp.getInstance().setJpCanAlertLegalize(true);
		this.overridePendingTransition(0, R.anim.activity_exit);
		if (!OfficeApp.getInstance().isStartModeOne())
			moveTaskToBack(true);
		MultiDocumentManager.getInstance(this).releaseService();
		finish();

		if (FeatureChecker.getInstance().isJpClearAllCache()) {
			List<FileRecord> rememenBers = OfficeApp.getInstance()
					.getNotificationManager().getDocuments();
			for (int i = 0; i < rememenBers.size(); i++) {
				OfficeApp.getInstance().closeTask(
						rememenBers.get(i).filePath, false);
			}
		}
	}

	public boolean isActivityFinishing() {
		return this.isFinishing();
	}

	public void updateLayout(int paramInt, RectF paramRectF,
			String paramString) {
	}

	public String getCurrentTabTag() {
		return this.tabHost.getCurrentTabTag();
	}

	public TabHost getTabHost() {
		return tabHost;
	}

	/**
	 * After the base class opens the item, only the tablet controller gets the event that
	 * refreshes the multi-document view.
	 */
	@Override
	public void openItem(String filePath) {
		super.openItem(filePath);
		if (contentController instanceof DocumentHistoryTabs)
			EventCenter.getInstance().dispatch(null,
					EventId.documentManager_updateMultiDocumentView);
	}

	/** Opens a file that a storage fetched; canTryIntent offers other apps a kind no editor here opens. */
	public void openFile(String path, boolean canTryIntent) {
		DocumentOpener.openFile(this, path, canTryIntent, null, false);
	}

	/**
	 * Tab changes go through the controller's switchTab rather than straight to tabHost.
	 */
	public void setCurrentTab(String tabName) {
		contentController.switchTab(tabName);
	}

	/**
	 * Rebuilds the UI only when the tablet/phone verdict flips. For example, rotating a device
	 * that stays a phone leaves isPadLayout unchanged, so the method returns right after the super
	 * call and nothing is rebuilt.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		boolean oldPad = isPadLayout;
		isPadLayout = WindowUtils.isTablet(this);
		if (oldPad == isPadLayout)
			return;

		OfficeApp.getInstance().trackPageViewNamed("public_switchpadfone");

		// Only the all-documents, browse-folders and cloud-storage tabs are kept across the
		// rebuild. Any other tag, including null, becomes .default.
		String tabTag = tabHost.getCurrentTabTag();
		if (!".alldocument".equals(tabTag)
				&& !".browsefolders".equals(tabTag)
				&& !".cloudstorage".equals(tabTag))
			tabTag = ".default";
		// The keyboard and every custom dialog are dismissed before the views they belong to are
		// removed.
		if (tabHost.findFocus() != null)
			KeyboardUtils.hideKeyboard(tabHost.findFocus());
		CustomDialog.dismissAll();

		// The icon cache and the data plugin are shut down and then set up again with the
		// application context, which outlives the views being replaced.
		IconCache.getInstance().terminate();
		OfficeApp.getInstance().dataPlugin.terminate();
		IconCache.getInstance().context = getApplicationContext();
		OfficeApp.getInstance().dataPlugin.init(
				getApplicationContext());
		ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
		root.removeAllViews();

		// The old controller is destroyed before setupTabs replaces it, and the saved tag is then
		// selected through the new controller.
		contentController.onDestroy();
		setupTabs();
		setCurrentTab(tabTag);
		// On tablets the sliding panel is collapsed, its controller released and sliding disabled.
		if (WindowUtils.isTablet(this)) {
			shrinkSliding(false);
			releaseController();
			setSlidingEnabled(false);
		}

		final String cachedTabTag = tabTag;
		// tabTag is reassigned above, so a final copy is needed for the runnable to capture it.
		// 600 ms later, and only when the rebuild landed on .default, history is flagged for
		// update and the new controller resumes.
		tabHost.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (".default".equals(cachedTabTag)) {
					OfficeApp.getInstance().setDocManagerUpdateHistory(true);
					contentController.onResume();
				}
			}
		}, 600);
	}

	/**
	 * Installs a crash handler for every thread that has none of its own, then starts the session
	 * and prepares the directories before any view exists. setupTabs must come before new
	 * DocumentController2 and before the .default selection. The flags set near the end are used
	 * later by resumeHandler and onResume.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Thread.setDefaultUncaughtExceptionHandler(new DocumentManagerCrashHandler(this));

		OfficeApp.getInstance().startSession();
		OfficeApp.getInstance().enableNetworkStrictMode();
		OfficeApp.getInstance().ensureDocumentDirs();
		// Hardware acceleration is requested on API 11 and above, except on devices that match the
		// vendor check and are not phones.
		if ((!OfficeApp.isSamsungDevice() || WindowUtils.isPhone(this))
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		if (FeatureChecker.getInstance().isJpGooglePlay())
			AnalyticsTracker.trackCampaign(this);
		OfficeApp.getInstance().initForActivity(this);
		DocumentManagerService.setFinishCallback(hideProgressTask);

		setupTabs();
		documentController = new DocumentController2(this);
		tabHost.setCurrentTabByTag(".default");
		handleNewFileIntent();

		// Queues a delete task for a shared-play file unless isRunning already reports its fileMd5
		// id. A missing timespan extra defaults to 0.
		deleteReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String sharedPlayId = intent.getStringExtra("fileMd5");
				long cacheTime = intent.getLongExtra("timespan", 0L);
				String filePath = intent.getStringExtra("sharedplayFilePath");
				if (!fileDeleteQueue.isRunning(sharedPlayId)) {
					fileDeleteQueue.submit(new ShareplayDeleteTask(
							sharedPlayId, filePath, cacheTime));
				}
			}
		};
		IntentFilter deleteIntentFilter = new IntentFilter("SHAREDPLAY_FILE_DEL_ACTION");
		// From API 33 the receiver is registered as not exported, so broadcasts from other apps
		// are not delivered to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(deleteReceiver, deleteIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(deleteReceiver, deleteIntentFilter);

		// Cancels the delete task for the given id. An id for which isRunning is false is ignored.
		cancelDeleteReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String sharedPlayId = intent.getStringExtra("fileMd5");
				if (fileDeleteQueue.isRunning(sharedPlayId)) {
					fileDeleteQueue.cancelTask(sharedPlayId);
				}
			}
		};
		IntentFilter cancelDeleteIntentFilter = new IntentFilter("SHAREDPLAY_FILE_DEL_STOP_ACTION");
		registerReceiver(cancelDeleteReceiver, cancelDeleteIntentFilter);

		// These three flags give the first resumeHandler message and the first onResume their
		// one-time work.
		pendingFirstLoad = true;
		pendingClearState = true;
		firstStartup = true;
		sessionMonitor = new DocumentManagerNfcHandler(this);
		isPadLayout = WindowUtils.isTablet(this);
	}

	/**
	 * Clears update-checker messages 0 to 3 so that none is handled after teardown. It also shuts
	 * down the tab controller, unregisters both receivers and drops the roaming instance. In the
	 * cache-clearing build the file directory is deleted and exit mode is set to true; because
	 * this comes after the keepAppAlive branch, that value wins.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		UpdateNotifier updateChecker = documentController.updateChecker;
		updateChecker.resultHandler.removeMessages(0);
		updateChecker.resultHandler.removeMessages(1);
		updateChecker.resultHandler.removeMessages(2);
		updateChecker.resultHandler.removeMessages(3);
		contentController.onShow();
		contentController.onDestroy();
		if (FeatureChecker.getInstance().isJpSmartBiz()
				|| FeatureChecker.getInstance().isOmsb()) {
			documentController.updateMenuMode(true);
		}
		if (FeatureChecker.getInstance().isJpPartnerVersion())
			OfficeApp.getInstance().setJpCanAlertLegalize(true);
		ClipToCloudHelper.getInstance(this).dispose();
		RoamingManager2.instance = null;
		if (deleteReceiver != null)
			unregisterReceiver(deleteReceiver);
		if (cancelDeleteReceiver != null)
			unregisterReceiver(cancelDeleteReceiver);
		HistoryManager.getInstance(this).onDestroy();
		OfficeApp.getInstance().onDestroyCleanup(this);

		if (keepAppAlive)
			OfficeApp.getInstance().setExitMode(false);
		if (FeatureChecker.getInstance().isJpClearAllCache()) {
			FileUtils.deleteDir(OfficeApp.getInstance()
					.fileDir);
			OfficeApp.getInstance().setExitMode(true);
		}
	}

	/**
	 * The tab controller sees each key first, and the default handling runs only when it returns
	 * false; onKeyUp follows the same order.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (contentController.onKeyDown(keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (contentController.onKeyUp(keyCode, event))
			return true;
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleNewFileIntent();
	}

	/**
	 * Removes the queued tutorial and deferred-resume messages so they do not run while paused. It
	 * then pauses the tab controller, history and sessionMonitor, and on phones dismisses the
	 * multi-document drop list.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		pendingDialogHandler.removeMessages(0);
		resumeHandler.removeMessages(0);

		contentController.onPause();
		WidgetBroadcaster.sendWidgetReload();

		if (mediaController != null)
			mediaController.pause();
		OfficeApp.getInstance().handleWidgetIntent(this, -1);
		HistoryManager.getInstance(this).onPause();

		sessionMonitor.onPause();

		if (WindowUtils.isPhone(this))
			EventCenter.getInstance().dispatch(null,
					EventId.multidoc_dimiss_droplist);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Does not call super, so framework-saved view state is never restored into the views.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
	}

	/**
	 * On each resume the small spinner is hidden, resumeReady goes false for 800 ms and, while no
	 * document is opening, the method looks for a session that ended badly. With no active record,
	 * the first crash mapping entry gets a conflict dialog. With an ACTIVATE record whose process
	 * is gone, the recovery depends on the file type. After that both controllers resume and a
	 * task is queued to run 5000 ms later.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		resumeReady = false;
		tabHost.postDelayed(new Runnable() {
			public void run() {
				resumeReady = true;
			}
		}, 800);

		hideProgress();
		OfficeApp.getInstance().prepareDocumentRoot(this);
		if (adController == null)
			adController = DocumentResumeHandlerFactory
					.create(this);

		DocumentController2 docHost = documentController;
		if (!docHost.opening) {
			FileRecord currentTask = OfficeApp.getInstance()
					.getActiveRecord();
			if (currentTask == null) {
				// Only one path is offered: the first one the HashMap iterator yields, in its
				// unspecified order. After that the .mapping.srl file in the backup directory is
				// deleted.
				HashMap<String, String> crashedFiles = FileUtilsHelper.loadMappingTable();
				if (crashedFiles != null) {
					Iterator<String> filePathIterator = crashedFiles.values().iterator();
					if (filePathIterator.hasNext()) {
						String filePath = filePathIterator.next();
						if (docHost.stateHolder == null)
							docHost.stateHolder = new TempFileSaveHandler(docHost.documentManager);
						docHost.stateHolder.showConflictDialog(filePath);
						// opening follows whether the dialog is actually showing, so later resumes
						// skip the whole check while it is up.
						docHost.opening = docHost.stateHolder.conflictDialogShowing;
						FileUtils.deleteFile(OfficeApp
								.getInstance().backupDir
								+ ".mapping.srl");
					}
				}
			} else {
				// A record still marked ACTIVATE whose pid has no running process is treated as an
				// editor that ended with the file open.
				if (FileRecord.FileStatus2.ACTIVATE == currentTask.fileStatus
						&& !DocUtil.isProcessRunning(
						currentTask.getPid())) {
					String filePath = currentTask.filePath;
					if (currentTask.fileType == FileRecord.FileType.WRITER) {
						if (docHost.stateHolder == null)
							docHost.stateHolder = new TempFileSaveHandler(docHost.documentManager);
						docHost.stateHolder.showConflictDialog(filePath);
						docHost.opening = docHost.stateHolder.conflictDialogShowing;

					} else if (currentTask.fileType == FileRecord.FileType.ET) {
						// A spreadsheet restore is offered only when a newer state file exists and
						// the source file still exists. With no newer state, opening is cleared.
						// If the source file is gone, opening is left as it was.
						if (SpreadsheetCrashGuard.getNewerStateFile(filePath) == null) {
							docHost.opening = false;
						} else {
							File sourceFile = new File(filePath);
							if (sourceFile.exists()) {
								DexPreloader.startPreload();
								FileUtilsHelper.showResumeDialog(
										docHost.documentManager, sourceFile,
										null, new SpreadsheetRestoreCallback(docHost, filePath)).show();
								docHost.opening = true;
							}
						}

					} else if (currentTask.fileType == FileRecord.FileType.PPT) {
						File sourceFile = new File(filePath);
						if (sourceFile.exists()) {
							// Backups are looked up under presentation/io/ in the work directory,
							// named after the path with every slash removed. For example,
							// /sdcard/a.ppt maps to sdcarda.ppt. The check passes if that file
							// exists or if any file matches sdcarda.ppt.encrypt% or sdcarda.ppt-.
							String encryptPath = new StringBuilder()
									.append(OfficeApp.getInstance().getWorkDirectory())
									.append("presentation/io/")
									.append(filePath.replace("/", ""))
									.toString();
							File encryptFile = new File(encryptPath);
							if ((encryptFile.exists())
									|| (FileUtilsHelper.listSortedFiles(new StringBuilder()
											.append(OfficeApp.getInstance().getWorkDirectory())
											.append("presentation/io/")
											.toString(), new StringBuilder()
											.append(filePath.replace("/", ""))
											.append(".encrypt%").toString()).length > 0)
									|| (FileUtilsHelper.listSortedFiles(new StringBuilder()
											.append(OfficeApp.getInstance().getWorkDirectory())
											.append("presentation/io/")
											.toString(), new StringBuilder()
											.append(filePath.replace("/", ""))
											.append("-").toString()).length > 0)) {
								FileUtilsHelper.showResumeDialog(
										docHost.documentManager, sourceFile,
										encryptFile, new PresentationRestoreCallback(docHost, filePath,
												encryptPath)).show();
								docHost.opening = true;
							} else {
								docHost.opening = false;
							}
						}
					}
				}
			}
		}

		adController.onResume();
		contentController.onResume();

		// The package name is required because the inner WorkerThread class shadows the imported
		// one. The delayed task receives the controller.
		unnamed.WorkerThread.postDelayed(new ResumeDelayedTask(docHost),
				(long) 5000);
		// Pending cloud upload callbacks are flushed once, and the flag is then cleared so later
		// resumes skip the flush.
		if (OfficeApp.getInstance().isCallUploadTask()) {
			CloudStorageServiceClient.getInstance(
					docHost.documentManager.getApplicationContext()).uploadPendingCallbacks();
			OfficeApp.getInstance().setCallUploadTask(
					false);
		}

		if (FeatureChecker.getInstance().isJpSmartBiz()
				|| FeatureChecker.getInstance().isOmsb()) {
			docHost.updateMenuMode(false);
		}

		RoamingManager2.getInstance(this);
		if (firstStartup) {
			firstStartup = false;
			if (!OfficeApp.getInstance().isFirstStart()) {
				long sessionTime = OfficeApp.getInstance().getSessionTime();
				OfficeApp.getInstance().trackTiming("app_start_again_time", sessionTime);
			}
		}

		if (mediaController != null)
			mediaController.resume();
		sessionMonitor.onResume();
	}

	/**
	 * Also skips super, so only app settings are persisted and no view state goes into the bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		saveAppState();
	}

	/**
	 * When share play is enabled, a new SharedPlayLocation is created on every start; onResume
	 * resumes it and onPause pauses it. The tutorial message is posted only for a Japanese build
	 * with Japanese UI, when the tutorial has not yet been shown and is not disabled.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (FeatureChecker.getInstance().isJpGooglePlay())
			AnalyticsTracker.startSession(this);

		if (FeatureChecker.isSharePlayEnabled())
			mediaController = new SharedPlayLocation(
					this);
		contentController.onStart();
		if (FeatureChecker.isJapanVersion()
				&& UILanguage.UILanguage_japan == ServerConfig.uiLanguage
				&& OfficeApp.getInstance().isFirstShowTutorial()
				&& !FeatureChecker.getInstance().isTutorialDisabled()) {
			pendingDialogHandler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		contentController.onStop();

		if (FeatureChecker.getInstance().isJpGooglePlay()) {
			AnalyticsTracker.stopSession(this);
		}
		saveAppState();
		OfficeApp.getInstance().onPayPause();
	}

	@Override
	public void onTabChanged(String tabId) {
		contentController.onTabChanged(tabId);
	}

	/**
	 * Each focus gain, not only the first, posts the deferred work 300 ms later: a resumeHandler
	 * message, a dex preload and a new font thread.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			tabHost.postDelayed(new Runnable() {
				@Override
				public void run() {
					resumeHandler.sendEmptyMessage(0);
					DexPreloader.startPreload();
					// This is the inner WorkerThread, so every focus gain starts a separate
					// font-initialization thread.
					final WorkerThread initThread = new WorkerThread();
					initThread.start();
				}
			}, 300);
		}
	}

	/**
	 * Initializes fonts off the UI thread, using the path pair and log directory from
	 * AppEnvironment.
	 */
	final class WorkerThread extends Thread {
		@Override
		public final void run() {
			FontManager2.initialize(AppEnvironment.getPathPair(),
					AppEnvironment.getLogDir());
		}
	}
}
