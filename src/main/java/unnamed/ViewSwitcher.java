package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import cn.norvavio.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.documentmanager.phone.history.SwitchViewTitleBar;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Singleton that keeps a stack of view ids shown inside the page's content layout. Each initialize
 * call replaces the instance, and dispose clears it.
 */
public final class ViewSwitcher {
	FrameLayout container;
	ViewAnimations animations;
	private static ViewSwitcher instance;
	/**
	 * This is false while a switch animation runs. During that time showView drops calls and
	 * goBack reports the press as handled without switching.
	 */
	boolean canSwitch;

	/** Stack used to switch between views. */
	private Stack<TabView.ViewId> viewStack;
	/** Map of ViewId - TabView mappings. */
	private HashMap<TabView.ViewId, TabView> viewMap;
	/** Application context. */
	Context mContext;

	/**
	 * Creates the switcher for the given page.
	 * 
	 * @param page
	 *            The page whose content layout holds the views.
	 * @param context
	 *            The application context.
	 */
	private ViewSwitcher(HistoryFilesPage page, Context context) {
		this.canSwitch = true;
		this.container = null;
		this.animations = null;
		this.mContext = null;
		this.viewStack = null;
		this.viewMap = null;
		this.mContext = context;
		this.viewMap = new HashMap<TabView.ViewId, TabView>();
		this.viewStack = new Stack<TabView.ViewId>();
		// The page's content view must be a FrameLayout, or this cast throws ClassCastException.
		this.container = (FrameLayout) page.historyContext;
		this.animations = new ViewAnimations();
		// The next two objects are created only for their constructors' effects; no reference to
		// them is kept.
		new NewDocumentActions(this.mContext);
		new DocumentInfoManager(this.mContext);
		new ShowSettingsAction();
		new ShowAboutAction();
	}

	/** setting_view: the settings row of the "My office" tab shows the settings view. */
	final class ShowSettingsAction extends AbstractEventListener {
		@Override
		public final void onEvent(Object[] outputs, Object[] params) {
			showView(TabView.ViewId.settings);
		}

		@Override
		public final EventId getEventId() {
			return EventId.setting_view;
		}
	}

	/** more_about: the settings view's about row shows the about page. */
	final class ShowAboutAction extends AbstractEventListener {
		@Override
		public final void onEvent(Object[] outputs, Object[] params) {
			showView(TabView.ViewId.software_about);
		}

		@Override
		public final EventId getEventId() {
			return EventId.more_about;
		}
	}

	/**
	 * Return the singleton instance of ViewSwitcher. Must call the
	 * initialize(HistoryFilesPage, Context) method first.
	 */
	public static ViewSwitcher getInstance() {
		// Returns null before initialize and after dispose, so callers outside the page must check
		// for null.
		return instance;
	}

	/**
	 * Create the singleton instance.
	 * 
	 * @param page
	 *            The page whose content layout holds the views.
	 * @param context
	 *            The application context.
	 */
	static void initialize(HistoryFilesPage page, Context context) {
		// The previous instance is replaced without being disposed.
		instance = new ViewSwitcher(page, context);
	}

	public final void showHistoryTab() {
		// The panel is added to the container and its id pushed, but it is not stored in viewMap
		// here. getCurrentView finds it only once a mapping exists through putView.
		TabView recordTabPanel = new RecordTabPanel(this.mContext);
		this.container.addView(recordTabPanel.getContentView());
		this.viewStack.push(TabView.ViewId.history_record_tab);
		EventCenter.getInstance().dispatch(null,
				EventId.documentManager_checkInfoFetch);
	}

	/**
	 * Switch last view in stack, return false if there is no more view in
	 * stack.
	 */
	public final boolean goBack() {
		if (!this.canSwitch)
			return true;
		// At least two ids are needed because the top is popped and the one below becomes current.
		// The bottom entry is therefore never popped.
		if (this.viewStack.size() < 2)
			return false; // the minimum is switch view to history tab view
		// Both the popped id and the new top id must have viewMap entries, or the calls below
		// throw NullPointerException.
		TabView viewOut = this.viewMap.get(this.viewStack.pop());
		if (viewOut instanceof SwitchViewTitleBar.TitleBarCallback) {
			((SwitchViewTitleBar.TitleBarCallback) viewOut).onCallback();
		}
		TabView viewIn = this.viewMap.get(this.viewStack.peek());
		viewIn.onActivate();
		final View newView = viewIn.getContentView();
		final View oldView = viewOut.getContentView();
		// The new view slides in from the left. The old view's right-out animation is started from
		// the in animation's start callback, so both run together.
		final Animation animIn = this.animations.getLeftInAnim();
		animIn.setAnimationListener(new Animation.AnimationListener() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * android.view.animation.Animation.AnimationListener#onAnimationEnd
			 * (android.view.animation.Animation)
			 */
			@Override
			public void onAnimationEnd(Animation animation) {
				// canSwitch is restored only inside this check, so it stays false if oldView is
				// null.
				if (null != oldView) {
					// Removal is posted rather than done inside the animation callback, so the old
					// view leaves the container after the current callback returns.
					newView.post(new Runnable() {

						@Override
						public void run() {
							ViewSwitcher.this.container.removeView(oldView);
						}
					});
					ViewSwitcher.this.canSwitch = true;
				}
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * android.view.animation.Animation.AnimationListener#onAnimationRepeat
			 * (android.view.animation.Animation)
			 */
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * android.view.animation.Animation.AnimationListener#onAnimationStart
			 * (android.view.animation.Animation)
			 */
			@Override
			public void onAnimationStart(Animation animation) {
				ViewSwitcher.this.canSwitch = false;
				newView.setVisibility(View.VISIBLE);
				Animation animOut = ViewSwitcher.this.animations
						.getRightOutAnim();
				oldView.startAnimation(animOut);
			}
		});
		newView.startAnimation(animIn);
		return true;
	}

	/**
	 * Return the current view displayed.
	 * 
	 * @return
	 */
	public final TabView getCurrentView() {
		// Throws EmptyStackException on an empty stack, and returns null if the top id has no
		// mapping.
		return this.viewMap.get(this.viewStack.peek());
	}

	/**
	 * Refresh the current view.
	 */
	public final void refreshCurrent() {
		this.getCurrentView().refresh2();
	}

	/**
	 * Put a new ViewId - TabView mapping.
	 * 
	 * @param id
	 *            The ViewId.
	 * @param view
	 *            The TabView.
	 */
	public final void putView(TabView.ViewId id, TabView view) {
		this.viewMap.put(id, view);
	}

	/**
	 * Show the view with the given ViewId.
	 * 
	 * @param id
	 *            Id of the view to be show.
	 * @param data
	 *            Data passed to the document info view.
	 */
	public final void showView(TabView.ViewId id, Object... data) {
		if (!this.canSwitch)
			return;
		// viewMap acts as a cache. Ids without a case below, such as qing_login, must already be
		// mapped, or titleBar is null.
		TabView view = this.viewMap.get(id); // get the cache, create
														// it if it is null
		TabView titleBar;
		switch (id) {
		case doucument_infos: {
			titleBar = view == null ? new DocumentInfoPanel(this.mContext)
					: view;
			DocumentInfoPanel infoPanel = (DocumentInfoPanel) titleBar;
			// The dash bar is built once per info panel. Later shows only update it with the new
			// data.
			if (infoPanel.docInfoHelper == null) {
				infoPanel.docInfoHelper = new FileInfoPanel(infoPanel.mContext,
						infoPanel.docListView.dashPanel, data);
			} else {
				infoPanel.docInfoHelper.bindData(data);
			}
			infoPanel.docListView.dashPanel
					.setDashBar(infoPanel.docInfoHelper.currentView);
			infoPanel.recentDocsView.setData(data);
			infoPanel.docListView.setContent(infoPanel.recentDocsView.getView());
			break;
		}

		case online_template:
			titleBar = view == null ? new OnlineTemplatePage(this.mContext)
					: (OnlineTemplatePage) view;
			((OnlineTemplatePage) titleBar).needsRefresh = true;
			break;

		case history_record_tab:
			titleBar = view == null ? new RecordTabPanel(this.mContext)
					: view;
			break;

		case software_about:
			titleBar = view == null ? new AboutPage(this.mContext)
					: view;
			break;

		case settings:
			titleBar = view == null ? new PhoneDocumentsSettings(this.mContext)
					: view;
			break;

		case cloud_setting:
			titleBar = view == null ? new CloudSettingTabView(
					(ActivityController) this.mContext)
					: view;
			break;

		case cloud_login:
			titleBar = view == null ? new CloudLoginView(this.mContext)
					: view;
			break;

		default:
			titleBar = view;
			break;
		}
		titleBar.onActivate();
		// viewIn is read from viewMap, not taken from titleBar, so id must be mapped by the time
		// this runs.
		TabView viewIn = this.viewMap.get(id);
		// On the first show the stack is empty, so the id is pushed without animation and the view
		// is not added to the container here.
		if (0 < this.viewStack.size()) {
			TabView viewOut = this.viewMap.get(this.viewStack.peek());
			// Showing the view already on top does nothing and pushes no duplicate id.
			if (viewIn == viewOut)
				return;

			final View newView = viewIn.getContentView();
			// A View can have only one parent, and addView throws IllegalStateException otherwise,
			// so the view is detached first.
			if (null != newView.getParent()) {
				ViewGroup parent = (ViewGroup) newView.getParent();
				parent.removeView(newView);
			}
			this.container.addView(newView);
			// input
			newView.startAnimation(this.animations.getRightInAnim());

			// output
			final View previousView = viewOut.getContentView();
			Animation animOut = this.animations.getLeftOutAnim();
			animOut.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					ViewSwitcher.this.canSwitch = false;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The previous view stays in the container, hidden,
					// unlike goBack, which removes it.
					if (View.INVISIBLE != previousView.getVisibility()) {
						previousView.setVisibility(View.INVISIBLE);
					}
					ViewSwitcher.this.canSwitch = true;
				}

			});
			previousView.startAnimation(animOut);
		}
		this.viewStack.push(id);
	}

	/**
	 * Dispose of the objects contained in the view map.
	 */
	public final void dispose() {
		// Every mapped view is disposed. viewMap is then null, so later calls that use it throw
		// NullPointerException.
		if (null != this.viewMap) {
			for (Map.Entry<TabView.ViewId, TabView> entry : this.viewMap
					.entrySet())
				entry.getValue().dispose();
			this.viewMap.clear();
			this.viewMap = null;
		}
		this.instance = null;
	}

	/**
	 * Pressing the back-button.
	 * 
	 * @return True if handled false otherwise.
	 */
	public boolean onBackPressed() {
		// The current view gets the back press first. The stack is popped only if the view does
		// not consume it.
		TabView view = this.getCurrentView();
		if (view.onBackPressed())
			return true;
		return this.goBack();
	}

	public void willOrientationChanged(int newOrientation) {
		TabView view = this.viewMap.get(this.viewStack.peek());
		view.willOrientationChanged(newOrientation);
	}

	/**
	 * Animations are loaded lazily and cached, and each duration is forced to 300 ms. Because they
	 * are shared, setting a listener replaces the one from the previous switch.
	 */
	final class ViewAnimations {
		int animDuration = 300;
		Animation rightInAnim;
		Animation rightOutAnim;
		Animation leftInAnim;
		Animation leftOutAnim;

		ViewAnimations() {
			this.rightInAnim = null;
			this.rightOutAnim = null;
			this.leftInAnim = null;
			this.leftOutAnim = null;
		}

		Animation getRightInAnim() {
			if (null == this.rightInAnim) {
				this.rightInAnim = AnimationUtils.loadAnimation(
						ViewSwitcher.this.mContext,
						R.anim.phone_public_switch_view_right_in);
				this.rightInAnim.setDuration(this.animDuration);
			}
			return this.rightInAnim;
		}
	
		Animation getLeftInAnim() {
			if (null == this.leftInAnim) {
				this.leftInAnim = AnimationUtils.loadAnimation(
						ViewSwitcher.this.mContext,
						R.anim.phone_documents_switch_view_left_in);
				this.leftInAnim.setDuration(this.animDuration);
			}
			return this.leftInAnim;
		}

		Animation getLeftOutAnim() {
			if (null == this.leftOutAnim) {
				this.leftOutAnim = AnimationUtils.loadAnimation(
						ViewSwitcher.this.mContext,
						R.anim.phone_documents_switch_view_left_out);
				this.leftOutAnim.setDuration(this.animDuration);
			}
			return this.leftOutAnim;
		}

		 Animation getRightOutAnim() {
			if (null == this.rightOutAnim) {
				this.rightOutAnim = AnimationUtils.loadAnimation(
						ViewSwitcher.this.mContext,
						R.anim.phone_public_switch_view_right_out);
				this.rightOutAnim.setDuration(this.animDuration);
			}
			return this.rightOutAnim;
		}
	}
}
