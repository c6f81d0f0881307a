/*
 * Activity that shows one workbook in a grid. It resolves the document from the launching intent
 * and picks an XLS or XLSX reader by detected format. It keeps tabs, filter screens and the freeze
 * button in step with the active sheet. Toolbar and top-bar buttons go through ClickRouter to
 * ActionBinder actions, and grid gestures arrive through EventInteractive listeners. Saves run
 * saveTo on worker threads and post UI work back; saveNeeded, autoSaving and pendingAction decide
 * what follows a save. With FLAG_ANIM it plays scale animations between the history thumbnail and
 * the full view, and finish ends the whole process.
 */
package jp.velberia.officekdrive.spreadsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.common.beans.AlertDialogBuilder;
import jp.velberia.officekdrive.common.beans.AnimFrameLayout;
import jp.velberia.officekdrive.common.beans.BitmapResult;
import jp.velberia.officekdrive.common.beans.SaveAsDialog;
import jp.velberia.officekdrive.documentmanager.history.GalleryAnimFactory;
import jp.velberia.officekdrive.documentmanager.history.GalleryTopView;
import jp.velberia.officekdrive.spreadsheet.UI.CustomProgressBar;
import jp.velberia.officekdrive.spreadsheet.UI.EvolutionTabsHost;
import jp.velberia.officekdrive.spreadsheet.UI.LoadProgress;
import jp.velberia.officekdrive.spreadsheet.UI.ScreenFactory;
import jp.velberia.officekdrive.spreadsheet.UI.TabButton;
import jp.velberia.officekdrive.spreadsheet.UI.TabsHost;
import jp.velberia.officekdrive.spreadsheet.UI.TouchZoomHandler;
import jp.velberia.officekdrive.spreadsheet.view.BackBoardListener;
import jp.velberia.officekdrive.spreadsheet.view.BackBoardView;
import jp.velberia.officekdrive.spreadsheet.view.CellRange;
import jp.velberia.officekdrive.spreadsheet.view.EventInteractive;
import jp.velberia.officekdrive.spreadsheet.view.GridView;
import jp.velberia.officekdrive.spreadsheet.view.KeyboardHandler;
import jp.velberia.officekdrive.spreadsheet.view.MSODrawingView;
import jp.velberia.officekdrive.spreadsheet.view.ModeController;
import jp.velberia.officekdrive.spreadsheet.view.SelectionView;

import unnamed.ActionBinder;
import unnamed.AppConfig;
import unnamed.FileType;
import unnamed.AppLog;
import unnamed.AutoFilter;
import unnamed.ClickRouter;
import unnamed.DateUtil;
import unnamed.DrawingLayer;
import unnamed.ExpiredDialog;
import unnamed.FileDigest;
import unnamed.FileUtil;
import unnamed.FileUtils;
import unnamed.FilterScreens;
import unnamed.ImageFormat;
import unnamed.SelectionDelegator;
import unnamed.SpreadsheetBook;
import unnamed.WorkbookManager;
import unnamed.XlsReader;
import unnamed.XlsxReader;

/**
 * 电子表格应用程序的主要Activity类。
 * 
 */
public final class Spreadsheet extends ETActivity implements View.OnClickListener,
		View.OnLongClickListener, EventInteractive.SingleTapConfirmedListener,
		EventInteractive.DoubleTapListener {

	/**
	 * 编辑栏目。
	 */
	public View editBar;

	/**
	 * 最高层布局。
	 */
	public RelativeLayout topLayout;

	/**
	 * 选择视图。
	 */
	public SelectionView selectionView;

	/**
	 * 工作表标签栏。
	 */
	public EvolutionTabsHost tabsHost;

	/**
	 * 顶栏返回按钮。
	 */
	public ImageButton backButton;

	/**
	 * 视图布局。
	 */
	public RelativeLayout viewLayout;

	/**
	 * 拆分窗口视图。
	 */
	public ScreenFactory screenFactory;

	/**
	 * 主视图。
	 */
	public FrameLayout mainView;

	/**
	 * 后台框视图。
	 */
	public BackBoardView backBoard;

	/**
	 * 网格视图
	 */
	public GridView gridView;

	/**
	 * 网格视图的事件交互处理程序
	 */
	private EventInteractive eventHandler;

	/**
	 * 保存键的LinearLayout。
	 */
	public LinearLayout saveLayout;

	/**
	 * 撤销的LinearLayout。
	 */
	public LinearLayout undoLayout;

	/**
	 * 重复的LinearLayout。
	 */
	public LinearLayout redoLayout;

	/**
	 * 另存为键的LinearLayout。
	 */
	private LinearLayout saveAsLayout;

	/**
	 * 排序降序键的LinearLayout。
	 */
	private LinearLayout sortDescendLayout;

	/**
	 * 排序升序键的LinearLayout。
	 */
	private LinearLayout sortAscendLayout;

	/**
	 * 过滤键的LinearLayout。
	 */
	private LinearLayout filterLayout;

	/**
	 * 调用工具栏按钮的ImageButton。
	 */
	public ImageButton toolbarCallButton;

	/**
	 * 工具栏。
	 */
	public LinearLayout toolbar;

	/**
	 * 顶栏。
	 */
	private FrameLayout topBarFrame;

	/**
	 * 冻结键按钮。
	 */
	private LinearLayout freezeLayout;

	/**
	 * 退出折叠状态的按钮。
	 */
	public ImageButton leaveCollapsingButton;

	/**
	 * 折叠标签栏的按钮。
	 */
	private Button collapsingButton;

	/**
	 * 分屏模式下的返回按钮。
	 */
	public ImageButton screenBackButton;

	/**
	 * 搜索键按钮。
	 */
	private LinearLayout searchLayout;

	/**
	 * 全屏键按钮。
	 */
	private LinearLayout fullscreenLayout;

	/**
	 * 缩放/触碰处理程序。
	 */
	public TouchZoomHandler touchHandler;

	/**
	 * 加载进度。
	 */
	public LoadProgress progressObservable;

	/**
	 * 加载进度条。
	 */
	CustomProgressBar progressBar;

	/**
	 * 上下文。
	 */
	public Context context;

	/**
	 * 代理按钮监听器。
	 */
	private ClickRouter clickRouter;

	/**
	 * 按钮动作绑定器。
	 */
	public ActionBinder actionBinder;

	/**
	 * 过滤的图片资源。
	 */
	private Drawable filterDrawable;

	/**
	 * 已选择过滤的图片资源。
	 */
	private Drawable filterDrawableHi;

	/**
	 * 工具栏按钮的图片资源。
	 */
	public Drawable toolbarDrawable;

	/**
	 * 工具栏弹出时的图片资源。
	 */
	public Drawable toolbarDrawableHi;

	/**
	 * 打开的文件路径。
	 */
	String filePath;

	/**
	 * 自动筛选的视图。
	 */
	private FilterScreens filterHolder;

	/**
	 * 加载中遮罩布局。
	 */
	private LinearLayout loadingLayout;

	/**
	 * 模式控制器。
	 */
	public ModeController modeController;

	/**
	 * Layout inflater taken from the system service in onCreate. The dialog builders below use it,
	 * so they only work after onCreate.
	 */
	LayoutInflater inflater;

	/**
	 * Set by onFileLoaded for XLSX files. loadWorkbook releases its signal, and onDestroy drops
	 * the reference.
	 */
	private XlsxReader xlsxLoader = null;

	private InputStream unusedStream = null;

	/**
	 * 是否在保存后退出。
	 */
	public boolean saveNeeded = false;

	boolean pendingFlag = false;
	boolean interactive = true;

	/**
	 * Created in onCreate and given to the grid as its keyboard listener.
	 */
	private KeyboardHandler keyboardListener = null;

	/**
	 * True while the document is a copy of a bundled template. save() then routes to the save-as
	 * dialog, and the first successful saveTo clears it and disables the save button.
	 */
	boolean newDocument = false;

	/**
	 * Extensions passed to the save-as dialog; the only entry is the lower-case XLS extension with
	 * a leading dot.
	 */
	private static final String[] supportedExtensions = {
			"." + FileType.XLS.toString().toLowerCase(),
			};

	/**
	 * Callbacks handed to the XLSX and XLS readers in onFileLoaded, and the file-info provider for
	 * the save-as dialog.
	 */
	private XlsxReader.Callback xlsxCallback = (new XlsxLoadCallback(this));

	/**
	 * When true, saveTo writes nothing and shows the encrypted-save prompt instead; the prompt
	 * clears the flag before it retries.
	 */
	boolean encryptedSave = false;
	final Object passwordLock = new Object();
	String password = "";

	private final XlsReader.Callback xlsCallback = new XlsLoadCallback(
			this);
	private SaveAsDialog.FileInfoProvider dialogCallback = (new SaveAsCallback(this));

	GalleryTopView galleryTopView;
	/**
	 * Thumbnail behind galleryTopView, refreshed by updateGalleryImage;
	 * EnterAnimationBitmapReleaser releases it through BitmapStore.
	 */
	BitmapResult galleryBitmap = null;

	/**
	 * Callback from the save-as dialog; it runs once on the UI thread after a successful saveTo
	 * and is then cleared.
	 */
	Runnable pendingAction = null;
	/**
	 * True on the save-as path and false on a plain save. saveTo records history only when it is
	 * true, and the exit checks skip the digest confirmation when it is true.
	 */
	boolean autoSaving = false;
	/**
	 * Factory for the enter animation; EnterAnimationStarter and EnterAnimationLayoutKeeper do
	 * nothing while it is null.
	 */
	GalleryAnimFactory animFactory = new EnterAnimFactory(this);
	/**
	 * Receives message 0 five seconds after a tap or double tap in mode 2 shows screenBackButton.
	 */
	private Handler hideHandler = new ScreenBackHandler(this);
	/**
	 * Worker threads send it 1 before saveTo and 0 after, whether or not the save succeeds.
	 */
	public Handler uiHandler = new ProgressHandler(this);
	/**
	 * Factory for the exit animation's start rectangle and scale animation, used by
	 * playExitAnimation.
	 */
	GalleryAnimFactory galleryAnim = new ExitAnimFactory(
			this);
	/**
	 * onConfigurationChanged passes the new orientation to each entry; onCreate adds the back
	 * board.
	 */
	private ArrayList<OrientationListener> orientationListeners = new ArrayList<OrientationListener>();

	/**
	 * 处理从其他Activity传递来的数据
	 */
	private void loadIntentDocument() {
		// The document comes from the first source present: the intent's data URI, the stream
		// extra of an ACTION_SEND, or the ActionType and ActionValue extras.
		Intent intent = getIntent();
		Uri uri = intent.getData();
		String type = intent.getType();
		Bundle bundle = intent.getExtras();

		boolean fromEmail = false;
		if (uri != null) {
			// This local filePath shadows the field, which changes only when the URI resolves to a
			// path. fromEmail only selects the error text shown below.
			String filePath = IntentUriResolver.resolvePath(uri, type, getContentResolver());
			fromEmail = IntentUriResolver.isFromMail(uri);
			if (filePath != null)
				this.filePath = filePath;
		} else if (bundle != null
				&& Intent.ACTION_SEND.equals(intent.getAction())) {
			uri = (Uri) bundle.get(Intent.EXTRA_STREAM);
			String filePath = IntentUriResolver.resolvePath(uri, type, getContentResolver());
			fromEmail = IntentUriResolver.isFromMail(uri);
			if (filePath != null)
				this.filePath = filePath;
		} else if (bundle != null) {
			// ActionType must be present in this branch, since equals is called on it. ActionValue
			// is used directly as the path; for NewDocument it is an asset path.
			String actionType = bundle
					.getString("jp.velberia.officekdrive.spreadsheet.ActionType");
			String path = bundle.getString("jp.velberia.officekdrive.spreadsheet.ActionValue");
			this.filePath = path;

			// A new document is copied from the asset into the temp dir under the localized
			// new-document name, keeping the asset's extension. The save button is enabled at once
			// so the copy can be saved.
			if (actionType.equals("jp.velberia.officekdrive.spreadsheet.NewDocument")) {
				newDocument = true; // new document
				saveLayout.setEnabled(true);
				saveLayout.findViewById(R.id.et_main_toolbar_save_btn).setEnabled(true);
				InputStream is = null;
				DataOutputStream os = null;
				try {
					is = OfficeApp.getInstance().getAssets()
							.open(path);
					String savePath = OfficeApp.getInstance().tempDir;
					// Example: asset path a/b.xls gives b.xls, which becomes the new-document name
					// plus .xls.
					String fileName = path.substring(path
							.lastIndexOf(File.separator) + 1);
					fileName = getText(R.string.writer_new_document_name)
							.toString() + "." + FileUtil.getExtension(fileName);
					File tempFile = new File(savePath, fileName);
					FileUtils.prepareFile(tempFile.getPath());
					os = new DataOutputStream(
							new BufferedOutputStream(
									new FileOutputStream(tempFile)));
					// Copies in 1024-byte chunks until read returns -1 at end of stream.
					int len = 0;
					byte[] buffer = new byte[1024];
					while ((len = is.read(buffer, 0, 1024)) != -1) {
						os.write(buffer, 0, len);
					}
					os.flush();
					os.close();
					is.close();
					filePath = tempFile.getPath();
				} catch (Exception e) {
					// A failed copy leaves filePath null, which leads to the error toast below.
					filePath = null;
				} finally {
					try {
						if (os != null)
							os.close();
					} catch (Exception e) {
					}
					try {
						if (is != null)
							is.close();
					} catch (Exception e) {
					}
				}
			}
		}
		boolean isFileSupported;
		// Opening needs a supported spreadsheet path and an existing file. fileSignature stores
		// the digest taken at open, which isModified compares against later.
		if (filePath != null) {
			isFileSupported = OfficeApp.getInstance()
					.isSpreadsheetFile(filePath);
			File file = new File(filePath);
			if (file.exists() && isFileSupported) {
				OfficeApp.getInstance().logEvent(
						AnalyticsEvent.FileInfo_FileSize.toString() + ":"
								+ file.length());
				fileSignature = FileDigest.compute(filePath);

				openDocument(filePath);
				return;
			}
		} else {
			isFileSupported = false;
		}
		// The error toast appears when no path was found or a supported path is missing. An
		// unsupported path returns without any message.
		if (filePath == null || isFileSupported) {
			if (fromEmail) {
				Toast.makeText(
						getApplicationContext(),
						this.getText(R.string.loadDocumentErrorFromMail),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(),
						this.getText(R.string.loadDocumentError),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Clears WorkbookManager's cache; the method is static, so no activity instance is needed.
	 */
	public static void clearCache() {
		WorkbookManager.getInstance().clearCache();
	}

	/**
	 * Renders the grid into a bitmap the size of the screen minus 40 dp and stores it as
	 * filePath's thumbnail. Example: a 480 x 800 screen at density 1.5 gives a 480 x 740 bitmap.
	 */
	final void saveThumbnail() {
		String filePath = Spreadsheet.this.filePath;
		int w = DateUtil.getScreenWidth(context);
		int h = DateUtil.getScreenHeight(context)
				- (int) (40 * OfficeApp.density);
		Bitmap bitmap = gridView.exportBitmap(w, h);
		if (bitmap == null) {
			return;
		}
		OfficeApp.getInstance().saveThumbnail(filePath, bitmap);
		// The bitmap is recycled as soon as OfficeApp.saveThumbnail returns, so nothing may keep
		// it past that call.
		bitmap.recycle();
	}

	/**
	 * Digest of the file taken when loadIntentDocument opened it; it stays null if no file was
	 * opened there.
	 */
	private String fileSignature;

	/**
	 * True only when both the path and the open-time digest exist and the current digest differs.
	 * A save that rewrites the opened file therefore normally makes it true.
	 */
	final boolean isModified() {
		boolean isModified = false;
		if (this.filePath != null) {
			String currentSignature = FileDigest
					.compute(this.filePath);
			if (this.fileSignature != null) {
				if (!this.fileSignature.equals(currentSignature)) {
					isModified = true;
				}
			}
		}
		return isModified;
	}

	/**
	 * Built on first use and reused afterwards; showSaveAsDialog does nothing while the dialog is
	 * showing.
	 */
	private SaveAsDialog saveAsDialog;

	/**
	 * 弹出另存为对话框并且绑定对应的处理程序。
	 */
	private void showSaveAsDialog() {
		if (saveAsDialog == null || !saveAsDialog.isShowing()) {
			if (saveAsDialog == null) {
				saveAsDialog = new SaveAsDialog(
						this, dialogCallback, supportedExtensions);
			}
			// onSave sets autoSaving so saveTo records history, keeps the dialog's callback in
			// pendingAction, reloads the grid 500 ms later, and runs the write on its own thread.
			saveAsDialog.setOnSaveListener(new SaveAsDialog.OnSaveListener() {
				@Override
				public void onSave(final String path, Runnable callback) {
					autoSaving = true;
					pendingAction = callback;

					gridView.postDelayed(new Runnable() {
						@Override
						public void run() {
							gridView.reloadSheet();
							gridView.postInvalidate();
						}
					}, 500);

					new Thread(new Runnable() {
						@Override
						public void run() {
							// exitAfterSave runs only after a successful write, still on this
							// worker thread; it posts its own UI work.
							uiHandler.sendEmptyMessage(1);
							if (saveTo(path)) {
								exitAfterSave();
							}
							uiHandler.sendEmptyMessage(0);
						}
					}).start();
				}
			});
			saveAsDialog.show();
		}
	}

	/**
	 * Sets the WorkbookManager lock flag; unlockScreen clears it again.
	 */
	public static void lockScreen() {
		WorkbookManager.getInstance().setLocked(true);
	}

	public static void unlockScreen() {
		WorkbookManager.getInstance().setLocked(false);
	}

	/**
	 * 更新gallery的图片，保证其和当前文档保持一致。
	 */
	private void updateGalleryImage() {
		// Needs filePath to be set. The BitmapResult stays in galleryBitmap so it can be released
		// later.
		galleryBitmap = OfficeApp.loadThumbnail(filePath);
		galleryTopView.setBackgroundDrawable(new BitmapDrawable(
				galleryBitmap.getBitmap()));
	}

	/**
	 * 计算出动画的初始偏移位置。
	 */
	final float computeAnimOffset() {
		// 5 px plus 40 dp, plus another 53 dp while the edit toolbar is popped. At density 2 this
		// gives 85, or 191 with the toolbar popped.
		return 5 + 40 * DateUtil.getDensity(this)
				+ (OfficeApp.getInstance().isEditToolbarPopped() ? 53
						* DateUtil.getDensity(this) : 0);
	}

	/**
	 * 结束加载进度。
	 */
	void finishProgress() {
		// Flushes the observable before dropping it; once it is null, isInputReady no longer waits
		// on progress.
		if (progressObservable != null) {
			progressObservable.flush();
		}
		progressObservable = null;
	}

	/**
	 * 开始显示加载进度。
	 */
	void startProgress(int total) {
		// A new LoadProgress for total steps replaces any earlier one and is attached before the
		// bar shows. isInputReady stays false until it finishes.
		progressObservable = new LoadProgress(total);
		progressBar.setChangedObservable(progressObservable);
		progressBar.show();
	}

	/**
	 * 把加载完成的工作簿显示到网格视图中。
	 */
	void loadWorkbook(SpreadsheetBook workbook) {
		// A null workbook does nothing. The loaders' signals are released only after
		// WorkbookManager has opened the workbook on the grid.
		if (workbook != null) {
			WorkbookManager.getInstance().open(workbook, gridView, context);
			if (xlsLoader != null)
				xlsLoader.getSignal().release();
			if (xlsxLoader != null)
				xlsxLoader.getSignal().release();
		}
	}

	/**
	 * 播放从历史缩略图进入文档的动画。
	 */
	void playEnterAnimation(Runnable callback) {
		// Rect and offset are computed now on the calling thread; the start itself is posted so it
		// runs later on the overlay's UI thread.
		Rect rect = OfficeApp.getHistoryThumbRect(this, filePath);
		float offset = computeAnimOffset();
		galleryTopView.post(new EnterAnimationStarter(this, rect, offset, callback));
	}

	/**
	 * 为每个工作表创建标签按钮。
	 */
	ArrayList<TabsHost.TabInfo> createTabs() {
		// Returns null when no workbook is open, otherwise one tab per sheet in sheet order. Only
		// the first tab is built with false, and the tab whose index matches the active sheet is
		// marked selected.
		SpreadsheetBook workBook = WorkbookManager.getInstance().getWorkbook();
		ArrayList<TabsHost.TabInfo> tabs;
		if (workBook == null) {
			tabs = null;
		} else {
			tabs = new ArrayList<TabsHost.TabInfo>();
			for (int i = 0; i < workBook.getSheetCount(); i++) {
				TabButton button;
				if (i == 0) {
					button = new TabButton(context, false);
				} else {
					button = new TabButton(context, true);
				}
				button.setText(workBook.getSheetName(i));
				button.setOnClickListener(new SheetTabClickListener(this, i));
				tabs.add(new TabsHost.TabInfo(button, workBook.getActiveSheetIndex() == i));
			}
		}
		return tabs;
	}

	/**
	 * 把工作簿保存到指定路径。
	 * 
	 * @param path
	 *            保存路径
	 * @return 保存成功时为true
	 */
	boolean saveTo(final String path) {
		// Runs on worker threads, so UI changes are posted, and it returns true only when
		// WorkbookManager wrote the file. With encryptedSave set it writes nothing, shows the
		// prompt on the UI thread and returns false.
		boolean success = false;
		if (encryptedSave) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showEncryptedSavePrompt(path);
				}
			});
		} else if (WorkbookManager.getInstance().save(path)) {
			// Later saves, thumbnails and the exit animation's thumbnail rect all use the new
			// path.
			filePath = path;
			saveThumbnail();
			if (autoSaving) {
				OfficeApp.getInstance().addToHistory(path);
			}
			if (newDocument) {
				// Once the template copy has been saved, the save button is disabled and
				// newDocument no longer forces the save-as dialog.
				saveLayout.post(new Runnable() {
					@Override
					public void run() {
						saveLayout.setEnabled(false);
						saveLayout.findViewById(R.id.et_main_toolbar_save_btn).setEnabled(false);
					}
				});
				newDocument = false;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// pendingAction runs at most once and is then cleared, so a later save does
					// not repeat it.
					if (pendingAction != null) {
						pendingAction.run();
						pendingAction = null;
					}
				}
			});
			success = true;
		}
		return success;
	}

	/**
	 * 获取一个布尔值，它用于解析来自Intent的配置。
	 * 
	 * @param name
	 *            标志的名称
	 * @return 假定表示的布尔值，否则为false
	 */
	final boolean getBoolExtra(String name) {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Bundle.getBoolean returns false for a missing key, so a missing flag and a false
			// flag look the same.
			return bundle.getBoolean(name);
		}
		return false;
	}

	/**
	 * True when a file exists at the cache path that OfficeApp derives from filePath.
	 */
	boolean hasCachedCopy() {
		String path = OfficeApp.getInstance().getCachePath(filePath);
		return new File(path).exists();
	}

	/**
	 * 切换到另一个电子表格。
	 * 
	 * @param index
	 *            新电子表格的索引
	 */
	final void switchSheet(int index) {
		// Nothing happens when the tab is already selected or no workbook is open.
		int selectedIndex = tabsHost.getSelectedIndex();
		if (selectedIndex == index)
			return;
		SpreadsheetBook workBook = WorkbookManager.getInstance().getWorkbook();
		if (workBook == null)
			return;
		// 类型2为图表工作表
		if (workBook.getSheetType(index) == 2) {
			Toast.makeText(getApplicationContext(),
					this.getText(R.string.unsupportchart), Toast.LENGTH_SHORT)
					.show();
		} else {
			// The workbook's active sheet changes before the grid loads it. clearFilter resets
			// filterActive, so refreshFilter then adds the new sheet's filter screens instead of
			// keeping the old ones.
			workBook.setActiveSheet(index);
			gridView.setSheet(index, workBook);
			gridView.notifyRefresh();
			tabsHost.setSelected(index);
			clearFilter();
			refreshFilter();
			refreshFreeze();
		}
	}

	/**
	 * Shows the background layout and the main view that onCreate hides.
	 */
	void showMainView() {
		((LinearLayout) findViewById(R.id.et_allViewBg)).setVisibility(View.VISIBLE);
		mainView.setVisibility(View.VISIBLE);
	}

	void postMainViewDelay() {
		// MainViewDelayTask is posted to the main view 500 ms later.
		mainView.postDelayed(new MainViewDelayTask(this), 500L);
	}

	/**
	 * 提示不支持该文档的加密方式。
	 */
	void showUnsupportedEncryptionDialog() {
		// The dialog is non-cancelable, so back reaches only the key listener, which sends the OK
		// button through onClick.
		Dialog dialog = new Dialog(this, R.style.Theme_TranslucentDlg);
		View view = inflater.inflate(R.layout.custom_decrypt_notsupporttype_dialog, null);
		view.findViewById(R.id.dialog_bg).setBackgroundDrawable(
				OfficeApp.getInstance().imageLoader.getDialogBackground());
		dialog.setContentView(view);
		dialog.setCancelable(false);
		((TextView) view.findViewById(R.id.file_path)).setText(filePath);
		View okButton = view.findViewById(R.id.ok_btn);
		okButton.setOnClickListener(new UnsupportedEncryptionOkListener(this, dialog));
		dialog.setOnKeyListener(new UnsupportedEncryptionKeyListener(this, okButton));
		dialog.show();
	}

	/**
	 * 提示输入的密码错误。
	 */
	void showWrongPasswordDialog() {
		// Also non-cancelable; its key listener consumes only search, leaving the OK listener to
		// close it.
		Dialog dialog = new Dialog(this, R.style.Theme_TranslucentDlg);
		View view = inflater.inflate(R.layout.writer_decrypt_errorkey_dialog, null);
		view.findViewById(R.id.dialog_bg).setBackgroundDrawable(
				OfficeApp.getInstance().imageLoader.getDialogBackground());
		dialog.setContentView(view);
		dialog.setCancelable(false);
		((TextView) view.findViewById(R.id.file_path)).setText(filePath);
		view.findViewById(R.id.ok_btn).setOnClickListener(new WrongPasswordOkListener(this, dialog));
		dialog.setOnKeyListener(new WrongPasswordKeyListener(this));
		dialog.show();
	}

	/**
	 * 弹出密码输入对话框。
	 */
	void showPasswordDialog() {
		Dialog dialog = new Dialog(this, R.style.Theme_TranslucentDlg);
		View view = inflater.inflate(R.layout.writer_decrypt_input_dialog, null);
		view.findViewById(R.id.dialog_bg).setBackgroundDrawable(
				OfficeApp.getInstance().imageLoader.getDialogBackground());
		dialog.setContentView(view);
		// The dialog's original soft input mode is read before switching to adjust-pan, and
		// SoftInputModeRestorer receives it for the dismiss.
		int softInputMode = dialog.getWindow().getAttributes().softInputMode;
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		dialog.setOnDismissListener(new SoftInputModeRestorer(this, dialog, softInputMode));
		((TextView) view.findViewById(R.id.file_path)).setText(filePath);
		EditText input = (EditText) view.findViewById(R.id.passwd_input);
		((CheckBox) view.findViewById(R.id.display_check))
				.setOnCheckedChangeListener(new ShowPasswordListener(this, input));
		view.findViewById(R.id.ok_btn).setOnClickListener(new PasswordOkListener(this, input, dialog));
		View cancelButton = view.findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(new PasswordCancelListener(this, dialog));
		dialog.setOnKeyListener(new PasswordDialogKeyListener(this, cancelButton));
		dialog.show();
	}

	/**
	 * 保存完成后，如需退出则退出Activity。
	 */
	void exitAfterSave() {
		// Acts only when saveNeeded, which confirmExit sets. If the digest changed and this was
		// not a save-as, OfficeApp may ask first: when confirmSaveAction returns false the
		// activity exits at once; otherwise exit is left to the runnable passed in. Every exit is
		// posted to the UI thread because this runs on the save thread.
		if (isModified() && !autoSaving && saveNeeded) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!OfficeApp.getInstance().confirmSaveAction(
							Spreadsheet.this,
							filePath,
							new Runnable() {
								@Override
								public void run() {
									exitActivity();
								}
							})) {
						exitActivity();
					}
				}
			});
		} else if (saveNeeded) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					exitActivity();
				}
			});
		}
	}

	/**
	 * 播放返回历史缩略图的退出动画，结束后关闭Activity。
	 */
	void playExitAnimation() {
		// The overlay is hidden and its image reloaded from the saved thumbnail first. 100 ms
		// later it is placed at the exit animation's start rect and shown over the hidden main
		// view, toolbar and back board, and then it scales.
		final Rect rect = OfficeApp.getHistoryThumbRect(Spreadsheet.this, filePath);
		final float offset = computeAnimOffset();
		galleryTopView.setVisibility(View.INVISIBLE);
		updateGalleryImage();
		mainView.postDelayed(new Runnable() {
			@Override
			public void run() {
				Rect rect2 = galleryAnim.getTargetRect(rect, (int) offset);
				galleryTopView.layout(rect2.left, rect2.top,
						rect2.right, rect2.bottom);
				galleryTopView.setVisibility(View.VISIBLE);
				mainView.setVisibility(View.INVISIBLE);
				if (toolbar.getVisibility() == View.VISIBLE) {
					toolbar.setVisibility(View.INVISIBLE);
				}
				if (backBoard.getVisibility() == View.VISIBLE) {
					backBoard.setVisibility(View.INVISIBLE);
				}

				if (galleryAnim != null) {
					ScaleAnimation animation = galleryAnim.createAnimation(rect,
							(int) offset);
					galleryTopView.startAnimation(animation);
					galleryTopView
							.setOnGalleryTopAnimationListener(new GalleryTopView.AnimationListener() {
								@Override
								public void onAnimationEnd() {
									// At the end the overlay snaps to the thumbnail rect, and
									// finish runs 200 ms later.
									galleryTopView.post(new Runnable() {
										@Override
										public void run() {
											galleryTopView.layout(rect.left,
													rect.top, rect.right,
													rect.bottom);
										}
									});

									galleryTopView.postDelayed(new Runnable() {
										@Override
										public void run() {
											finish();
										}
									}, 200L);
								}
							});
				}
			}
		}, 100L);
	}

	/**
	 * 根据当前工作表刷新自动筛选状态。
	 */
	public void refreshFilter() {
		// A new FilterScreens is built on each call from the current filter. The branches act only
		// on a change: a filter that disappears removes the screens and restores the button image,
		// and a new filter adds them. A filter that stays active keeps its old screens, and
		// analytics is logged only on a change.
		AutoFilter filter = WorkbookManager.getInstance().getFilter();
		this.filterHolder = new FilterScreens(this, filter);

		if (filter == null) {
			if (filterActive) {

				OfficeApp.getInstance().logEvent(
						AnalyticsEvent.function_filter_off
								.toString());
				screenFactory.removeAll();
				filterActive = false;
				filterLayout.findViewById(R.id.et_main_toolbar_filter_btn).setBackgroundDrawable(
						filterDrawable);
			}
			return;
		}

		if (!filterActive) {
			OfficeApp.getInstance().logEvent(
					AnalyticsEvent.function_filter_on
							.toString());
			for (ScreenFactory.ScreenItem item : this.filterHolder
					.getScreens()) {
				screenFactory.addItem(item);
			}

			filterActive = true;
			filterLayout.findViewById(R.id.et_main_toolbar_filter_btn).setBackgroundDrawable(
					filterDrawableHi);
		}
	}

	/**
	 * Unlike refreshFilter, this always resets, logs nothing, and reloads the button image from
	 * resources instead of using filterDrawable.
	 */
	public void clearFilter() {
		screenFactory.removeAll();
		filterActive = false;
		filterLayout.findViewById(R.id.et_main_toolbar_filter_btn)
				.setBackgroundDrawable(
						this.getResources().getDrawable(
								R.drawable.et_main_filter_selector));
	}

	/**
	 * 启用过滤器的状态。
	 */
	private boolean filterActive;

	/**
	 * The button image follows WorkbookManager's freeze state; an analytics event is logged on
	 * every call, not only on a change.
	 */
	public void refreshFreeze() {
		if (WorkbookManager.getInstance().isFrozen()) {
			OfficeApp.getInstance().logEvent(
					AnalyticsEvent.function_freeze_on.toString());
			freezeLayout.findViewById(R.id.et_main_toolbar_freeze_btn)
					.setBackgroundDrawable(
							this.getResources().getDrawable(
									R.drawable.et_main_freez_selector_hi));
		} else {
			OfficeApp.getInstance().logEvent(
					AnalyticsEvent.function_freeze_off.toString());
			freezeLayout.findViewById(R.id.et_main_toolbar_freeze_btn)
					.setBackgroundDrawable(
							this.getResources().getDrawable(
									R.drawable.et_main_freez_selector));
		}
	}

	/**
	 * 显示加载布局。
	 */
	public void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏加载布局。
	 */
	public void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * False while the loading overlay shows. Otherwise it is true when no progress is tracked, and
	 * after that only once the tracked progress has finished.
	 */
	public boolean isInputReady() {
		if (loadingLayout.getVisibility() == View.VISIBLE) {
			return false;
		}
		if (progressObservable == null) {
			return true;
		}
		return progressObservable.isFinished();
	}

	/**
	 * 弹出一个提示信息，提示用户选择退出还是保存退出。
	 */
	public void confirmExit() {
		// saveNeeded is set first so that a save started from this dialog exits afterwards through
		// exitAfterSave; Cancel clears it again.
		saveNeeded = true;
		if (WorkbookManager.getInstance().hasUnsavedChanges()) {
			new AlertDialogBuilder(this,
					AlertDialogBuilder.DialogStyle.alert)
					.setTitleText(getResources().getString(R.string.save))
					.setMessageText(getResources().getString(R.string.isSaveOrNot))
					.setPositiveButton(getResources().getString(R.string.save),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									// In the free version without the "pay_s" feature, the expired
									// dialog shows instead of saving. When it closes, confirmExit
									// runs again only if the feature has become usable.
									if(OfficeApp.getInstance().isFreeVersion() &&!OfficeApp.getInstance().canUseFeature(
											"pay_s")) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												OfficeApp.getInstance().showExpiredDialog(Spreadsheet.this, new ExpiredDialog.ExpiredDialogListener() {
													@Override
													public void onClosed() {
														if(OfficeApp.getInstance().canUseFeature(
																"pay_s")) {
															confirmExit();
														}
													}
												});
											}
										});
									} else {
										save();
									}
								}
							})
					.setNeutralButton(getResources().getString(R.string.unsave),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									exitActivity();
								}
							})
					.setNegativeButton(getResources().getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									saveNeeded = false;
								}
							}).show();
		} else if (isModified() && !autoSaving && saveNeeded) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!OfficeApp.getInstance().confirmSaveAction(
							Spreadsheet.this, filePath,
							new Runnable() {

								@Override
								public void run() {

									exitActivity();
								}
							})) {
						exitActivity();
					}
				}
			});
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					exitActivity();
				}
			});
		}
	}

	/**
	 * 执行另存为操作。
	 */
	public void saveAs() {
		OfficeApp.getInstance().logEvent(
				AnalyticsEvent.function_saveas.toString());
		// Save-as needs the current file to exist; otherwise a toast shows and no dialog opens.
		File file = new File(filePath);
		if (!file.exists()) {
			Toast.makeText(context,
					context.getString(R.string.sdcard_umount_saveDeny),
					Toast.LENGTH_SHORT).show();
		} else {
			showSaveAsDialog();
		}
	}

	/**
	 * 退出Activity并播放退出动画。
	 */

	public void exitActivity() {
		// Without FLAG_ANIM, finish is called at once and nothing else runs.
		if (!getBoolExtra("FLAG_ANIM")) {
			finish();
			return;
		}
		// With the flag set, the whole view background hides and the exit animation starts 500 ms
		// later.
		LinearLayout l=((LinearLayout) findViewById(R.id.et_allViewBg));

		l.setVisibility(View.GONE);

		viewLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				playExitAnimation();
			}
		}, 500L);

	}

	@Override
	public void onFileLoaded(String fileName) {
		// The detected format picks the reader, and the reader is stored so loadWorkbook can
		// release its signal. Any other format shows a toast and finishes the activity.
		ImageFormat fileFormat = FormatDetector.detect(fileName);
		if (ImageFormat.XLS == fileFormat) {
			xlsLoader = LoaderFactory.loadXls(
					fileName, xlsCallback
					);
			OfficeApp.getInstance().logEvent(
					AnalyticsEvent.OpenDocument_Xls.toString());
		} else if (ImageFormat.XLSX == fileFormat) {
			xlsxLoader = LoaderFactory.loadXlsx(fileName,
					xlsxCallback);
			OfficeApp.getInstance().logEvent(
					AnalyticsEvent.OpenDocument_Xlsx.toString());
		} else {
			Toast.makeText(
					context,
					context.getString(R.string.documentmanager_nosupport),
					Toast.LENGTH_SHORT).show();
			OfficeApp.getInstance().logEvent(
					AnalyticsEvent.OpenDocument_Unknow.toString());
			finish();
		}
	}

	/**
	 * While a search runs, the grid takes no input.
	 */
	public void onSearchStart() {
		gridView.setInputLocked(true);
	}

	/**
	 * The search is over: the grid takes input again and shows the cell found.
	 */
	public void onSearchFinish() {
		gridView.setInputLocked(false);
		gridView.notifyRefresh();
		gridView.postInvalidate();
	}

	/**
	 * saveTo shows this on the UI thread. Save clears encryptedSave before calling saveTo again,
	 * so the second call writes the file instead of prompting again. Cancel clears saveNeeded, so
	 * no exit follows.
	 */
	public void showEncryptedSavePrompt(final String path) {
		new AlertDialogBuilder(this,
				AlertDialogBuilder.DialogStyle.alert)
				.setTitleText(getResources().getString(R.string.save))
				.setMessageText(getResources().getString(R.string.notsupportencryptsave))
				.setPositiveButton(getResources().getString(R.string.save),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								encryptedSave = false;
								if (saveTo(path)) {
									exitAfterSave();
								}
							}
						})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								saveNeeded = false;
							}
						}).show();
	}

	/**
	 * Runnable that passes a loaded workbook to the outer activity's loadWorkbook; a null workbook
	 * is ignored there.
	 */
	final class WorkbookLoader implements Runnable {
		private Spreadsheet owner = Spreadsheet.this;
		private SpreadsheetBook workbook = null;

		public WorkbookLoader(SpreadsheetBook book) {
			this.workbook = book;
		}

		@Override
		public void run() {
			AppLog.info("Load HSSFWorkbook ... ");
			owner.loadWorkbook(workbook);
		}
	}

	/**
	 * 添加一个新的电子表格到工作本中。
	 * 
	 * @param name
	 *            新的电子表格的名称
	 */
	public void addSheet(String name) {
		// The new sheet is appended, so its index is the count minus one. Example: with three
		// sheets it becomes index 3, and the grid switches to it.
		SpreadsheetBook workBook = WorkbookManager.getInstance().getWorkbook();
		if (workBook == null)
			return;
		workBook.addSheet(name);
		switchSheet(workBook.getSheetCount() - 1);
	}

	@Override
	public void finish() {

		// Killing the process also drops all in-memory state, and anything scheduled for later
		// than 500 ms never runs.
		super.finish();

		// 关闭后结束整个进程
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, 500);
	}

	/**
	 * 冻结或取消冻结窗格。
	 */
	public void freeze() {
		// Toggles the freeze: an existing freeze is removed. Otherwise the split is derived from
		// the selection s and the top-left visible range.
		if (WorkbookManager.getInstance().isFrozen())
			WorkbookManager.getInstance().unfreeze();
		else {
			CellRange s = gridView.getSelection();
			CellRange selection = new CellRange();
			gridView.getTopLeftRange(selection);
			// A selection that starts at row 0, column 0 has nothing above or to its left to
			// freeze, so only a warning shows.
			if (s.firstRow == 0 && s.firstCol == 0) {
				Toast.makeText(context,
						context.getString(R.string.et_freez_warning_topleft),
						Toast.LENGTH_SHORT).show();
				return;
			}
			CellRange range = new CellRange();
			gridView.getVisibleRange(range);
			// An empty top-left range, where last comes before first, falls back to the last
			// visible row or column.
			if (selection.lastCol < selection.firstCol)
				selection.firstCol = range.lastCol;
			if (selection.lastRow < selection.firstRow)
				selection.firstRow = range.lastRow;
			int rowFrom, colFrom, rowTo, colTo;
			// The selection counts as off screen when it lies wholly before the top-left range or
			// after the visible range, in rows or in columns.
			if ((selection.firstRow > s.firstRow && selection.firstRow > s.lastRow || range.lastRow < s.firstRow)
					|| (selection.firstCol > s.firstCol && selection.firstCol > s.lastCol || range.lastCol < s.firstCol)) {
				// 选区不在可见区域内时，冻结在可见区域的中间
				int rightcol = 0, bottowRow = 0;
				// Visible widths and heights are summed, then the code counts how many columns and
				// rows from the left and top reach half of each. Example: four visible 50 px
				// columns give 200; the running width reaches 100 at the second column, so num is
				// 2 and the freeze column is two past the top-left column.
				for (int i = range.firstCol; i <= range.lastCol; i++)
					rightcol += gridView.getColumnWidth(i);
				for (int i = range.firstRow; i <= range.lastRow; i++)
					bottowRow += gridView.getRowHeight(i);

				int num = 0;
				int width = 0;
				for (int i = 0; i < range.lastCol - range.firstCol; i++) {
					width += gridView.getColumnWidth(range.firstCol + i);
					if (width >= rightcol / 2) {
						num = i + 1;
						break;
					}
				}
				int num1 = 0;
				int height = 0;
				for (int i = 0; i < range.lastRow - range.firstRow; i++) {
					height += gridView.getRowHeight(range.firstRow + i);
					if (height >= bottowRow / 2) {
						num1 = i + 1;
						break;
					}
				}

				if (num < 0)
					num = 0;
				if (num1 < 0)
					num1 = 0;
				rowFrom = selection.firstRow;
				colFrom = selection.firstCol;
				colTo = num + selection.firstCol;
				rowTo = num1 + selection.firstRow;
			} else {
				// A selection from column 0 to column 255 takes the freeze row from itself and the
				// column from the top-left range. One from row 0 to row 65535 does the reverse.
				// Any other selection uses its own first cell.
				if ((s.lastCol == 255) && s.firstCol == 0) {
					rowTo = s.firstRow;
					colTo = selection.firstCol;
				} else if (s.lastRow == 65535 && s.firstRow == 0) {
					rowTo = selection.firstRow;
					colTo = s.firstCol;
				} else {
					rowTo = s.firstRow;
					colTo = s.firstCol;
				}
				// The from-edge is the top-left range, moved back one when the selection starts
				// exactly there and that edge is not 0. Example: both at row 5 give rowFrom 4 and
				// rowTo 5.
				rowFrom = selection.firstRow;
				if (selection.firstRow != 0 && s.firstRow == selection.firstRow)
					rowFrom = selection.firstRow - 1;
				colFrom = selection.firstCol;
				if (selection.firstCol != 0 && s.firstCol == selection.firstCol)
					colFrom = selection.firstCol - 1;
			}
			// From is clamped so it never exceeds to.
			if (rowFrom > rowTo)
				rowFrom = rowTo;
			if (colFrom > colTo)
				colFrom = colTo;
			WorkbookManager.getInstance().freeze(rowFrom, colFrom,
					rowTo, colTo);
		}
		// Runs after either toggle so the button image matches the new state.
		refreshFreeze();
	}

	@Override
	public void onClick(View v) {
		// Every click is logged with the view's class name, then ClickRouter runs the action bound
		// to that view in onCreate.
		String key = "onClick-" + v.getClass().getName().toString();
		OfficeApp.getInstance().logEvent(
				 "onClick-" + v.getClass().getName().toString());
		clickRouter.dispatchClick(v);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// When the tab host is not locked, a configuration change leaves the collapsed state
		// through the same action as its button. Each orientation listener then receives the new
		// orientation.
		if (!tabsHost.isLocked()) {
			actionBinder.leaveCollapsingAction.perform(leaveCollapsingButton);
		}
		int orientation = newConfig.orientation;
		for (OrientationListener listener : orientationListeners) {
			listener.onOrientationChanged(orientation);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated first so the animation frame gets the activity and the
		// ActionValue path before it becomes the content view.
		View view = inflater.inflate(R.layout.et_main_layout, null);
		AnimFrameLayout animframelayout = (AnimFrameLayout)view.findViewById(R.id.anim_framelayout);
		animframelayout.setActivity(this);
		
		Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            String filePath = bundle.getString("jp.velberia.officekdrive.spreadsheet.ActionValue");
            animframelayout.setFilePath(filePath);
        }
		setContentView(view);

		context = this;
		clickRouter = new ClickRouter(this);
		actionBinder = new ActionBinder(this);
		keyboardListener = new KeyboardHandler(
				this);

		modeController = new ModeController(this);
		toolbarDrawable = getResources().getDrawable(
				R.drawable.et_main_toolbar_selector);
		toolbarDrawableHi = getResources().getDrawable(
				R.drawable.et_icon_main_hi);
		filterDrawable = getResources().getDrawable(
				R.drawable.et_main_filter_selector);
		filterDrawableHi = getResources().getDrawable(
				R.drawable.et_main_filter_selector_hi);

		topLayout = (RelativeLayout) findViewById(R.id.et_main_top);
		editBar = findViewById(R.id.et_edit_bar);
		topBarFrame = (FrameLayout) findViewById(R.id.et_main_topbar);
		tabsHost = (EvolutionTabsHost) topBarFrame
				.findViewById(R.id.et_main_topbar_tabshost);
		toolbar = (LinearLayout) findViewById(R.id.et_main_toolbar);
		// The toolbar starts hidden; later it follows the stored popped state unless FLAG_ANIM
		// leaves that to the enter animation.
		toolbar.setVisibility(View.GONE);
		backButton = (ImageButton) topBarFrame
				.findViewById(R.id.et_main_topbar_backBtn);
		mainView = (FrameLayout) findViewById(R.id.et_mainView);
		gridView = (GridView) findViewById(R.id.et_view);
		gridView.setVisibility(View.VISIBLE);
		selectionView = (SelectionView) findViewById(R.id.et_selection_view);
		selectionView.setGridView(gridView);

		leaveCollapsingButton = (ImageButton) topBarFrame
				.findViewById(R.id.et_main_topbar_leavecollapsing);
		leaveCollapsingButton.setVisibility(View.GONE);
		collapsingButton = (Button) tabsHost
				.findViewById(R.id.et_main_tabshost_collapsing);
		toolbarCallButton = (ImageButton) topBarFrame
				.findViewById(R.id.et_main_topbar_calltoolbarBtn);
		toolbarCallButton.setBackgroundDrawable(toolbarDrawable);

		saveLayout = (LinearLayout) toolbar
				.findViewById(R.id.et_main_toolbar_save);
		// Save, undo and redo start disabled, both the layout and its inner button;
		// loadIntentDocument enables save again for new documents.
		saveLayout.setEnabled(false);
		saveLayout.findViewById(R.id.et_main_toolbar_save_btn).setEnabled(false);
		saveAsLayout = (LinearLayout) toolbar
				.findViewById(R.id.et_main_toolbar_saveas);
		undoLayout = (LinearLayout) toolbar
				.findViewById(R.id.et_main_toolbar_undo);
		undoLayout.setEnabled(false);
		undoLayout.findViewById(R.id.et_main_toolbar_undo_btn).setEnabled(false);
		redoLayout = (LinearLayout) toolbar
				.findViewById(R.id.et_main_toolbar_redo);
		redoLayout.setEnabled(false);
		redoLayout.findViewById(R.id.et_main_toolbar_redo_btn).setEnabled(false);
		searchLayout = (LinearLayout) toolbar
				.findViewById(R.id.et_main_toolbar_search);
		filterLayout = (LinearLayout) toolbar
				.findViewById(R.id.et_main_toolbar_filter);
		freezeLayout = (LinearLayout) toolbar
				.findViewById(R.id.et_main_toolbar_freeze);
		sortAscendLayout = (LinearLayout) findViewById(R.id.et_main_toolbar_sort_ascend);
		sortDescendLayout = (LinearLayout) findViewById(R.id.et_main_toolbar_sort_descend);

		fullscreenLayout = (LinearLayout) toolbar
				.findViewById(R.id.et_main_topbar_fullscreen);
		screenBackButton = (ImageButton) findViewById(R.id.et_main_screenbackBtn);
		touchHandler = new TouchZoomHandler(this);
		viewLayout = (RelativeLayout) findViewById(R.id.et_main_view_layout);
		loadingLayout = (LinearLayout) findViewById(R.id.et_main_loadingProgressBarLarge);
		loadingLayout.setVisibility(View.GONE);

		// The loading overlay consumes every touch, so the grid below it gets none while the
		// overlay shows.
		loadingLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});
		progressBar = (CustomProgressBar) findViewById(R.id.et_main_loadingProgressBar);
		screenFactory = (ScreenFactory) findViewById(R.id.et_splitscreen_view);

		// With FLAG_ANIM the back board stays hidden here, and the gallery image is loaded once
		// the document path is known.
		boolean hideToolbar = getBoolExtra("FLAG_ANIM");

		eventHandler = (EventInteractive) gridView.getDelegate();
		drawingView = (MSODrawingView) findViewById(R.id.et_msodrawing_view);
		gridView.setMSODrawingView(drawingView);

		gridView.setKeyboardListener(keyboardListener);

		// The drawing view is registered for double tap, single tap up, confirmed tap and long
		// press; these casts require it to implement all four interfaces.
		eventHandler
				.addDoubleTapListener((EventInteractive.DoubleTapListener)drawingView);
		eventHandler
				.addSingleTapUpListener((EventInteractive.SingleTapUpListener)drawingView);
		eventHandler
				.addSingleTapConfirmedListener((EventInteractive.SingleTapConfirmedListener)drawingView);
		eventHandler
				.addLongPressListener((EventInteractive.LongPressListener)drawingView);

		// The split-screen view, the activity, the selection delegator and the touch handler also
		// listen. The delegator also serves as the grid's selection behavior.
		eventHandler.addListener(screenFactory);
		eventHandler.addDoubleTapListener(this);
		eventHandler.addSingleTapConfirmedListener(this);
		SelectionDelegator gestureInterceptor = new SelectionDelegator();
		gridView.setSelectBehaveDelegator(gestureInterceptor);
		eventHandler.addSingleTapConfirmedListener(gestureInterceptor);
		eventHandler.addLongPressListener(gestureInterceptor);
		eventHandler.addDoubleTapListener(gestureInterceptor);

		eventHandler.addListener(touchHandler);
		gridView.setSelectListener(selectionView);

		backBoard = (BackBoardView) findViewById(R.id.et_backboard);
		this.orientationListeners.add(this.backBoard);
		backBoard.setListener(new BackBoardListener(gridView, backBoard));
		gridView.setBackBoardView(backBoard);

		if (hideToolbar) {
			this.backBoard
					.setBoardVisible(false);
		} else {
			toolbarCallButton
					.setBackgroundDrawable(OfficeApp
							.getInstance()
							.isEditToolbarPopped() ? toolbarDrawableHi
							: toolbarDrawable);
			toolbar
					.setVisibility(OfficeApp
							.getInstance()
							.isEditToolbarPopped() ? View.VISIBLE
							: View.GONE);
			this.backBoard.setBoardVisible(toolbar
					.getVisibility() == View.VISIBLE);
		}

		// The main view and the background start hidden until showMainView reveals them.
		galleryTopView = (GalleryTopView)findViewById(R.id.anim_image);

		((LinearLayout) findViewById(R.id.et_allViewBg))
				.setVisibility(View.GONE);

		mainView.setVisibility(View.GONE);

		// Each button is bound to its ActionBinder action, and onClick and onLongClick dispatch
		// through these bindings.
		clickRouter.bind(screenBackButton, actionBinder.screenBackAction);
		clickRouter.bind(backButton, actionBinder.backAction);
		clickRouter.bind(toolbarCallButton, actionBinder.toolbarAction);
		clickRouter.bind(fullscreenLayout, actionBinder.fullscreenAction);
		clickRouter.bind(filterLayout, actionBinder.filterAction);
		clickRouter.bind(leaveCollapsingButton, actionBinder.leaveCollapsingAction);
		clickRouter.bind(collapsingButton, actionBinder.collapsingAction);
		clickRouter.bind(saveLayout, actionBinder.saveAction);
		clickRouter.bind(saveAsLayout, actionBinder.saveAsAction);
		clickRouter.bind(undoLayout, actionBinder.undoAction);
		clickRouter.bind(redoLayout, actionBinder.redoAction);
		clickRouter.bind(searchLayout, actionBinder.searchAction);
		clickRouter.bind(freezeLayout, actionBinder.freezeAction);
		clickRouter.bind(sortAscendLayout, actionBinder.sortAscendAction);
		clickRouter.bind(sortDescendLayout, actionBinder.sortDescendAction);
		// Runs after every view lookup, since it enables the save button for new documents and
		// opens the file.
		this.loadIntentDocument();

		// Needs the filePath set by loadIntentDocument.
		if (hideToolbar) {
			updateGalleryImage();
		}
	}

	private XlsReader xlsLoader = null;

	private MSODrawingView drawingView;

	@Override
	protected void onDestroy() {
		// Releases helpers and drops the loader references. ActionBinder's owner is cleared so it
		// no longer points at this activity, and WorkbookManager is released before
		// super.onDestroy.
		if (progressBar != null) {
			progressBar.onDestroy();
			progressBar = null;
		}
		if (actionBinder != null) {
			actionBinder.owner = null;
			actionBinder = null;
		}
		if (clickRouter != null) {
			clickRouter.onDestroy();
			clickRouter = null;
		}
		if (xlsLoader != null) {
			xlsLoader = null;
		}
		if (xlsxLoader != null) {
			xlsxLoader = null;
		}

		if (drawingView != null) {
			drawingView.destroy();
			drawingView = null;
		}
		WorkbookManager.getInstance().release();

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled even while loading. Other keys reach super only when input is ready and
		// are swallowed, returning true, otherwise.
		boolean retVal = true;
		if (isInputReady() || keyCode == KeyEvent.KEYCODE_BACK) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				// Back first returns from mode 1 or 3 to mode 0. Otherwise it asks to exit while
				// the top layout shows, or else acts as the screen back button.
				if (modeController.getMode() == 1) {
					modeController
							.setMode(0);
				} else if (modeController.getMode() == 3)
					modeController
							.setMode(0);
				else if (topLayout.getVisibility() == View.VISIBLE)
					confirmExit();
				else {
					clickRouter
							.dispatchClick(screenBackButton);
				}
			} else {
				retVal = super.onKeyDown(keyCode, event);
			}
		}
		return retVal;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean retVal = true;
		// Search toggles between mode 3 and mode 0, and Menu acts as a toolbar button click while
		// the top layout shows. Every key is swallowed while input is not ready.
		if (isInputReady()) {
			if (KeyEvent.KEYCODE_SEARCH == keyCode) {
				if (modeController.getMode() != 3)
					modeController
							.setMode(3);
				else
					modeController
							.setMode(0);
			} else if (KeyEvent.KEYCODE_MENU == keyCode
					&& this.topLayout.getVisibility() == View.VISIBLE) {
				onClick(toolbarCallButton);
			} else {
				retVal = super.onKeyUp(keyCode, event);
			}
		}
		return retVal;
	}

	@Override
	public boolean onLongClick(View v) {
		// Long clicks go through ClickRouter and are always reported as consumed.
		clickRouter.dispatchLongClick(v);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		OfficeApp.getInstance().onPauseAnalytics();
		System.gc();
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// In mode 2 a tap shows screenBackButton and sends hideHandler message 0 after 5 s. The
		// touch handler refreshes when the grid flags a redraw, and returning false leaves the tap
		// unconsumed.
		if (modeController.getMode() == 2) {
			screenBackButton
					.setVisibility(View.VISIBLE);
			hideHandler.sendEmptyMessageDelayed(0,
					5000L);
		}
		if (gridView.needsRedraw)
			touchHandler.refresh();
		return false;
	}

	public void save() {
		// A plain save clears autoSaving, so saveTo records no history and the exit checks may
		// confirm through OfficeApp.
		autoSaving = false;
		
		OfficeApp.getInstance().logEvent(
				AnalyticsEvent.function_save.toString());
		File file = new File(filePath);
		// A missing file is created first; if that fails, a toast shows and nothing is saved.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
				Toast.makeText(
						context,
						context.getString(R.string.sdcard_umount_saveDeny),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// XLSX files and unsaved template copies go to the save-as dialog; for example,
		// report.xlsx is not written in place from here.
		if (FileUtil.getExtension(filePath).toLowerCase()
				.equals(FileType.XLSX.toString().toLowerCase())
				|| newDocument) {
			showSaveAsDialog();
		} else {
            // Otherwise the write runs on a worker thread with the same 1 and 0 messages and the
            // same exit check as save-as.
            new Thread(new Runnable() {
				@Override
				public void run() {
					uiHandler.sendEmptyMessage(1);
					if (saveTo(filePath)) {
						exitAfterSave();
					}
					uiHandler.sendEmptyMessage(0);
				}
			}).start();
		}
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Behaves like a confirmed tap in mode 2 but consumes the double tap; in other modes it
		// returns false so the event passes on.
		if (this.modeController.getMode() == 2) {
			this.screenBackButton
					.setVisibility(View.VISIBLE);
			hideHandler.sendEmptyMessageDelayed(0,
					5000L);
			return true;
		}
		return false;
	}

	/**
	 * Receives Configuration.orientation whenever onConfigurationChanged runs.
	 */
	public static interface OrientationListener {
		public void onOrientationChanged(int orientation);
	}
}
