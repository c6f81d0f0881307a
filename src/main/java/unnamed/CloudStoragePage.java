/*
 * Wraps CloudStorageController as a tab page under the .cloudstorage tag, so a tab controller can
 * drive it. Most lifecycle and orientation callbacks do nothing, and keys are never consumed. Work
 * happens only when the page is shown or resumed.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;

public final class CloudStoragePage extends CloudStorageController implements ViewPage {
    private Handler mainHandler;
    private ActivityController activity;

    public CloudStoragePage(ActivityController activity) {
        super(activity);
        this.activity = activity;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final String getTag() {
        return ".cloudstorage";
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onAttach() {
    }

    @Override
    public final View getView() {
        return super.getView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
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
    }

    @Override
    public final void onResume() {
        // Each resume refreshes the cloud list first, then logs a page view if an activity was
        // given.
        this.cloudPanel.refreshList();
        if (this.activity != null) {
            OfficeApp.getInstance().trackPageView(this.activity, ".cloudstorage");
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void showPanel() {
        // Showing logs a named event and a page view before the parent displays the panel, and
        // onResume logs the same page view again.
        OfficeApp.getInstance().trackPageViewNamed("public_cloudstorage");
        if (this.activity != null) {
            OfficeApp.getInstance().trackPageView(this.activity, ".cloudstorage");
        }
        super.showPanel();
    }

    @Override
    public final boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public final void willOrientationChanged(int newOrientation) {
    }
}
