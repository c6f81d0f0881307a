/*
 * Runs the phone document manager's tab strip. It registers seven string-tagged tabs, attaches
 * each page view the first time its tab is switched to, and keeps a stack of visited tags so back
 * actions return to the previous tab. switchTab is the hub: lazy page creation, the history push
 * or reset, and the slide animations all happen there. Page close callbacks, the back key and two
 * event handlers all route through it. The recordHistory flag is lowered around switches that walk
 * back down the stack, which skips pushing and picks the reverse animation pair. onPrepare must
 * run before switchTab, since it fetches the tab host.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.norvavio.R;
import cn.norvavio.moffice.documentmanager.DocumentManager;

import java.util.Stack;

public final class DocumentTabs extends BaseTabController {
	public CloudStoragePage cloudStorageView;

	private BrowseFoldersView folderView;

	private HistoryFilesPage recentDocsView;

	private AllDocumentView allDocsView;

	private MultiDocTabView multiDocView;

	private DocInfoView docInfoView;
	
	private RoamingSettingPanel qingSettingView;

	private TabAnimations animations;

	/**
	 * True for forward navigation; the back-out callbacks set it false only for one nested
	 * switchTab call, so that switch neither pushes nor resets history and plays the
	 * left-in/right-out pair.
	 */
	private boolean recordHistory = true;

	private boolean shouldAnimate = true;

	/**
	 * Visited tab tags with the current one on top; onPrepare seeds it with ".default", and
	 * switching to ".default" resets it to that single entry.
	 */
	Stack<String> tabHistory;

	public DocumentTabs(DocumentManager mgr) {
		super(mgr);
		// The controller and the two handlers are built but not stored; whatever they do happens
		// in their constructors.
		new MultiDocController(documentManager);
		tabHistory = new Stack<String>();
		new LastTabTagHandler();
		new DocInfoHandler();
		this.animations = new TabAnimations();
	}

	@Override
	public final void onPrepare() {
		// Fetched here before any tab is added; switchTab and onKeyDown use it afterwards.
		this.tabHost = this.documentManager.getTabHost();
		// Only the recent-files page is built and attached now; the other tabs get just a tab spec
		// here, and their pages are attached on the first switchTab to them or, for the
		// multi-document tab, in getMultiDocAnimationView.
		this.recentDocsView = new HistoryFilesPage(this.documentManager);
		this.tabHost
				.addTab(TabViewUtils.createTabSpec(
						this.tabHost,
						".default",
						this.documentManager
								.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_recent),
						cn.norvavio.moffice_eng.R.id.tabwidget_phone_default));
		TabViewUtils.attachView(this.documentManager,
				cn.norvavio.moffice_eng.R.id.tabwidget_phone_default, this.recentDocsView,
				this.tabs);
		// Seeds the history to match the first tab, so back from any later tab can return to it.
		this.tabHistory.push(".default");
		this.tabHost
				.addTab(TabViewUtils.createTabSpec(
						this.tabHost,
						".multiDocument",
						this.documentManager
								.getString(cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_filetabs),
						cn.norvavio.moffice_eng.R.id.tabwidget_phone_multidocument));

		this.tabHost
				.addTab(TabViewUtils.createTabSpec(
						this.tabHost,
						".alldocument",
						this.documentManager
								.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_alldocuments),
						cn.norvavio.moffice_eng.R.id.tabwidget_phone_alldocuments));

		this.tabHost
				.addTab(TabViewUtils.createTabSpec(
						this.tabHost,
						".browsefolders",
						this.documentManager
								.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_folders),
						cn.norvavio.moffice_eng.R.id.tabwidget_phone_filebrower));

		this.tabHost
				.addTab(TabViewUtils.createTabSpec(
						this.tabHost,
						".cloudstorage",
						this.documentManager
								.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_storage),
						cn.norvavio.moffice_eng.R.id.tabwidget_phone_storage));
		this.tabHost
				.addTab(TabViewUtils.createTabSpec(
						this.tabHost,
						".docinfos",
						this.documentManager
								.getString(cn.norvavio.R.string.public_doc_info),
						cn.norvavio.moffice_eng.R.id.tabwidget_phone_docinfos));
		this.tabHost
		.addTab(TabViewUtils.createTabSpec(
				this.tabHost,
				".QingSetting",
				this.documentManager
						.getString(cn.norvavio.moffice_eng.R.string.documentmanager_qing_setting_title),
				cn.norvavio.moffice_eng.R.id.tabwidget_qing_setting));
	}

	@Override
	public final void onFinish() {
		CustomDialog.dismissAll();

		// With recordHistory true, switching to ".default" resets the history to that one entry.
		documentManager.getTabController().switchTab(".default");
		EventCenter.getInstance().dispatch(null, EventId.documentManager_homepage_tab_goto_new_file_tab);
	}

	public final ImageView getMultiDocAnimationView() {
		// This is the same lazy attach as in switchTab, so whichever runs first creates the page
		// and the other reuses it.
		if (this.multiDocView == null) {
			this.multiDocView = new MultiDocTabView(this.documentManager);
			TabViewUtils.attachView(this.documentManager,
					cn.norvavio.moffice_eng.R.id.tabwidget_phone_multidocument,
					this.multiDocView, this.tabs);
		}
		View multiDocView = this.multiDocView.getView();
		// findViewById returns null if the page layout has no view with this id.
		ImageView animView = (ImageView) multiDocView
				.findViewById(cn.norvavio.moffice_eng.R.id.phone_multidoc_animation_imageview);
		return animView;
	}

	@Override
	public final void switchTab(final String tabName) {
		
		// Else-if chain: at most one page is created per call, and only when the requested tag's
		// page is still null; later switches to the same tag go straight to the tab change.
		if ((this.multiDocView == null)
				&& (".multiDocument".equals(tabName))) {
			this.multiDocView = new MultiDocTabView(this.documentManager);
			TabViewUtils.attachView(this.documentManager,
					cn.norvavio.moffice_eng.R.id.tabwidget_phone_multidocument,
					this.multiDocView, this.tabs);
		}
		else if ((this.allDocsView == null)
				&& (tabName.equals(".alldocument"))) {
			this.allDocsView = new AllDocumentView(this.documentManager);
			// When the page reports a result, it hides the progress spinner and returns to the tab
			// below it in history.
			this.allDocsView.resultListener = new FileBrowserDialog.ResultListener() {
						@Override
						public final void onResult(boolean openSuccess) {
							EventCenter
									.getInstance()
									.dispatch(
											null,
											EventId.documentManager_hideCircleProgressBar);
							// The size check keeps the bottom entry, so peek never runs on an
							// empty stack. recordHistory is lowered only for the nested switch, so
							// that switch neither re-pushes the tag nor resets history, and it
							// plays the backward animation.
							if (tabHistory != null && tabHistory.size() > 1) {
								tabHistory.pop();
								recordHistory = false;
								switchTab(tabHistory.peek());
								recordHistory = true;
							}
						}
					};
			this.allDocsView.createView();
			TabViewUtils.attachView(this.documentManager,
					cn.norvavio.moffice_eng.R.id.tabwidget_phone_alldocuments, this.allDocsView,
					this.tabs);
		} else if ((this.folderView == null)
				&& (tabName.equals(".browsefolders"))) {
			this.folderView = new BrowseFoldersView(this.documentManager);
			this.folderView.resultListener = new FileBrowserDialog.ResultListener() {
						@Override
						public final void onResult(boolean openSuccess) {
							EventCenter
									.getInstance()
									.dispatch(
											null,
											EventId.documentManager_hideCircleProgressBar);
							if (tabHistory != null && tabHistory.size() > 1) {
								tabHistory.pop();
								recordHistory = false;
								switchTab(tabHistory.peek());
								recordHistory = true;
							}
						}
					};
			this.folderView.createView();
			TabViewUtils.attachView(this.documentManager,
					cn.norvavio.moffice_eng.R.id.tabwidget_phone_filebrower, this.folderView,
					this.tabs);
		} else if ((this.cloudStorageView == null)
				&& (tabName.equals(".cloudstorage"))) {
			this.cloudStorageView = new CloudStoragePage(this.documentManager);
			this.cloudStorageView.setCallback(new TaskCallback() {
				@Override
				public final void onTaskComplete() {
					// Same back-out step as the file-browser pages, without the spinner event.
					if (tabHistory != null && tabHistory.size() > 1) {
						tabHistory.pop();
						recordHistory = false;
						switchTab(tabHistory.peek());
						recordHistory = true;
					}
				}
			});

			TabViewUtils.attachView(this.documentManager,
					cn.norvavio.moffice_eng.R.id.tabwidget_phone_storage, this.cloudStorageView,
					this.tabs);
		} else if ((this.docInfoView == null)
				&& (tabName.equals(".docinfos"))) {
			this.docInfoView = new DocInfoView(this.documentManager);
			this.docInfoView
					.setBackListener(new DocInfoView.BackListener() {
						@Override
						public final void onBack() {
							if (tabHistory != null && tabHistory.size() > 1) {
								tabHistory.pop();
								recordHistory = false;
								switchTab(tabHistory.peek());
								recordHistory = true;
							}
						}
					});
			TabViewUtils.attachView(this.documentManager,
					cn.norvavio.moffice_eng.R.id.tabwidget_phone_docinfos, this.docInfoView,
					this.tabs);
		} else if((qingSettingView == null)
				&& (tabName.equals(".QingSetting"))){
			qingSettingView = new RoamingSettingPanel(this.documentManager);
			qingSettingView.listener = new RoamingSettingPanel.PanelCloseListener() {
				@Override
				public final void onPanelClose() {
					if (tabHistory != null && tabHistory.size() > 1) {
						tabHistory.pop();
						recordHistory = false;
						switchTab(tabHistory.peek());
						recordHistory = true;
					}
				}
			};
			TabViewUtils.attachView(this.documentManager,
					cn.norvavio.moffice_eng.R.id.tabwidget_qing_setting, this.qingSettingView,
					this.tabs);
		}
		
		// The outgoing view is captured before the tab changes, because it is the one slid out.
		View localView = tabHost.getCurrentView();
		String previousTab = tabHost.getCurrentTabTag();
		tabHost.setCurrentTabByTag(tabName);
		View newCurrentView = tabHost.getCurrentView();

		// Animate only when neither the new nor the previous tab is the multi-document tab.
		this.shouldAnimate = (!".multiDocument".equals(tabName));
		// Worked case: leaving ".multiDocument" for ".alldocument" gives true, then !true || true
		// = true, then false, so there is no slide; ".alldocument" to ".browsefolders" ends true.
		this.shouldAnimate = (!this.shouldAnimate
				|| ".multiDocument".equals(previousTab));
		this.shouldAnimate = !this.shouldAnimate;

		if (this.recordHistory) {
			// Example: from history [.default, .alldocument], switching to .browsefolders pushes
			// it; switching to .default instead clears to [.default], and the peek check below
			// then sees the tag already on top, so it is not pushed twice.
			if (".default".equals(tabName)) {
				this.tabHistory.clear();
				this.tabHistory.push(tabName);
			}
			// Re-selecting the current tab leaves the stack unchanged.
			if (!this.tabHistory.peek().equals(tabName)) {
				this.tabHistory.push(tabName);
			}
			if (this.shouldAnimate) {
				TabAnimations animations = this.animations;
				// Each animation is loaded on first use, its duration forced to
				// TabAnimations.DURATION_MS, and then reused.
				if (animations.leftOutAnim == null) {
					animations.leftOutAnim = AnimationUtils.loadAnimation(
							documentManager,
							cn.norvavio.R.anim.phone_documents_switch_view_left_out);
					animations.leftOutAnim
							.setDuration(TabAnimations.DURATION_MS);
				}
				localView.startAnimation(animations.leftOutAnim);
				animations = this.animations;
				if (animations.rightInAnim == null) {
					animations.rightInAnim = AnimationUtils.loadAnimation(
							documentManager,
							cn.norvavio.R.anim.phone_public_switch_view_right_in);
					animations.rightInAnim
							.setDuration(TabAnimations.DURATION_MS);
				}
				newCurrentView.startAnimation(animations.rightInAnim);
			}
		} else if (this.shouldAnimate) {
			TabAnimations animations = this.animations;
			if (animations.leftInAnim == null) {
				animations.leftInAnim = AnimationUtils.loadAnimation(
						documentManager,
						cn.norvavio.R.anim.phone_documents_switch_view_left_in);
				animations.leftInAnim.setDuration(TabAnimations.DURATION_MS);
			}
			newCurrentView.startAnimation(animations.leftInAnim);
			animations = this.animations;
			if (animations.rightOutAnim == null) {
				animations.rightOutAnim = AnimationUtils.loadAnimation(
						documentManager,
						cn.norvavio.R.anim.phone_public_switch_view_right_out);
				animations.rightOutAnim
						.setDuration(TabAnimations.DURATION_MS);
			}
			localView.startAnimation(animations.rightOutAnim);
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// With these references dropped, a later switchTab to one of these tags would build a
		// fresh page.
		this.recentDocsView = null;
		this.multiDocView = null;
		this.allDocsView = null;
		this.folderView = null;
		this.cloudStorageView = null;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always reported as handled; other keys go to the base class.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String curTabTag = this.tabHost.getCurrentTabTag();
			// Before resume is ready the back key is consumed and nothing happens. A page's
			// isShowing is its back press: true when the page took the key (up a folder, a sheet closed).
			if (!this.documentManager.isResumeReady()) {
			} else if (this.tabs.get(curTabTag).isShowing()) {
			} else if (!".default".equals(curTabTag)) {
				// Pops the current tag and shows the one below it. recordHistory is still true, so
				// the peeked tag, already on top, is not pushed again and the forward slide pair
				// plays. This relies on the history holding at least two tags whenever the current
				// tab is not ".default".
				this.tabHistory.pop();
				switchTab(this.tabHistory.peek());
			} else {
				// Back on the home tab exits the app.
				this.documentManager.getDocumentController().exitApp();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	final class LastTabTagHandler extends AbstractEventListener {
		@Override
		public final void onEvent(Object[] paramArrayOfObject1,
				Object[] paramArrayOfObject2) {
			// Removes the current tag and writes the tag now on top into slot 0 of the first array
			// as the reply.
			DocumentTabs.this.tabHistory.pop();
			paramArrayOfObject1[0] = DocumentTabs.this.tabHistory.peek();
		}

		@Override
		public final EventId getEventId() {
			return EventId.get_last_tab_tag;
		}
	}

	/**
	 * A file list's property button: slot 0 of the second array is the file's path, slot 1 the
	 * shortcut it came from; the file-info tab shows that file.
	 */
	final class DocInfoHandler extends AbstractEventListener {
		@Override
		public final void onEvent(Object[] paramArrayOfObject1,
				Object[] paramArrayOfObject2) {
			// Both values are set on DocInfoView statically before the switch, which builds and
			// attaches the info page on first use.
			DocInfoView.setFilePath((String) paramArrayOfObject2[0]);
			DocInfoView.setShortId((ShortcutId) paramArrayOfObject2[1]);
			switchTab(".docinfos");
		}

		@Override
		public final EventId getEventId() {
			return EventId.filebrowser_doc_infos;
		}
	}

	/**
	 * Holds the four slide animations, each null until the first switch that needs it.
	 */
	final class TabAnimations {
		private static final int DURATION_MS = 300;

		Animation leftInAnim = null;

		Animation leftOutAnim = null;

		Animation rightInAnim = null;

		Animation rightOutAnim = null;
	}
}
