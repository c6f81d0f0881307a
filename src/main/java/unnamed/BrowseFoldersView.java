/*
 * Adapts the file-browser dialog to the page interface: nearly every lifecycle and key call goes
 * straight to the superclass, while onResume first records a tracking event under the same tag
 * that getTag returns. The view built by createView is kept so getView can hand back that
 * instance; getView returns null until createView has run.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;

public final class BrowseFoldersView extends FileBrowserDialog implements ViewPage {
    private View contentView;
    private ActivityController controller;

    public BrowseFoldersView(ActivityController controller) {
        super(controller);
        this.controller = controller;
    }

    @Override
    public final String getTag() {
        return ".browsefolders";
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int i, KeyEvent keyEvent) {
        return super.onKeyUp(i, keyEvent);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        // The event is recorded before the superclass resumes, using the stored controller and the
        // page's tag string.
        OfficeApp.getInstance().trackEvent(this.controller, ".browsefolders");
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void showPanel() {
        super.showPanel();
    }

    @Override
    public final boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public final void willOrientationChanged(int i) {
    }

    @Override
    public final void onAttach() {
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final View getView() {
        return contentView;
    }

    @Override
    public final View createView() {
        // Keeping the superclass's view lets getView return the same instance instead of building
        // another.
        this.contentView = super.createView();
        return this.contentView;
    }
}
