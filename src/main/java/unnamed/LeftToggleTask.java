/*
 * Drives a toggle view and an indicator view from the inherited style-tracking state for
 * Alignment.L. After super.onUpdate, isReady chooses between disabling everything and enabling
 * both views. When ready, the indicator is selected only if isComplete is true and getStyle
 * returns Alignment.L. The chosen Runnable is posted to slideView, so the views change when it
 * runs.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.ui.views.SlideView;

public final class LeftToggleTask extends StyleTrackingListener {

    private SlideView slideView;
    private View toggleView;
    private View indicatorView;

    public LeftToggleTask(SlideView slideView,View toggleView, View indicatorView) {
        this.toggleView = toggleView;
        this.indicatorView = indicatorView;
        this.slideView = slideView;
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        final boolean state = isReady();
        Runnable task;
        if (state) {
            // If isComplete is false, getStyle is not consulted, and the indicator is shown
            // enabled but deselected.
            if (!isComplete()) {
                task = new Runnable() {

                    @Override
                    public void run() {
                        indicatorView.setEnabled(true);
                        indicatorView.setSelected(false);
                        toggleView.setEnabled(true);
                    }
                };
            } else if (getStyle() == Alignment.L) {

                // Complete and equal to Alignment.L: this is the only case that selects the
                // indicator.
                task = new Runnable() {
                    @Override
                    public void run() {
                        indicatorView.setEnabled(true);
                        indicatorView.setSelected(true);
                        toggleView.setEnabled(true);
                    }
                };
            } else if (getStyle() != Alignment.L) {
                task = new Runnable() {

                    @Override
                    public void run() {
                        indicatorView.setEnabled(true);
                        indicatorView.setSelected(false);
                        toggleView.setEnabled(true);
                    }
                };
            } else {
                task = new Runnable() {

                    @Override
                    public void run() {
                        toggleView.setEnabled(state);
                    }
                };
            }
        } else {
            // Not ready: the toggle and the indicator are disabled and the indicator is
            // deselected, so a stale selection does not stay visible.
            task = new Runnable() {
                @Override
                public void run() {
                    toggleView.setEnabled(false);
                    indicatorView.setEnabled(false);
                    indicatorView.setSelected(false);
                }
            };
        }
        slideView.post(task);
    }

}
