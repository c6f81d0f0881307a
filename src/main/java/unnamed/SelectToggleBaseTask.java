/*
 * Mirrors the inherited ready and uniform flags onto a toggle view and an indicator view once
 * super.onUpdate has run. When ready, both views are enabled and the indicator's selected state
 * equals isUniform. When not ready, both views are disabled and the indicator is deselected. The
 * branch is chosen during onUpdate, and its Runnable is posted to slideView.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.ui.views.SlideView;

public final class SelectToggleBaseTask extends NoneStyleListener {

    private SlideView slideView;
    private View toggleView;
    private View indicatorView;

    public SelectToggleBaseTask(SlideView slideView, View toggleView, View indicatorView) {
        this.toggleView = toggleView;
        this.indicatorView = indicatorView;
        this.slideView = slideView;
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        Runnable task;
        boolean state = isReady();
        if (state) {
            if (isUniform()) {
                task = new Runnable() {
                    @Override
                    public void run() {
                        indicatorView.setEnabled(true);
                        indicatorView.setSelected(true);
                        toggleView.setEnabled(true);
                    }
                };
            } else {
                task = new Runnable() {
                    @Override
                    public void run() {
                        indicatorView.setEnabled(true);
                        indicatorView.setSelected(false);
                        toggleView.setEnabled(true);
                    }
                };
            }
        } else {
            // Not ready: selection is cleared along with enabling, so the indicator never stays
            // selected while disabled.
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
