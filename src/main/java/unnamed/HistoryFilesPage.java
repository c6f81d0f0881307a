/*
 * Hosts the document manager's history page by inflating its layout, handing the content area to a
 * newly initialized ViewSwitcher that starts on the history record tab, and creating a
 * HistoryFilesController. Host callbacks are forwarded: pause stops the controller, resume posts
 * the pending flow tip or resumes the controller and then refreshes the current view, and destroy
 * detaches the controller and disposes the switcher. The destroyed flag guards later callbacks,
 * because disposing clears the switcher's static instance.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.DocumentManager;

public final class HistoryFilesPage implements ViewPage {
	Context mContext;
	/** Root view of the page. */
	private View view;
	/** Whether the page has been destroyed. */
	private boolean destroyed;
	/** The controller of history file view. */
	private HistoryFilesController historyFilesController;
	/** Content layout. */
	View historyContext;

	public HistoryFilesPage(Context context) {
		this.view = null;
		this.destroyed = false;
		this.historyFilesController = null;
		this.historyContext = null;
		this.mContext = context;
		this.view = LayoutInflater.from(context).inflate(
				R.layout.phone_documents_historyfiles, null);
		// Must be found before ViewSwitcher.initialize, which casts historyContext to a
		// FrameLayout and adds every switched view to it.
		this.historyContext = this.view.findViewById(R.id.history_context);

		// Replaces any earlier static switcher; showHistoryTab then pushes the record tab as the
		// bottom stack entry, which goBack never pops.
		ViewSwitcher.initialize(this, this.mContext);
		ViewSwitcher.getInstance().showHistoryTab();

		this.historyFilesController = new HistoryFilesController(this.mContext);
	}

	/**
	 * Return the page's unique tag.
	 * 
	 * @return the page's unique tag.
	 */
	@Override
	public final String getTag() {
		return ".default";
	}

	@Override
	public final void onCreate() {
		this.historyFilesController.stop();
	}

	@Override
	public final void onAttach() {
	}

	@Override
	public final View getView() {
		return this.view;
	}

	/**
	 * Dispose of objects created or bind with the page.
	 */
	@Override
	public final void onDestroy() {
		// Set first so resume, showPanel, isShowing and orientation changes return early once the
		// switcher instance is gone.
		this.destroyed = true;
		if (null != this.historyFilesController) {
			HistoryFilesController controller = this.historyFilesController;
			controller.mContext = null;
			controller.callback = null;
			this.historyFilesController = null;
		}
		if (null != ViewSwitcher.getInstance()) {
			// dispose calls dispose on every cached TabView, clears the map and nulls the static
			// instance, so getInstance returns null afterwards.
			ViewSwitcher.getInstance().dispose();
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public final void onPause() {
		this.historyFilesController.stop();
	}

	/**
	 * Controller resume work.
	 */
	@Override
	public final void onResume() {
		if (this.destroyed)
			return;
		HistoryFilesController controller = this.historyFilesController;
		// All three conditions are needed; the flag is cleared so the tip is sent once, and
		// message 3 goes to the handler in place of resume.
		if (controller.pendingFlowTip
				&& FeatureChecker.getInstance().isFlowTipShown()
				&& OfficeApp.getInstance().getFlag("FlowTip")) {
			controller.pendingFlowTip = false;
			controller.handler.sendEmptyMessage(3);
		} else {
			controller.resume();
		}
		ViewSwitcher.getInstance().refreshCurrent();
		ViewSwitcher.getInstance().getCurrentView().onActivate();

		if (!FeatureChecker.isI18n()) {
			EventCenter.getInstance().dispatch(null,
					EventId.documentManager_refreshTryView);
		}
		UiThread.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				RatingPrompt promptUtil = new RatingPrompt(HistoryFilesPage.this.mContext);
				promptUtil.showRatingPrompt();
			}
		}, true);
	}

	@Override
	public final void onStart() {
		OfficeApp.getInstance().onPayPause();
		if (!FeatureChecker.isI18n()) {
			EventCenter.getInstance().dispatch(null,
					EventId.documentManager_popActivation);
		}
	}

	@Override
	public final void onStop() {
	}

	/**
	 * Update the panel view if it is active.
	 */
	@Override
	public final void showPanel() {
		if (this.destroyed)
			return;

		if (null != ViewSwitcher.getInstance()) {
			ViewSwitcher.getInstance().getCurrentView().onActivate();
			ViewSwitcher.getInstance().refreshCurrent();
		}
	}

	@Override
	public final boolean isShowing() {
		// True means the back press was consumed: a destroyed page consumes it, an open progress
		// indicator is hidden, otherwise the current view and then goBack decide. Example: with
		// only the history tab on the stack, no animation running and a current view that
		// declines, goBack sees size 1 and this returns false.
		if (this.destroyed)
			return true;
		if (this.mContext instanceof DocumentManager) {
			DocumentManager activity = (DocumentManager) this.mContext;
			if (activity.isProgressShowing()) {
				activity.hideProgress();
				return true;
			}
		}
		if (null != ViewSwitcher.getInstance()
				&& ViewSwitcher.getInstance().onBackPressed())
			return true;
		return false;
	}

	@Override
	public final void willOrientationChanged(int newOrientation) {
		if (this.destroyed)
			return;
		if (null != ViewSwitcher.getInstance())
			ViewSwitcher.getInstance().willOrientationChanged(newOrientation);
	}
}
