/*
 * Adapts DocInfoPanel to the ViewPage lifecycle. The file path and shortcut id are static and
 * shared by all instances, and getView and showPanel rebind the panel to the current path each
 * time. Back presses arrive through isShowing, which first tries to hide the dash panel and
 * otherwise forwards the press to the BackListener. onResume and showPanel record a page view
 * under the ".docinfos" tag when the context is an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;

public final class DocInfoView implements ViewPage {
    private DocInfoPanel panel = null;
    /**
     * Static, so setFilePath must run before getView or showPanel, and one call affects every
     * instance.
     */
    private static String filePath = null;
    private BackListener backListener = null;
    private Context context;

    public DocInfoView(Context context) {
        this.context = context;
        panel = new DocInfoPanel(context);
    }

    /**
     * Writes straight into DocInfoPanel's static field rather than into this view.
     */
    public static void setShortId(ShortcutId shortId) {
        DocInfoPanel.shortId = shortId;
    }

    public static void setFilePath(String path) {
        filePath = path;
    }

    @Override
    public String getTag() {
        return ".docinfos";
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onAttach() {
    }

    /**
     * Kept here for isShowing and also handed to the panel, so both can trigger the same back
     * action.
     */
    public void setBackListener(BackListener listener) {
        backListener = listener;
        panel.backListener = listener;
    }

    @Override
    public View getView() {
        DocInfoPanel infoPanel = panel;
        infoPanel.bindFile(filePath);
        return infoPanel.contentView;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        if (context != null && context instanceof Activity) {
            OfficeApp.getInstance().trackPageView((Activity) context, getTag());
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void showPanel() {
        DocInfoPanel infoPanel = panel;
        infoPanel.bindFile(filePath);
        if (context != null && context instanceof Activity) {
            OfficeApp.getInstance().trackPageView((Activity) context, getTag());
        }
    }

    @Override
    public boolean isShowing() {
        // Always reports the key as handled. If the dash panel is absent or was not showing, the
        // back listener runs, so setBackListener must have been called first.
        if (panel.dashPanel == null || !panel.dashPanel.hideIfShowing()) {
            backListener.onBack();
        }

        return true;
    }

    @Override
    public void willOrientationChanged(int orientation) {
        DocInfoPanel infoPanel = panel;
        // The orientation value is not used; the panel only refreshes its layout.
        infoPanel.layoutHelper.refreshView();
    }

    public interface BackListener {
        void onBack();
    }
}
