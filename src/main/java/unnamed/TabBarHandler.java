/*
 * Handles tab-bar messages and clicks for a MultiDocTabView. Showing the tab list or opening home
 * first raises the controller's touch layer and schedules its removal on a second handler, so each
 * new request restarts the timer instead of adding another. Codes 701 to 705 map to controller
 * actions; any other code only reaches the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

public final class TabBarHandler extends Handler implements View.OnClickListener {
    private final MultiDocTabView controller;

    /**
     * Uses only message 0, whose arrival hides the touch layer.
     */
    private Handler delayHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            TabBarHandler.this.controller.hideTouchLayer();
        }
    };

    public TabBarHandler(MultiDocTabView controller) {
        this.controller = controller;
    }

    private void showDocTabs() {
        scheduleAction(1000L);
        controller.selectLastTab();
    }

    private void openHome() {
        scheduleAction(1000L);
        controller.startTabAnimation();
    }

    private void scheduleAction(long delay) {
        controller.showTouchLayer();
        // Removing a pending message 0 first means only the latest delay counts: calls at 0 ms and
        // 600 ms with a 1000 ms delay hide the layer at 1600 ms, not at 1000 ms.
        delayHandler.removeMessages(0);
        delayHandler.sendEmptyMessageDelayed(0, delay);
    }

    /**
     * Cancels the scheduled hide and hides the layer at once.
     */
    public final void cancelPending() {
        delayHandler.removeMessages(0);
        controller.hideTouchLayer();
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 701:
                showDocTabs();
                break;
            case 702:
                openHome();
                break;
            case 703:
                controller.updateTabCount();
                break;
            case 704:
                controller.hideScreenShot();
                break;
            case 705:
                controller.showFileNotExistToast();
                break;
        }

        // The base Handler.handleMessage has an empty body.
        super.handleMessage(msg);
    }

    @Override
    public final void onClick(View view) {
        // Clicks on views with any other id are ignored.
        switch (view.getId()) {
            case R.id.phone_multidoc_top_bar_multidocument_btn:
                showDocTabs();
                break;
            case R.id.phone_multidoc_bottom_bar_layout:
                OfficeApp.getInstance().trackPageViewNamed("public_filetabs_home");
                openHome();
                break;
        }
    }

    public final void scheduleDelayed(long delay) {
        scheduleAction(delay);
    }
}
