/*
 * Base activity that rebuilds the spreadsheet UI when the device changes between phone and tablet
 * layouts, then replays the book's loading progress to the modules of the new layout. A private
 * BookStateListener, attached in initListeners, records the furthest loading stage and which pages
 * have loaded. Modules added with isInPadPhone true are kept in listeners. When
 * onConfigurationChanged sees the layout class change, it posts a rebuild that tears down,
 * inflates the phone or tablet layout and calls the subclass setup(). Each tracked module then
 * receives the recorded stage callbacks and page loads in order.
 */
package cn.norvavio.moffice.spreadsheet.baseframe;

import cn.norvavio.moffice_eng.R;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;

import cn.norvavio.moffice.OfficeApp;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AppState;
import unnamed.BookManager;
import unnamed.BookStateListener;
import unnamed.ClickStatReporter;
import unnamed.CustomDialog;
import unnamed.DisplayUtil;
import unnamed.SpreadsheetEventBus;
import unnamed.ExtractPanelManager;
import unnamed.KeyboardUtils;
import unnamed.MainThreadRunner;
import unnamed.PanelCache;
import unnamed.ScreenRotationHelper;
import unnamed.SheetController;
import unnamed.SpreadsheetSettingsManager;
import unnamed.WindowUtils;

public abstract class PadPhoneActivity extends EncryptActivity {

	/**
	 * Modules that get progress replayed after a layout switch; emptied on teardown and just
	 * before each rebuild.
	 */
	ArrayList<BookStateListener> listeners = new ArrayList<BookStateListener>();
	/**
	 * A later stage implies the earlier ones: replaying 3 re-sends onExcelSet, onWorkspaceSet and
	 * onSheetSet.
	 */
	int state = 0; // 0:初始化 1:设置excel 2:设置workspace 3:设置sheet;
	/**
	 * Null until an excel is set, which the replay loop checks before reading it.
	 */
	SparseBooleanArray pageLoaded;
	protected Handler mHandler = new Handler();
	/**
	 * Recorder for loading progress; it is re-attached after every rebuild because the rebuild
	 * removes all application listeners.
	 */
	BookStateListener listener = new BookStateListener() {

		@Override
		public void onExcelSet(SheetController workspace) {
			state = 1;
			int pages = workspace.getPageCount();
			// For example, 3 pages gives keys 0, 1 and 2, all false until onPageLoaded marks them.
			pageLoaded = new SparseBooleanArray(pages);
			for (int i = 0; i < pages; i++) {
				pageLoaded.put(i, false);
			}
		}

		@Override
		public void onPageLoaded(int i) {
			synchronized (pageLoaded) {
				pageLoaded.put(i, true);
			}
		}

		@Override
		public void onWorkspaceSet() {
			state = 2;
		}

		@Override
		public void onSheetSet() {
			state = 3;
		}
	};

	@Override
	protected final void addModule(BookStateListener module) {
		this.addModule(module, true);
	}

	@Override
	protected final void addModule(BookStateListener module, boolean isInPadPhone) {
		// The superclass registers every module; only tracking for replay depends on the flag.
		super.addModule(module, isInPadPhone);
		if (isInPadPhone) {
			this.listeners.add(module);
		}
	}

	@Override
	public void initListeners() {
		super.initListeners();
		BookManager.getInstance().getApplication().addListener(listener);
	}

	/**
	 * Runs on phones only; it registers a rotation callback, then applies the saved locked
	 * orientation at once.
	 */
	public final void applyOrientation() {
		if (!WindowUtils.isPhone(this))
			return;
		final SpreadsheetSettingsManager ssm = OfficeApp.getInstance().getSpreadsheetSettings();
		ssm.reload();
		ScreenRotationHelper.addRotationListener(this, new Runnable() {
			@Override
			public void run() {
				// With system auto-rotate on, a forced rotation or an unlocked setting drops the
				// lock, storing -1 and clearing the force flag.
				if (ScreenRotationHelper.isAutoRotateEnabled(PadPhoneActivity.this)
						&& (ssm.settings.isForceRotate()
								|| !ssm.isOrientationLocked())) {
					ScreenRotationHelper
							.unlockOrientation(PadPhoneActivity.this);
					ssm.setLockedOrientation(-1);
					ssm.setForceRotate(false);
				}
			}
		});

		setRequestedOrientation(ssm.settings.getLockedOrientation());

	}

	@Override
    public void onTeardown(boolean destroyWorkbook) {
		this.orientationListeners.clear();
		this.listeners.clear();
		ScreenRotationHelper.clearListeners();
		super.onTeardown(destroyWorkbook);
	}

	@Override
	public void onConfigurationChanged(Configuration home) {
		super.onConfigurationChanged(home);
		// AppState.loaded remembers whether the current layout is the tablet one, so rotations
		// that keep the same class skip the rebuild.
		if (AppState.loaded != WindowUtils.isTablet(this)) {
			SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.PadPhone_change);
			ExtractPanelManager.getInstance().hidePanel();
			AppState.selectionActive = true;
			if (AppState.showToolbar && !DisplayUtil.isVisible()) {
				DisplayUtil.show();
				WindowUtils.isTablet(this);
			}

			WindowUtils.exitFullscreen(this);
			AppState.loaded = WindowUtils.isTablet(this);
			// The toolbar flag is the inverse of the tablet flag: the phone layout gets the
			// orientation rules, the tablet layout is unlocked.
			AppState.showToolbar = !AppState.loaded;
			if (AppState.showToolbar) {
				applyOrientation();
			} else {
				ScreenRotationHelper.unlockOrientation(this);
			}

			// 布局初始化
			mHandler.post(new Runnable() {
				public void run() {
					CustomDialog.dismissAll();
					KeyboardUtils.hideKeyboard(PadPhoneActivity.this
							.findViewById(R.id.et_content_layout));
					PadPhoneActivity.this.clearOrientationListeners();
					MainThreadRunner.clearQueue();
					PanelCache.destroy();
					// False keeps the workbook; only views and listeners are dropped.
					PadPhoneActivity.this.onTeardown(false);
					BookManager.getInstance().getApplication().removeAllListeners();
					BookManager.getInstance().getApplication()
							.addListener(PadPhoneActivity.this.listener);
                    // Cleared before setup() so the list only holds modules registered for the new
                    // layout.
                    PadPhoneActivity.this.listeners.clear();
                    setContentView(((LayoutInflater) PadPhoneActivity.this.getSystemService("layout_inflater")).inflate(WindowUtils.isPhone(PadPhoneActivity.this) ? R.layout.phone_et_main : R.layout.tablet_et_main, null));
                    setup();
					MainThreadRunner.post(new Runnable() {
						public void run() {
							KeyboardUtils.hideKeyboard(PadPhoneActivity.this.findViewById(R.id.et_content_layout));
						}
					});

					BookManager.getInstance().getApplication().getController(0).getView().refresh();
					SheetController workspace = BookManager.getInstance().getApplication()
							.getController(0);
					Iterator<BookStateListener> iter = PadPhoneActivity.this.listeners
							.iterator();
					while (iter.hasNext()) {
						BookStateListener l = iter.next();
						// For example, state 2 sends onExcelSet then onWorkspaceSet to each
						// module; state 0 sends no stage callbacks.
						switch (state) {
						case 1:// 1:设置excel
							l.onExcelSet(workspace);
							break;
						case 2:// 2:设置workspace
							l.onExcelSet(workspace);
							l.onWorkspaceSet();
							break;
						case 3:// 3:设置sheet;
							l.onExcelSet(workspace);
							l.onWorkspaceSet();
							l.onSheetSet();
							break;
						}
						// Each page flagged as loaded is then re-announced in index order.
						for (int i = 0; pageLoaded != null && i < pageLoaded.size(); i++) {
							if (pageLoaded.get(i))
								l.onPageLoaded(i);
						}
					}
				}
			});
			ClickStatReporter.report("et_switchpadfone");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected abstract void setup();
}
