/*
 * Wraps a BottomExpandPanel built from a tool layout that the host context supplies, and forwards
 * show, dismiss and sizing calls to that panel. The constructor casts the context to CommandSink
 * and requests the BottomToolLayout with a numeric command, passing a one-element array that
 * serves as an out-parameter. Later calls use the same host to fetch the title bar view and to
 * report outside touches. Most setters delegate directly to the panel, but a few pass fixed values
 * in place of their arguments.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.bottombar.BottomExpandPanel;
import cn.norvavio.moffice.common.beans.phone.bottombar.BottomToolLayout;

/**
 * Controller for a {@link BottomExpandPanel}.
 */
public final class BottomPanelController {

    /**
     * Only FULLSCREEN_TRANSPARENT makes the panel's second constructor argument true;
     * FULLSCREEN_GRAY makes it false.
     */
    public static enum PanelMode {
        FULLSCREEN_GRAY, FULLSCREEN_TRANSPARENT
    }

    /**
     * Optional hook that runs first on every outside touch the panel reports; when it is null, the
     * host is still notified.
     */
    public Runnable dismissAction;
    public BottomExpandPanel panel;
    /**
     * When non-null, showPanel scrolls this view back to the origin before showing; setContentView
     * does not assign it.
     */
    public View contentView;
    CommandSink panelHost;

    /**
     * Uses the transparent mode by default.
     */
    public BottomPanelController(Context context) {
        this(context, PanelMode.FULLSCREEN_TRANSPARENT);
    }

    public BottomPanelController(Context context, final PanelMode cardMode) {
        // The context must implement CommandSink, or this cast throws.
        panelHost = (CommandSink) context;
        // One-element out-array that the host fills in handleCommand; if the host leaves slot 0
        // empty, the panel is built with null.
        BottomToolLayout[] bl = new BottomToolLayout[1];
        panelHost.handleCommand(131113, null, bl);
        panel = new BottomExpandPanel(bl[0], cardMode == PanelMode.FULLSCREEN_TRANSPARENT);
        panel.setOnTouchOutside(new Runnable() {
            @Override
            public final void run() {
                if (dismissAction != null) {
                    dismissAction.run();
                }
                Boolean p = panel.isTouchedInside();
                boolean status = p.booleanValue();
                // The host receives two flags in order: whether the touch landed inside the panel,
                // then the panel's current outsideTouchable setting.
                Boolean[] state = new Boolean[2];
                state[0] = status;
                state[1] = panel.getPanelParameter().outsideTouchable;
                panelHost.handleCommand(196615, null, state);
            }
        });
        // This second callback only records an analytics event, using the context passed to the
        // constructor.
        panel.setTouchOutGACallBack(new Runnable() {
            @Override
            public final void run() {
                OfficeApp.getInstance()
                        .trackEvent(context, "writer_dismisspanel_tapcontentarea");
            }
        });
    }

    // Both arguments are ignored; touch modal is always turned off.
    public final void configureTouchModal(boolean touchModal, boolean dismissOnOutsideTouch) {
        // Fetches the title bar view from the host with the same out-array pattern as the
        // constructor and hands it to the panel.
        View[] wrapper = new View[1];
        panelHost.handleCommand(131120, null, wrapper);
        View aTitleBar = wrapper[0];
        panel.setTouchModal(false, aTitleBar);
    }

    /**
     * Resets contentView's scroll, shows the panel with onShown, then broadcasts a command through
     * the static CommandDispatcher once show has returned.
     */
    public final void showPanel(Runnable onShown, boolean resetScroll) {
        if (contentView != null) {
            contentView.scrollTo(0, 0);
        }
        panel.show(onShown);
        CommandDispatcher.dispatch(196619, null, null);

    }

    /** Shows the panel with the content set by setContentView. */
    public final void showContent(Runnable onShown, boolean resetScroll) {
        showPanel(onShown, resetScroll);
    }

    public final boolean isShowing() {
        return panel.isShowing();
    }

    public final void dismiss() {
        panel.dismissWithCallback(null);
    }

    // The argument is ignored; the vertical maximum is fixed at 0.5.
    public final void setDefaultMaxPercent(float percent) {
        panel.setMaxPercentVertical(0.5f);
    }

    public final void setKeepOpen(boolean keepOpen) {
        // Writes straight into the panel's parameter object, which is the same object read when an
        // outside touch is reported.
        panel.getPanelParameter().keepOpen = keepOpen;
    }

    public final void setAutoChangeOnKeyBoard(boolean autoChange) {
        panel.setAutoChangeOnKeyBoard(autoChange);
    }

    // The argument is ignored; auto dismiss is always turned off.
    public final void setAutoDismissPanel(boolean dismiss) {
        panel.setAutoDismissPanel(false);
    }

    public final void setBackKeyIntercepter(BottomExpandPanel.BackKeyInterceptor interceptor) {
        panel.setBackKeyIntercepter(interceptor);
    }

    public final void setContentView(View view) {
        panel.setContentView(view);
    }

    public final void setHorizontalMaxHeight(int maxHeight) {
        panel.setHorizontalMaxHeight(maxHeight);
    }

    public final void setMaxPercent(float maxPercent) {
        panel.setMaxPercent(maxPercent);
    }

    // The argument is ignored; the horizontal maximum is fixed at 0.5.
    public final void setMaxPercentHorizontal(float maxPercentHorizontal) {
        panel.setMaxPercentHorizontal(0.5f);
    }

    public final void setOnDismissListener(Runnable onDismiss) {
        panel.setOnDismissListener(onDismiss);
    }

    public final void setTouchModal(boolean modal) {
        panel.setTouchModal(modal);
    }

    public final void setTouchToDismiss(boolean touchToDismiss) {
        panel.setTouchToDismiss(touchToDismiss);
    }

    public final void setVerticalMaxHeight(int maxHeight) {
        panel.setVerticalMaxHeight(maxHeight);
    }
}
