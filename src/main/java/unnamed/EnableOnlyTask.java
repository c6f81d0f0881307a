/*
 * Sets a label and an indicator view enabled exactly when the inherited isReady flag is true,
 * after running the superclass update.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.ui.views.SlideView;

public final class EnableOnlyTask extends NonDefaultTypeListener {

    private SlideView slideView;
    private View labelView;
    private View indicatorView;

    public EnableOnlyTask(SlideView slideView, View labelView, View indicatorView) {
        this.labelView = labelView;
        this.indicatorView = indicatorView;
        this.slideView = slideView;
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        final boolean state = isReady();
        // The flag is captured before posting, so the task applies the value read in this call
        // even if it changes before the task runs.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                labelView.setEnabled(state);
                indicatorView.setEnabled(state);
            }
        };
        slideView.post(task);
    }

}
