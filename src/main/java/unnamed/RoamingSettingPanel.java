/*
 * Adapts the roaming settings controller to the ViewPage contract, routing both of its callbacks
 * to one PanelCloseListener. The host fetches the view through getView and calls showPanel, which
 * refreshes the switch, network mode, login type and cache label from current state. Either call
 * creates the controller first, so both share one instance.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

/**
 * ViewPage wrapper around the same controller for in-page display. Lifecycle callbacks do nothing,
 * and the view is built lazily on first getView or showPanel.
 */
public final class RoamingSettingPanel implements ViewPage {
    private Context mContext;
    /**
     * Null until getSettingController runs; after that the same controller and view are reused.
     */
    private RoamingSettingController settingController;
    /**
     * Public and assigned by the host after construction; while it is null, back and close events
     * are dropped.
     */
    public RoamingSettingPanel.PanelCloseListener listener;

    public RoamingSettingPanel(final Context mContext) {
        this.listener = null;
        this.mContext = mContext;
    }

    private RoamingSettingController getSettingController() {
        if (this.settingController == null) {
            // Both callbacks call onPanelClose, so the host receives the same signal after a back
            // tap and after logout finishes.
            this.settingController = new RoamingSettingController(this.mContext, new RoamingSettingController.CloseCallback() {
                @Override
                public final void onClose() {
                    // listener may be null; close and back are ignored until one is set.
                    if (RoamingSettingPanel.this.listener != null) {
                        RoamingSettingPanel.this.listener.onPanelClose();
                    }
                }

                @Override
                public final void onBack() {
                    if (RoamingSettingPanel.this.listener != null) {
                        RoamingSettingPanel.this.listener.onPanelClose();
                    }
                }
            });
        }
        return this.settingController;
    }

    @Override
    public final String getTag() {
        return ".QingSetting";
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onAttach() {
    }

    @Override
    public final View getView() {
        return getSettingController().settingView.getRootView();
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
    }

    /**
     * Returning false leaves every key, including back, to the host.
     */
    @Override
    public final boolean onKeyDown(final int i, final KeyEvent keyEvent) {
        return false;
    }

    @Override
    public final boolean onKeyUp(final int i, final KeyEvent keyEvent) {
        return false;
    }

    @Override
    public final void showPanel() {
        // Showing the panel only reloads state; the view itself comes from getView.
        getSettingController().refresh();
    }

    @Override
    public final boolean isShowing() {
        if (this.listener != null) {
            this.listener.onPanelClose();
        }
        return true;
    }

    @Override
    public final void willOrientationChanged(final int i) {
    }

    public interface PanelCloseListener
    {
        void onPanelClose();
    }
}
