/*
 * Presents the file browser dialog, in its TYPE_AD browse mode, as a page that can sit among the
 * other pages. Key, pause, stop, show and view-creation calls pass through to the dialog. Each
 * resume and each panel show also records a ".alldocument" page view before the dialog's own
 * handling runs.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;

public final class AllDocumentView extends FileBrowserDialog implements
        ViewPage {

    /**
     * Stays null until createView runs, so getView returns null before the view is built.
     */
    private View contentView;
    /**
     * Kept beside the superclass copy so page views can be tracked; when it is null, tracking is
     * skipped but the dialog still resumes or shows.
     */
    private ActivityController activityController;

    public AllDocumentView(ActivityController activityController) {
        super(activityController, null, BrowseType.TYPE_AD);
        this.activityController = activityController;
    }

    @Override
    public final String getTag() {
        // The same string is used as the page-view name in onResume and showPanel.
        return ".alldocument";
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onAttach() {
    }

    @Override
    public final View getView() {
        return this.contentView;
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        if (this.activityController != null) {
            OfficeApp.getInstance().trackPageView(this.activityController, ".alldocument");
        }
        super.onResume();
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void showPanel() {
        if (this.activityController != null) {
            OfficeApp.getInstance().trackPageView(this.activityController, ".alldocument");
        }
        super.showPanel();
    }

    @Override
    public final boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public final View createView() {
        // Caches the dialog's view so later getView calls return this same instance rather than
        // building a new one.
        this.contentView = super.createView();
        return contentView;
    }

	@Override
	public final void willOrientationChanged(int newOrientation) {
		
	}
}
