/*
 * Controls a draggable side panel for file properties, set up only on pad or tablet layouts. The
 * constructor finds the divider and drag group in the host's root view and hooks the divider's
 * release. Past 80 percent the release snaps the panel to full width, and below 20 percent it
 * hides the panel. hidePanel plays a slide-out animation, hides both views at once, and clears the
 * animation after it ends.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.norvavio.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.DividerView;
import cn.norvavio.moffice.common.beans.DragViewGroup;
import cn.norvavio.moffice.documentmanager.roaming.view.fileproperty.FileItemPropertyPad;

public final class PropertyPanel {
    public DragViewGroup dragGroup;
    public DividerView divider;
    public FileItemPropertyPad propertyPad;
    public PanelListener listener;
    public ActivityController activity;
    RoamingTabView host;

    public PropertyPanel(RoamingTabView controller, PanelListener listener) {
        // The host root view's context must be an ActivityController, or this cast throws.
        this.activity = (ActivityController) controller.getRootView().getContext();
        this.host = controller;
        this.listener = listener;
        // On other devices divider and dragGroup stay null, so isPanelVisible returns false and
        // hidePanel must not be called.
        if (FeatureChecker.isPad() || WindowUtils.isTablet((Context) this.activity)) {
            this.divider = (DividerView) this.host.getRootView().findViewById(R.id.divider);
            this.dragGroup = (DragViewGroup) this.host.getRootView().findViewById(R.id.dragviewgroup);
            this.divider.setCanDragView(this.dragGroup);
            this.divider.setOnMoveUPListener(new Runnable() {
                @Override
                public final void run() {
                    float currentPercent = PropertyPanel.this.dragGroup.getScreenWidthPercent();
                    // For example, a release at 0.85 widens the group to 1.0 and removes the
                    // divider, while 0.5 leaves the width as it is.
                    if (currentPercent > ((float) 0.8)) {
                        PropertyPanel.this.dragGroup.setScreenWidthPercent((float) 1.0);
                        PropertyPanel.this.divider.setVisibility(View.GONE);
                    } else if (currentPercent < ((float) 0.2) && PropertyPanel.this.isPanelVisible()) {
                        PropertyPanel.this.hidePanel();
                    }
                }
            });
        }
    }

    public final boolean isPanelVisible() {
        return this.dragGroup != null && (this.dragGroup.getVisibility() == View.VISIBLE || this.divider.getVisibility() == View.VISIBLE);
    }

    public final void hidePanel() {
        Animation hide = AnimationUtils.loadAnimation(this.activity, R.anim.push_right_out);
        hide.setDuration(500);
        this.dragGroup.startAnimation(hide);
        // The delayed clear uses the same 500 ms duration, so the animation is dropped once it has
        // played.
        hidePanelDelayed(hide.getDuration());
        this.dragGroup.setVisibility(View.GONE);
        this.divider.setVisibility(View.GONE);
        // Once hidden, the drag group stops receiving orientation events.
        this.activity.removeOrientationListener(this.dragGroup);
        PanelListener panelListener = this.listener;
    }

    public void hidePanelDelayed(long delayMillis) {
        this.host.getRootView().postDelayed(new Runnable() {
            @Override
            public final void run() {
                PropertyPanel.this.dragGroup.clearAnimation();
                PropertyPanel.this.host.getRootView().invalidate();
            }
        }, delayMillis);
    }

    public interface PanelListener {
        void onItemMove(RoamingRecord record);
        void onItemRename(RoamingRecord record);
        void onItemDelete(RoamingRecord record);
    }
}
