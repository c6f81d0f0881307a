/*
 * Mirrors the inherited ready and enabled flags onto an alternate view and an indicator view,
 * posting the changes to slideView after the superclass update has run. When ready, both views are
 * enabled and the indicator's selected state is the opposite of isEnabled: false gives selected
 * true, true gives selected false. When not ready, both views are disabled and the indicator is
 * deselected.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.ui.views.SlideView;

public final class AltToggleTask extends EnabledFlagListener {

    private SlideView slideView;
    private View altView;
    private View indicatorView;

    public AltToggleTask(SlideView slideView, View altView, View indicatorView) {
        this.altView = altView;
        this.indicatorView = indicatorView;
        this.slideView = slideView;
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        boolean state = isReady();
        Runnable task;
        if (state) {
            if (!isEnabled()) {
                task = new Runnable() {

                    @Override
                    public void run() {
                        indicatorView.setEnabled(true);
                        indicatorView.setSelected(true);
                        altView.setEnabled(true);
                    }
                };
            } else {
                task = new Runnable() {

                    @Override
                    public void run() {
                        indicatorView.setEnabled(true);
                        indicatorView.setSelected(false);
                        altView.setEnabled(true);
                    }
                };
            }
        } else {
            task = new Runnable() {
                @Override
                public void run() {
                    altView.setEnabled(false);
                    indicatorView.setEnabled(false);
                    indicatorView.setSelected(false);
                }
            };
        }
        // Exactly one task is posted per call, and which branch it carries is fixed at update
        // time.
        slideView.post(task);
    }

}
